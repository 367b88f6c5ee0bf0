/*
 * Keeps one process-wide client handle to the server manager interface, which it gets in two ways:
 * by binding to MultCoreService and receiving the callback, or by calling a content provider and
 * unpacking a binder from the returned Bundle. init must supply a context before connectToService
 * or getMultServerManagerWithProvider runs, because both use mBaseContext. Listeners added through
 * addServiceConnection are held weakly and are forwarded connect and disconnect events, and
 * cleared references are pruned during each forward. waitForConnected blocks on mWaitLock until
 * the background thread started in onServiceConnected wakes it and isConnected holds.
 */
package com.welnovia.lib.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.ComponentNames;
import unnamed.HttpsSchemeName;
import unnamed.IServerManager;
import unnamed.ProviderCall;
import unnamed.ServerManagerBundle;

public class MultClientManager implements ServiceConnection {

    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    private static MultClientManager sInstance;
    /**
     * Weak references let a registered listener be garbage collected without calling
     * removeServiceConnection; the list is synchronized because callbacks and registrations can
     * come from different threads.
     */
    private List<WeakReference<ServiceConnection>> mServiceConnections = Collections
            .synchronizedList(new ArrayList<WeakReference<ServiceConnection>>(1));
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; whether it is non-null is
     * what isConnected reports.
     */
    private IServerManager mMultServerManager;
    /**
     * Cached proxy from the provider path, replaced whenever its binder is found dead or does not
     * answer a ping.
     */
    private IServerManager mMultServerManagerWithProvider;
    private boolean isInit = false;
    private Context mBaseContext;
    /**
     * Monitor shared by waitForConnected, which waits on it, and the connection thread, which
     * notifies it.
     */
    private Object mWaitLock = new Object();

    public static final MultClientManager getInstance() {
        if (sInstance == null) {
            sInstance = new MultClientManager();
        }
        return sInstance;
    }

    /**
     * The recipient's only action is to unlink itself. If the binder is already dead, linkToDeath
     * throws RemoteException, which is printed and ignored.
     */
    private static void linkBinderDied(final IBinder binder) {
        final IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                binder.unlinkToDeath(this, 0);
            }
        };
        try {
            binder.linkToDeath(recipient, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before connectToService or the provider lookup, which both dereference this
     * context.
     */
    public void init(Context baseContext) {

        this.mBaseContext = baseContext;
    }

    public void addServiceConnection(ServiceConnection conn) {
        mServiceConnections.add(new WeakReference<>(conn));
    }

    /**
     * Does nothing while a bound manager exists. Starting the service before binding makes it a
     * started service as well as a bound one. Any exception is swallowed, which leaves the manager
     * null and isConnected false.
     */
    public void connectToService() {
        if (mMultServerManager == null) {
            try {
                Intent intent = new Intent(mBaseContext, MultCoreService.class);
                intent.setPackage(mBaseContext.getPackageName());
                mBaseContext.startService(intent);
                mBaseContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Null before the first onServiceConnected and after each disconnect.
     */
    public IServerManager getMultServerManager() {
        return mMultServerManager;
    }

    /**
     * The cached proxy is kept only if its binder is alive and answers pingBinder; otherwise the
     * provider is asked for a fresh binder.
     */
    public IServerManager getMultServerManagerWithProvider() {
        IServerManager current = mMultServerManagerWithProvider;
        if (current == null || !current.asBinder().isBinderAlive()
                || !mMultServerManagerWithProvider.asBinder().pingBinder()) {
            synchronized (MultClientManager.class) {
                Bundle bundle = new ProviderCall.Builder(mBaseContext, ComponentNames.AUTHORITY)
                        .withArg(HttpsSchemeName.get("")).call();
                // A null bundle leaves the old value in place, so the result can be the same dead
                // proxy or null.
                if (bundle != null) {
                    final IBinder binder = ServerManagerBundle.fromBundle(bundle);
                    linkBinderDied(binder);
                    mMultServerManagerWithProvider = IServerManager.Stub.asInterface(binder);
                }
            }
        }
        return mMultServerManagerWithProvider;
    }

    public boolean isConnected() {
        return mBaseContext != null && mMultServerManager != null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.ServiceConnection#onServiceConnected(android.content.
     * ComponentName, android.os.IBinder)
     */
    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // Assigned on the callback thread. Listener forwarding runs on a new thread because
        // waitForReady is a blocking remote call.
        mMultServerManager = IServerManager.Stub.asInterface(service);
        new Thread() {

            @Override
            public void run() {
                try {
                    // Listeners hear of the connection only after waitForReady returns.
                    mMultServerManager.waitForReady();
                    Iterator<WeakReference<ServiceConnection>> iterator = mServiceConnections.iterator();
                    while (iterator.hasNext()) {
                        WeakReference<ServiceConnection> next = iterator.next();
                        ServiceConnection conn = null;
                        // Null entries and cleared references are removed during the walk, so the
                        // list only holds live listeners afterwards.
                        if (next != null) {
                            conn = next.get();
                        }
                        if (conn != null) {
                            conn.onServiceConnected(name, service);
                        } else {
                            iterator.remove();
                        }
                    }

                    // When the remote process dies, this routes to onServiceDisconnected, which
                    // clears the field, tells listeners and rebinds.
                    mMultServerManager.asBinder().linkToDeath(new IBinder.DeathRecipient() {

                        @Override
                        public void binderDied() {
                            onServiceDisconnected(name);
                        }
                    }, 0);
                } catch (Throwable e) {
                    // A failure anywhere above, including in waitForReady, skips the remaining
                    // forwarding and the death link, but the finally block still runs.
                    e.printStackTrace();
                } finally {
                    try {
                        // Notifying in finally wakes waiters even after an error; they recheck
                        // isConnected and wait again if it is false.
                        synchronized (mWaitLock) {
                            mWaitLock.notifyAll();
                        }
                    } catch (Exception e) {
                    }
                }
            }

        }.start();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.ServiceConnection#onServiceDisconnected(android.content
     * .ComponentName)
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        mMultServerManager = null;
        Iterator<WeakReference<ServiceConnection>> iterator = mServiceConnections.iterator();
        while (iterator.hasNext()) {
            WeakReference<ServiceConnection> next = iterator.next();
            ServiceConnection conn = null;
            if (next != null) {
                conn = next.get();
            }
            if (conn != null) {
                conn.onServiceDisconnected(name);
            } else {
                iterator.remove();
            }
        }
        // The field is now null, so connectToService starts and binds the service again.
        connectToService();
    }

    public void removeServiceConnection(ServiceConnection conn) {

        Iterator<WeakReference<ServiceConnection>> iterator = mServiceConnections.iterator();
        while (iterator.hasNext()) {
            WeakReference<ServiceConnection> next = iterator.next();
            // Compares referents by identity and removes every entry for this listener, not just
            // the first.
            if (next.get() == conn) {
                iterator.remove();
            }
        }
    }

    public void waitForConnected() {
        try {
            synchronized (mWaitLock) {
                while (!isConnected()) {
                    // The loop guards against early wakeups by rechecking isConnected.
                    mWaitLock.wait();
                }
            }
        } catch (InterruptedException e) {

        }
    }
}
