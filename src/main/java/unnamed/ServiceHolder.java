package unnamed;

/** The wrapper of the service callback, when one was set up. */
public class ServiceHolder {
    public static ServiceWrapper callback;
}
