package unnamed;

import android.content.Context;
import android.os.Binder;

/** A center of the container: a binder that the server manager hands out. */
public class BaseCenter extends Binder {

    /** Called with the app's context when the container starts: nothing of the context is kept. */
    public void init(Context context) {
    }
}
