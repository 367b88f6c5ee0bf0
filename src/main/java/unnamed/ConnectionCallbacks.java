package unnamed;

/** IServiceConnection's connected callback that, from API 26, takes the extra boolean. */
public class ConnectionCallbacks {
    public static final MethodRef CONNECTED = new MethodRef("connected", 3);
}
