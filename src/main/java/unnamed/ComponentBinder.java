package unnamed;

import android.content.ComponentName;
import android.os.IBinder;

/** The binder handed to a connection: it names the service and carries the service's own binder. */
public class ComponentBinder extends IBinderServiceCenter.Stub {
    private final ComponentName name;
    private final IBinder binder;

    public ComponentBinder(ComponentName name, IBinder binder) {
        this.name = name;
        this.binder = binder;
    }

    @Override
    public ComponentName getComponentName() {
        return name;
    }

    @Override
    public IBinder getBinder() {
        return binder;
    }
}
