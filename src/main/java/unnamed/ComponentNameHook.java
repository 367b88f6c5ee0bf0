package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hook that replaces the package name of a ComponentName argument before the call is passed on.
 */
public class ComponentNameHook extends HookBase{

	public ComponentNameHook(Context context){
		super(context);
	}

	@Override
	protected boolean invoke(Object proxy, Method method, Object[] args) throws RemoteException, ClassNotFoundException, IllegalAccessException, NoSuchFieldException, InvocationTargetException {
		int index = findArgIndex(args, ComponentName.class);
		if(index != -1) {
			ComponentName component = (ComponentName) args[index];
			args[index] = new ComponentName(getPackageName(), component.getClassName());
		}

		prepareArgs(args);
		return super.invoke(proxy, method, args);
	}

}
