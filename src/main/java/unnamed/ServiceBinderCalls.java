/*
 * Names seven application-thread service calls, each pairing a method name with an argument count
 * so that overloads sharing a name are told apart: scheduleBindService appears with 4 and 5
 * arguments, and scheduleServiceArgs with 2 and 5.
 */
package unnamed;

/** The service calls of the application thread that ServiceNotifier passes on, by argument count. */
public class ServiceBinderCalls {
    public static final MethodRef ATTACH_BINDER = new MethodRef("scheduleStopService", 1);
    public static final MethodRef BIND_INTENT = new MethodRef("scheduleUnbindService", 2);
    public static final MethodRef BIND_INTENT_FLAGS = new MethodRef("scheduleBindService", 4);
    public static final MethodRef BIND_INTENT_FLAGS_SEQ = new MethodRef("scheduleBindService", 5);
    public static final MethodRef BIND_SERVICE_INFO = new MethodRef("scheduleCreateService", 4);
    public static final MethodRef BIND_PACKED = new MethodRef("scheduleServiceArgs", 2);
    public static final MethodRef LEGACY_BIND = new MethodRef("scheduleServiceArgs", 5);
}
