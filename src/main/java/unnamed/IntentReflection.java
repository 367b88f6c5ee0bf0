package unnamed;

import android.app.ServiceStartArgs;
import android.content.Intent;

/** Makes the start arguments of a service (API 26 on). */
public class IntentReflection {
    public static final IntentReflection reflector = new IntentReflection();

    public Object create(boolean taskRemoved, int startId, int flags, Intent intent) {
        return new ServiceStartArgs(taskRemoved, startId, flags, intent);
    }
}
