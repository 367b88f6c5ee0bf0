/*
 * Robolectric tests that drive the clone container through its public entry points. A provider
 * call starts the service centers and hands out a server-manager binder, and the client manager
 * binds to the core service and tracks its connections. The centers are read across the forwarding
 * binder from wire, so proxy and stub code both run. Hook pages wrap a Target service and rewrite
 * arguments or results. Service notifier calls reach a recording application thread, and the
 * reflection helpers are checked on a small class pair. Tests share process-wide singletons, and
 * install must reach the provider before it touches the registry.
 */
package com.welnovia.lib.component;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.app.IApplicationThread;
import android.app.IServiceConnection;
import android.app.ServiceStartArgs;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ParceledListSlice;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;

import com.welnovia.lib.component.stub.ShortcutProxyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class ContainerTest {
    /**
     * Authority of the container's provider. Method "4" returns the server-manager bundle, and any
     * other method name returns null.
     */
    private static final Uri MULT = Uri.parse("content://com.hello.wxspmy.mult");
    private Application app;

    /** A service interface the hooks are handed. */
    public interface Target extends IInterface {
        String open(ComponentName component, String pkg, int userId);

        List<String> names(int pid);

        int importance(int pid);
    }

    /** The handed service: answers what it received. */
    static class TargetService extends Binder implements Target {
        public String open(ComponentName component, String pkg, int userId) {
            return component.flattenToString() + "|" + pkg + "|" + userId;
        }

        /**
         * Returns a new modifiable list on each call. The names rule test expects "b" to be
         * removed from it, leaving a and c.
         */
        public List<String> names(int pid) {
            return new ArrayList<>(Arrays.asList("a", "b", "c"));
        }

        /**
         * 100 is what a caller sees when the process rule lets the call through unchanged.
         */
        public int importance(int pid) {
            return 100;
        }

        public IBinder asBinder() {
            return this;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Forwards transactions to the target: the other side sees it only through its binder. */
    private static IBinder wire(final IBinder target) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // The target's transact result becomes this binder's result, so an unknown code
                // fails on both sides alike.
                return target.transact(code, data, reply, flags);
            }
        };
    }

    /** Starts the container and puts a package into its registry, with its APK copy where the registry keeps it. */
    private void install(String pkg, int version) throws Exception {
        callProvider("4");
        // The registry's private context field is read because that context, not necessarily app,
        // decides which files directory the registry looks in.
        Context registryContext = (Context) FieldAccess.get(ConfigManager.getInstance(), "context");
        File apk = new File(registryContext.getFilesDir(), "packages/" + pkg + ".apk");
        // createNewFile fails when the parent directory is missing, so the directory is made
        // first.
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        ConfigManager.getInstance().put(pkg, version, true);
    }

    /**
     * Passes no arg and no extras, and returns whatever Bundle the provider's call answers, which
     * is null for unknown methods.
     */
    private Bundle callProvider(String method) {
        return app.getContentResolver().call(MULT, method, null, null);
    }

    @Test
    public void providerStartsCentersAndHandsOutServerManager() throws Exception {
        Bundle bundle = callProvider("4");
        // In the same process the bundled binder is the manager object itself, so asInterface
        // returns the local MultServerManager and not a proxy.
        IServerManager manager = IServerManager.Stub.asInterface(ServerManagerBundle.fromBundle(bundle));
        assertTrue(manager instanceof MultServerManager);
        assertSame(UserCenter.getInstance(), manager.getUserCenter());
        // Starting the container also places the registry into ConfigHolder, as a side effect of
        // the provider call.
        assertSame(ConfigManager.getInstance(), ConfigHolder.getInstance().getRegistry());
        assertNull(callProvider("other"));
    }

    // As on a phone, the provider is created after the application's attachBaseContext and before
    // its onCreate, and finds the application instance
    @Test
    public void providerCreatedBeforeApplicationOnCreate() {
        // Clearing the singleton forces the provider's onCreate to build the registry again,
        // rather than reuse one left by another test.
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        ProxyApplication early = new ProxyApplication();
        // callAttach runs attachBaseContext only, and that alone must already publish the
        // ProxyApplication instance before onCreate.
        shadowOf(early).callAttach(app.getBaseContext());
        assertSame(early, ProxyApplication.getInstance());
        Robolectric.buildContentProvider(MultContentProvider.class).create();
        assertSame(ConfigManager.getInstance(), ConfigHolder.getInstance().getRegistry());
    }

    // Bind to the core service, wait for ready, notify and remove connections
    @Test
    public void clientBindsWaitsForReadyAndNotifiesConnections() throws Exception {
        // The binder the created core service returns from onBind, which the shadow application
        // hands to bindService below.
        IBinder service = Robolectric.buildService(MultCoreService.class).create().get().onBind(null);
        ComponentName name = new ComponentName(app, MultCoreService.class);
        Intent intent = new Intent(app, MultCoreService.class).setPackage(app.getPackageName());
        // The shadow returns this binder only for an intent that matches this one, so the intent
        // sets the same component and package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service);
        final CountDownLatch connected = new CountDownLatch(1);
        // Held in an array so the anonymous connection can update it.
        final int[] disconnects = {0};
        ServiceConnection conn = new ServiceConnection() {
            public void onServiceConnected(ComponentName n, IBinder b) { connected.countDown(); }
            public void onServiceDisconnected(ComponentName n) { disconnects[0]++; }
        };
        MultClientManager client = MultClientManager.getInstance();
        client.init(app);
        client.addServiceConnection(conn);
        client.connectToService();
        // onServiceConnected is posted to the main looper and only runs when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected.await(5, TimeUnit.SECONDS));
        client.waitForConnected();
        assertTrue(client.isConnected());
        assertSame(AccountCenter.getInstance(), client.getMultServerManager().getAccountCenter());

        // The connection is still registered, so it receives the disconnect and the count becomes
        // 1.
        client.onServiceDisconnected(name);
        assertEquals(1, disconnects[0]);
        client.removeServiceConnection(conn);
        // After removal the same disconnect no longer reaches conn, so the count stays at 1.
        client.onServiceDisconnected(name);
        assertEquals(1, disconnects[0]);
    }

    // The provider-call path stops at the hidden authority (ComponentNames.AUTHORITY is "")
    @Test
    public void providerCallPathStopsAtHiddenAuthority() {
        MultClientManager.getInstance().init(app);
        assertEquals("", ComponentNames.AUTHORITY);
        assertNull(MultClientManager.getInstance().getMultServerManagerWithProvider());
        assertNull(new ProviderCall.Builder(app, "com.hello.wxspmy.mult").withArg("").call());
    }

    @Test
    public void serverManagerHandsOutEachCenterAcrossItsBinder() throws Exception {
        // wire forces the proxy path. Each getter's reply carries a binder that resolves back to
        // the very singleton on this side, which assertSame checks for every center.
        IServerManager remote = IServerManager.Stub.asInterface(wire(new MultServerManager()));
        assertFalse(remote instanceof MultServerManager);
        assertTrue(remote.waitForReady());
        assertSame(AccountCenter.getInstance(), remote.getAccountCenter());
        assertSame(ActivityCenter.getInstance(), remote.getActivityCenter());
        assertSame(AppCenter.getInstance(), remote.getAppCenter());
        assertSame(JobSchedulerManager.getInstance(), remote.getJobCenter());
        assertSame(NotificationHelper.getInstance(), remote.getNotificationCenter());
        assertSame(SingletonContextHolder.getInstance(), remote.getOtherCenter());
        assertSame(PackageCenter.getInstance(), remote.getPackageCenter());
        assertSame(PendingIntentCenter.getInstance(), remote.getPendingIntentCenter());
        assertSame(ProcessCenter.getInstance(), remote.getProcessCenter());
        assertSame(ServiceManagerProxy.getInstance(), remote.getServiceCenter());
        assertSame(UserCenter.getInstance(), remote.getUserCenter());
    }

    // The stub names are the manifest's components; the name builders stop at hidden formats
    @Test
    public void componentNamesNameTheManifestStubs() throws Exception {
        assertEquals(ShortcutProxyActivity.class.getName(), ComponentNames.shortcutProxyClassName);
        for (String activity : new String[]{ComponentNames.activityClassName, ComponentNames.dialogClassName,
                ComponentNames.recentActivityClassName, ComponentNames.parserActivityClassName}) {
            // getActivityInfo throws NameNotFoundException when the component is not declared in
            // the manifest, which fails the test.
            assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, activity), 0));
        }
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, ComponentNames.jobClassName), 0));
        assertNotNull(app.getPackageManager().getProviderInfo(new ComponentName(app, ComponentNames.providerClassName), 0));
        assertEquals("", ComponentNames.buildActivityName(3));
        assertTrue(ComponentNames.isKnown(""));
        assertFalse(ComponentNames.isKnown(ComponentNames.activityClassName));
    }

    // ComponentNameHook rewrites the component and an installed package of the call it is handed
    @Test
    public void componentNameHookRewritesArguments() throws Exception {
        // Version 7 makes com.clone.app count as installed for the hook below.
        install("com.clone.app", 7);
        BaseItemPage page = new BaseItemPage(app) {
            @Override
            protected void registerMethods() {
                addMethod("open", new ComponentNameHook(mContext));
            }
        };
        // getService returns a Target that routes calls through the registered hooks before they
        // reach the TargetService.
        page.setService(new TargetService());
        Target target = (Target) page.getService();
        // Installed case: the component's package and the pkg argument both become the host
        // package, while the class name and user id 3 stay as given.
        assertEquals(app.getPackageName() + "/com.clone.app.Main|" + app.getPackageName() + "|3",
                target.open(new ComponentName("com.clone.app", "com.clone.app.Main"), "com.clone.app", 3));
        // Package not installed: the component is still moved to the host package, but
        // "not.installed" passes through unchanged.
        assertEquals(app.getPackageName() + "/x.Main|not.installed|3",
                target.open(new ComponentName("x", "x.Main"), "not.installed", 3));
    }

    // The rule pages register their handlers; their method names are hidden, so calls pass on unchanged
    @Test
    public void rulePagesRegisterUnderHiddenNames() {
        for (BaseItemPage page : new BaseItemPage[]{new BannerLayout(app), new MultiboxRuleSet(app),
                new ProcessRuleSet(app), new ServiceRuleSet(app), new EmptyConfig(app)}) {
            page.setService(new TargetService());
            // None of these pages has a handler that matches "open", so the echo is unchanged.
            assertEquals("a/a.B|p|5", ((Target) page.getService()).open(new ComponentName("a", "a.B"), "p", 5));
        }
        ServiceRegistrar registrar = new ServiceRegistrar(app);
        TargetService service = new TargetService();
        registrar.setService(service);
        assertEquals("a/a.B|p|5", ((Target) registrar.getService()).open(new ComponentName("a", "a.B"), "p", 5));
        // The callback field is static. unregister must hand back the original service object it
        // was given.
        ServiceHolder.callback = new ServiceWrapper(app);
        registrar.unregister();
        assertSame(service, ServiceHolder.callback.getBaseService());
        // Reset so later tests do not see this callback.
        ServiceHolder.callback = null;
    }

    // The handlers' own rules
    @Test
    public void handlersRewriteAnswerOrFilter() {
        BaseItemPage page = new BaseItemPage(app) {
            @Override
            protected void registerRules() {
                // With these arguments the last int argument of open comes out as 0, so user id 9
                // in the call below reaches the service as 0.
                addRule("open", new DelayTask(mContext, -1, 0));
                // Removes the listed values from the result, so [a, b, c] minus [b] gives [a, c].
                addRule("names", new ValueProxyHandler(mContext, Arrays.asList("b")));
            }
        };
        page.setService(new TargetService());
        Target target = (Target) page.getService();
        assertEquals("a/a.B|p|0", target.open(new ComponentName("a", "a.B"), "p", 9));
        assertEquals(Arrays.asList("a", "c"), target.names(1));

        BaseItemPage process = new BaseItemPage(app) {
            @Override
            protected void registerRules() {
                // For any pid other than this process's own, importance answers -1000. For its own
                // pid the call passes through and returns the service's 100.
                addRule("importance", new PriorityTask(mContext, 0, -1000));
            }
        };
        process.setService(new TargetService());
        assertEquals(-1000, ((Target) process.getService()).importance(Process.myPid() + 1));
        assertEquals(100, ((Target) process.getService()).importance(Process.myPid()));
    }

    // A connection is handed the service's binder inside a ComponentBinder (read across its binder)
    @Test
    public void serviceNotifierConnectsWithComponentBinder() throws Exception {
        final IBinder[] received = new IBinder[1];
        final boolean[] dead = new boolean[1];
        // The stub records what it is handed so the test can inspect it after the call returns.
        IServiceConnection connection = new IServiceConnection.Stub() {
            public void connected(ComponentName name, IBinder service, boolean d) {
                received[0] = service;
                dead[0] = d;
            }
        };
        ComponentName name = new ComponentName("com.clone.app", "com.clone.app.Svc");
        Binder serviceBinder = new Binder();
        // The service binder goes in wrapped in a BinderHolder. The connection receives a
        // ComponentBinder, and the dead flag is passed through unchanged.
        ServiceNotifier.notifyConnected(connection, name, new BinderHolder(serviceBinder), true);
        assertTrue(dead[0]);
        // Reading through wire makes the ComponentBinder answer from its Parcel form: it returns
        // the component name and the original service binder.
        IBinderServiceCenter center = IBinderServiceCenter.Stub.asInterface(wire(received[0]));
        assertFalse(center instanceof ComponentBinder);
        assertEquals(name, center.getComponentName());
        assertSame(serviceBinder, center.getBinder());
    }

    // Service calls, a bind among them, are passed on to the application thread it is handed
    @Test
    public void serviceNotifierPassesStartArgsToTheThread() {
        final List<Object[]> calls = new ArrayList<>();
        // Records each call's method name and arguments, and returns null for all of them, since
        // the methods reached here return nothing.
        IApplicationThread thread = (IApplicationThread) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IApplicationThread.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    return null;
                });
        Binder token = new Binder();
        Intent intent = new Intent("go");
        // The legacy bind with start id 4 arrives as scheduleServiceArgs with a one-item list of
        // ServiceStartArgs that carries the same intent and id.
        ServiceNotifier.bindLegacy(thread, token, false, 4, 0, intent);
        // attachBinder arrives as the second recorded call, scheduleStopService.
        ServiceNotifier.attachBinder(thread, token);
        assertEquals("scheduleServiceArgs", calls.get(0)[0]);
        Object[] args = (Object[]) calls.get(0)[1];
        assertSame(token, args[0]);
        ServiceStartArgs start = (ServiceStartArgs) ((ParceledListSlice<?>) args[1]).getList().get(0);
        assertSame(intent, start.args);
        assertEquals(4, start.startId);
        assertEquals("scheduleStopService", calls.get(1)[0]);
        // The intent-flags path arrives as scheduleBindService, with the intent as its second
        // argument.
        ServiceNotifier.bindWithIntentFlags(thread, token, intent, true, 2);
        assertEquals("scheduleBindService", calls.get(2)[0]);
        assertSame(intent, ((Object[]) calls.get(2)[1])[1]);
    }

    // MultiProcessBundles asks the container's stub-process provider to start its process
    @Test
    public void multiProcessBundlesStartProcessThroughProvider() {
        // The stub-process provider answers for process 41 with this process's pid and application
        // thread, and leaves the multi-app thread null.
        MultiProcessBundles.StartProcessResult result = MultiProcessBundles.startProcess(41, "com.hello.wxspmy.place");
        assertEquals(Process.myPid(), result.pid);
        assertSame(ActivityThread.currentActivityThread().getApplicationThread(), result.appThread);
        assertNull(result.multiAppThread);
        // The container's main authority and an authority with no provider both give null.
        assertNull(MultiProcessBundles.startProcess(41, "com.hello.wxspmy.mult"));
        assertNull(MultiProcessBundles.startProcess(41, "no.such.authority"));
    }

    // The user center across its binder
    @Test
    public void userCenterAnswersAcrossItsBinder() throws Exception {
        // Version 12 lets the record below report it.
        install("com.clone.user", 12);
        IUserCenter users = IUserCenter.Stub.asInterface(wire(UserCenter.getInstance()));
        assertFalse(users instanceof UserCenter);
        // User id 49 is accepted, and the value of maxCount is rejected.
        assertTrue(users.isSupported(49));
        assertFalse(users.isSupported(ComponentNames.maxCount));
        // A record carries the installed version and the requested user id.
        UserRecord record = users.getRecord("com.clone.user", 5);
        assertEquals(12, record.versionCode);
        assertEquals(5, record.userId);
        // A second user, so the ranked list below has at least two records.
        users.getRecord("com.clone.user", 2);
        assertNull(users.getRecord("com.clone.user", 50));
        assertNull(users.getRecord("not.installed", 0));
        // With true, the records come back ordered by user id, ascending or equal; the loop checks
        // each step against the previous one.
        List<UserRecord> ranked = users.getRecords(true);
        int last = -1;
        for (UserRecord r : ranked) {
            assertTrue(r.userId >= last);
            last = r.userId;
        }
        assertTrue(ranked.size() >= 2);
    }

    /**
     * Base holds a private instance field and a static one, so lookups made through Child must
     * search the superclass.
     */
    static class Base {
        private String name = "base";
        static int counter;
    }

    static class Child extends Base {
        int count;
    }

    @Test
    public void fieldAccessReadsAndWritesThroughSuperTypes() throws Exception {
        Child child = new Child();
        // The private field is found on Base although the object is a Child.
        assertEquals("base", FieldAccess.get(child, "name"));
        FieldAccess.set(child, "name", "changed");
        assertEquals("changed", FieldAccess.get(child, "name", true));
        // Set through Child, the static field declared on Base changes, and reading it through
        // Base sees 3.
        FieldAccess.setStatic(Child.class, "counter", 3);
        assertEquals(3, FieldAccess.getStatic(Base.class, "counter"));
        FieldHandle<Integer> count = new FieldHandle<>(Child.class, "count");
        count.setInt(child, 8);
        assertEquals(8, count.getInt(child));
        // Child does not declare toString, so the lookup searches up the hierarchy to find it.
        assertNotNull(ReflectionUtils.getDeclaredMethod(Child.class, "toString"));
        try {
            FieldAccess.get(child, "missing");
            fail();
        } catch (IllegalArgumentException expected) {
            // the message is hidden ("")
        }
        try {
            // Reading an instance field as a static one throws IllegalArgumentException.
            FieldAccess.getStatic(FieldAccess.findField(Base.class, "name"), true);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void clearDataTakesThePackageOut() throws Exception {
        install("com.clone.gone", 3);
        assertTrue(AppCenter.getInstance().isInstalled("com.clone.gone"));
        // Clearing the data removes the package from both AppCenter and the registry.
        AppUtils.clearData(app, "com.clone.gone");
        assertFalse(AppCenter.getInstance().isInstalled("com.clone.gone"));
        assertNull(ConfigManager.getInstance().getPluginInfo("com.clone.gone"));
    }
}
