package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** The service instance the proxy wraps, when one was set up, and its wrapper. */
public class ServiceProxy {
    public static final AtomicReference<Object> instance = new AtomicReference<>();
    public static ServiceWrapper proxy;
}
