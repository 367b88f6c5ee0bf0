package unnamed;

import android.os.IBinder;

/** The binder a bound service handed back. */
public class BinderHolder {
    public IBinder binder;

    public BinderHolder(IBinder binder) {
        this.binder = binder;
    }
}
