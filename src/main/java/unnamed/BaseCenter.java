package unnamed;

import android.content.Context;
import android.os.Binder;

/** A center of the container: a binder that the server manager hands out, set up once with the app's context. */
public class BaseCenter extends Binder {
    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
