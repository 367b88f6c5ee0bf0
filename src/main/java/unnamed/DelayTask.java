package unnamed;

import android.content.Context;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Puts a value at one argument position before the call is passed on: the host's package name,
 * or the int value it is given (a user id). A negative index counts from the last argument (-1).
 */
public class DelayTask extends HookBase {
    private final int index;
    private final Object value;

    public DelayTask(Context context, int index) {
        super(context);
        this.index = index;
        this.value = null;
    }

    public DelayTask(Context context, int index, int value) {
        super(context);
        this.index = index;
        this.value = value;
    }

    @Override
    protected boolean invoke(Object who, Method method, Object[] args) throws RemoteException, ClassNotFoundException, IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        int i = index < 0 && args != null ? args.length + index : index;
        if (args != null && i >= 0 && i < args.length) {
            args[i] = value != null ? value : getPackageName();
        }
        return super.invoke(who, method, args);
    }
}
