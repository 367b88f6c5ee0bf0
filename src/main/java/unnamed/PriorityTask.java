package unnamed;

import android.content.Context;
import android.os.Process;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A call about a process: passed on when the process id at the index is this process, else
 * answered with the fixed result and not passed on.
 */
public class PriorityTask extends HookBase {
    private final int index;
    private final int result;

    public PriorityTask(Context context, int index, int result) {
        super(context);
        this.index = index;
        this.result = result;
    }

    @Override
    protected boolean invoke(Object who, Method method, Object[] args) throws RemoteException, ClassNotFoundException, IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        if (args != null && index < args.length && args[index] instanceof Integer
                && (Integer) args[index] == Process.myPid()) {
            return super.invoke(who, method, args);
        }
        setResult(result);
        return true;
    }
}
