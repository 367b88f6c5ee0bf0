/*
 * Delivers service connection and bind callbacks through framework interfaces, choosing the call
 * form by Android SDK level. Each static method checks the version, picks which call in
 * ConnectionCallbacks or ServiceBinderCalls to invoke, and shapes the arguments to match.
 */
package unnamed;

import android.app.IServiceConnection;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.welnovia.lib.utils.ListParcelUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceNotifier {
    public static void notifyConnected(IServiceConnection connection, ComponentName name, BinderHolder binderHolder, boolean dead) {
        try {
            // The raw binder is wrapped in a ComponentBinder together with the component name
            // before delivery.
            ComponentBinder binder = new ComponentBinder(name, binderHolder.binder);
            // From Android O the connection call carries the dead flag; below O the direct
            // connected call always passes false, so dead is not forwarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ConnectionCallbacks.CONNECTED.call(connection, name, binder, dead);
            } else {
                connection.connected(name, binder, false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void attachBinder(IInterface service, IBinder binder) {
        ServiceBinderCalls.ATTACH_BINDER.call(service, binder);
    }

    public static void bindWithIntent(IInterface service, IBinder binder, Intent intent) {
        ServiceBinderCalls.BIND_INTENT.call(service, binder, intent);
    }

    /** From API 34 the bind call takes a trailing bind sequence number; the program passes 0. */
    public static void bindWithIntentFlags(IInterface service, IBinder binder, Intent intent, boolean withCallbacks, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceBinderCalls.BIND_INTENT_FLAGS_SEQ.call(service, binder, intent, withCallbacks, flags, 0L);
        } else {
            ServiceBinderCalls.BIND_INTENT_FLAGS.call(service, binder, intent, withCallbacks, flags);
        }
    }

    public static void bindServiceInfo(IInterface service, IBinder binder, ServiceInfo info, int flags) {
        ServiceBinderCalls.BIND_SERVICE_INFO.call(service, binder, info, NameResolver.DEFAULT.get(), flags);
    }

    public static void bindLegacy(IInterface service, IBinder binder, boolean taskRemoved, int startId, int flags, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the four values are built into one object, put in a one-element list
            // and packed with ListParcelUtils; earlier versions receive them as separate
            // arguments.
            List list = new ArrayList(1);
            list.add(IntentReflection.reflector.create(taskRemoved, startId, flags, intent));
            ServiceBinderCalls.BIND_PACKED.call(service, binder, ListParcelUtils.pack(list));
        } else {
            ServiceBinderCalls.LEGACY_BIND.call(service, binder, taskRemoved, startId, flags, intent);
        }
    }
}
