/*
 * Builds a java.lang.reflect.Proxy over a service object and sends each call on it through invoke.
 * The proxy implements the interfaces among the types that getAllSupertypes returns for the
 * service's class. Handlers are looked up by method name alone, so overloads share one handler,
 * and a handler whose invoke returns false lets the call fall through to the base service.
 * getService stays null until setService has been given a non-null service.
 */
package unnamed;

import android.content.Context;
import android.os.IInterface;

import com.welnovia.lib.utils.ClassUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a service interface it is handed in a proxy: a call whose method name has a handler goes
 * through the handler, every other call goes straight to the service.
 */
public class ServiceWrapper implements InvocationHandler {
    protected final Context context;
    /**
     * Keyed by method name; a later addHandler with the same name replaces the earlier handler.
     */
    private final Map<String, HookBase> handlers = new HashMap<>();
    private IInterface base;
    private IInterface proxy;

    public ServiceWrapper(Context context) {
        this.context = context;
    }

    public void setService(IInterface service) {
        base = service;
        // A null service clears both references, so getService and getBaseService then return
        // null.
        if (service == null) {
            proxy = null;
            return;
        }
        List<Class<?>> interfaces = new ArrayList<>();
        // Only interfaces are kept, because Proxy.newProxyInstance accepts interfaces only;
        // classes in the supertype list are skipped.
        for (Class<?> type : ClassUtils.getAllSupertypes(service.getClass())) {
            if (type.isInterface()) {
                interfaces.add(type);
            }
        }
        proxy = (IInterface) Proxy.newProxyInstance(service.getClass().getClassLoader(),
                interfaces.toArray(new Class<?>[0]), this);
    }

    public IInterface getService() {
        return proxy;
    }

    public IInterface getBaseService() {
        return base;
    }

    protected void addHandler(String name, HookBase handler) {
        handlers.put(name, handler);
    }

    protected void clearHandlers() {
        handlers.clear();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        HookBase handler = handlers.get(method.getName());
        try {
            // A handler that returns true has already stored its answer through setResult;
            // otherwise the same method runs on base with the original arguments.
            if (handler != null && handler.invoke(base, method, args)) {
                return handler.getResult();
            }
            return method.invoke(base, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers of the proxy receive the service's own
            // exception.
            throw e.getCause();
        }
    }
}
