/*
 * A handler that runs the real call and, when the result is a Collection, returns a new list
 * holding only the items whose string form is not in names; other results pass through unchanged.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Passes the call on and takes the named values out of a list result. */
public class ValueProxyHandler extends HookBase {
    private final List<String> names;

    public ValueProxyHandler(Context context, List<String> names) {
        super(context);
        this.names = names;
    }

    @Override
    protected boolean invoke(Object who, Method method, Object[] args) throws RemoteException, ClassNotFoundException, IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        Object result = method.invoke(who, args);
        if (result instanceof Collection) {
            List<Object> kept = new ArrayList<>();
            for (Object item : (Collection<?>) result) {
                // Null items are always kept; other items are matched by String.valueOf, so an
                // item is dropped when its toString equals a name.
                if (item == null || !names.contains(String.valueOf(item))) {
                    kept.add(item);
                }
            }
            // The result becomes an ArrayList even when the call returned another collection type.
            result = kept;
        }
        setResult(result);
        // Returning true makes ServiceWrapper return this value instead of calling the method
        // again.
        return true;
    }
}
