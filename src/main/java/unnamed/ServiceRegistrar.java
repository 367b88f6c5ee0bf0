/*
 * Describes one service to BaseItemPage: its service name, its interface descriptor, and the
 * handlers it registers by method name. registerMethods adds one ResultWrapperHandler and three
 * DelayTask handlers. unregister first runs the base class's own step, then points the shared
 * ServiceHolder and ServiceProxy wrappers at the binder from getBinder, so each rebuilds its proxy
 * around it.
 */
package unnamed;

import android.content.Context;
import android.os.IInterface;

import com.solrolor.lib.BoxCrashReporter;
import com.solrolor.lib.bean.SaveExceptionRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ServiceRegistrar extends BaseItemPage {
    public ServiceRegistrar(Context context) {
        super(context);
    }

    @Override
    public String getServiceName() {
        return BoxCrashReporter.decode("");
    }

    @Override
    public String getInterfaceDescriptor() {
        return SaveExceptionRequest.decode("");
    }

    @Override
    protected void registerMethods() {
        addMethod(SaveExceptionRequest.decode(""), new ResultWrapperHandler(context));
        addMethod(BoxCrashReporter.decode(""), new DelayTask(context, -1));
        addMethod(SaveExceptionRequest.decode(""), new DelayTask(context, -3, 0));
        addMethod(BoxCrashReporter.decode(""), new DelayTask(context, -3, 0));
    }

    @Override
    public void unregister() {
        super.unregister();
        // Each shared wrapper is updated only when it exists; a wrapper that was never set up
        // stays null.
        if (ServiceHolder.callback != null) {
            ServiceHolder.callback.setService((IInterface) getBinder());
        }
        // The proxy wrapper is updated when a service instance has been stored in
        // ServiceProxy.instance.
        if (ServiceProxy.instance.get() != null) {
            ServiceProxy.proxy.setService((IInterface) getBinder());
        }
    }

    /**
     * Runs the real call on the service and hands back its result, replacing an IInterface result
     * with a proxy from a fresh ServiceWrapper; returning true makes ServiceWrapper.invoke return
     * this value instead of calling the method a second time.
     */
    static class ResultWrapperHandler extends HookBase {

        public ResultWrapperHandler(Context context) {
            super(context);
        }

        @Override
        protected boolean invoke(Object who, Method method, Object[] args)
                throws IllegalAccessException, InvocationTargetException {
            Object result = method.invoke(who, args);
            // Interface results are returned wrapped
            if (result instanceof IInterface) {
                // The new wrapper gets no handlers, so every call on the returned proxy reaches
                // the wrapped result unchanged.
                final ServiceWrapper delegate = new ServiceWrapper(context);
                delegate.setService((IInterface) result);
                setResult(delegate.getService());
            } else {
                setResult(result);
            }
            return true;
        }
    }
}
