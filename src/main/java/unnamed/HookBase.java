package unnamed;

import android.content.Context;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method handler of the container: it is handed the object a call goes to, the method and its
 * arguments, may change them, passes the call on and keeps the result.
 */
public class HookBase {
    protected final Context context;
    private Object result;

    public HookBase(Context context) {
        this.context = context;
    }

    /** Passes the call on to the object and keeps its result; true when a result was set. */
    protected boolean invoke(Object who, Method method, Object[] args) throws RemoteException, ClassNotFoundException, IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        setResult(method.invoke(who, args));
        return true;
    }

    public Object getResult() {
        return result;
    }

    protected void setResult(Object result) {
        this.result = result;
    }

    protected String getPackageName() {
        return context.getPackageName();
    }

    /** The index of the first argument of the type, or -1. */
    protected static int findArgIndex(Object[] args, Class<?> type) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (type.isInstance(args[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The system knows only the host: the first argument naming a package installed in the container becomes the host's name. */
    protected void prepareArgs(Object[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String && AppCenter.getInstance().isInstalled((String) args[i])) {
                args[i] = getPackageName();
                return;
            }
        }
    }
}
