/*
 * A binder stub for IServerManager that answers each getter with the process-wide singleton of the
 * matching service, so a client holding this one binder can reach all of them. Each getter returns
 * its singleton as an IBinder, so every one of those singletons must itself be a binder. None of
 * them is initialized here; MultContentProvider.onCreate does that before handing this object out.
 */
package com.welnovia.lib.component;

import android.os.IBinder;

import unnamed.AccountCenter;
import unnamed.ActivityCenter;
import unnamed.AppCenter;
import unnamed.IServerManager;
import unnamed.JobSchedulerManager;
import unnamed.NotificationHelper;
import unnamed.PackageCenter;
import unnamed.PendingIntentCenter;
import unnamed.ProcessCenter;
import unnamed.ServiceManagerProxy;
import unnamed.SingletonContextHolder;
import unnamed.UserCenter;

public class MultServerManager extends IServerManager.Stub {

    @Override
    public IBinder getAccountCenter() {
        return AccountCenter.getInstance();
    }

    @Override
    public IBinder getActivityCenter() {
        return ActivityCenter.getInstance();
    }

    @Override
    public IBinder getAppCenter() {
        return AppCenter.getInstance();
    }

    @Override
    public IBinder getJobCenter() {
        return JobSchedulerManager.getInstance();
    }

    @Override
    public IBinder getNotificationCenter() {
        return NotificationHelper.getInstance();
    }

    @Override
    public IBinder getOtherCenter() {
        // Answers with SingletonContextHolder.
        return SingletonContextHolder.getInstance();
    }

    @Override
    public IBinder getPackageCenter() {
        return PackageCenter.getInstance();
    }

    @Override
    public IBinder getPendingIntentCenter() {
        return PendingIntentCenter.getInstance();
    }

    @Override
    public IBinder getProcessCenter() {
        return ProcessCenter.getInstance();
    }

    @Override
    public IBinder getServiceCenter() {
        // Answers with ServiceManagerProxy.
        return ServiceManagerProxy.getInstance();
    }

    @Override
    public IBinder getUserCenter() {
        return UserCenter.getInstance();
    }

    /**
     * Returns true at once without waiting. The client's waitForReady call in MultClientManager
     * therefore ends as soon as this remote call returns.
     */
    @Override
    public boolean waitForReady() {
        return true;
    }

}
