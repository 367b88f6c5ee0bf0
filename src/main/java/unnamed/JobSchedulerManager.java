/*
 * Keeps one eagerly created shared instance of this BaseCenter subclass.
 */
package unnamed;

public class JobSchedulerManager extends BaseCenter {
    private static final JobSchedulerManager sInstance = new JobSchedulerManager();

    public static JobSchedulerManager getInstance() {
        return sInstance;
    }
}
