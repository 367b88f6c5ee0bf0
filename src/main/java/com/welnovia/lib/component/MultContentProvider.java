/*
 * Runs the server side in the provider's process: onCreate builds a MultServerManager and
 * initializes each service singleton with the provider's context, and call hands that manager's
 * binder back in a Bundle. Clients reach it through getMultServerManagerWithProvider. The data
 * methods (query, insert, update, delete, getType) return only null or 0.
 */
package com.welnovia.lib.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import unnamed.AccountCenter;
import unnamed.ActivityCenter;
import unnamed.AppCenter;
import unnamed.ConfigHolder;
import unnamed.JobSchedulerManager;
import unnamed.NotificationHelper;
import unnamed.PackageCenter;
import unnamed.PackageReceiverRegistry;
import unnamed.PendingIntentCenter;
import unnamed.ProcessCenter;
import unnamed.ServerManagerBundle;
import unnamed.ServiceManagerProxy;
import unnamed.SingletonContextHolder;
import unnamed.UserCenter;

public final class MultContentProvider extends ContentProvider {

    private MultServerManager mMultServerManager;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only the method name produced by keyOf("4") returns the bundle. Any other name gets
        // null, and arg and extras are ignored.
        if (PackageReceiverRegistry.keyOf("4").equals(method)) {
            return ServerManagerBundle.toBundle(mMultServerManager);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Built before the singletons below are initialized. Its getters return those singletons
        // when called, not at construction.
        mMultServerManager = new MultServerManager();

        // ConfigHolder is initialized first, and AppCenter gets init(context) before its separate
        // initialize() call further down.
        ConfigHolder.getInstance().initialize();
        PackageCenter.getInstance().init(context);
        ActivityCenter.getInstance().init(context);
        PendingIntentCenter.getInstance().init(context);
        ProcessCenter.getInstance().init(context);
        ServiceManagerProxy.getInstance().init(context);

        SingletonContextHolder.getInstance().init(context);

        UserCenter.getInstance().init(context);
        AppCenter.getInstance().init(context);
        PackageReceiverRegistry.getInstance().init(context);
        NotificationHelper.getInstance().init(context);
        AppCenter.getInstance().initialize();
        AccountCenter.getInstance().init(context);
        // Initialized only on API 21 and later, where the platform JobScheduler exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobSchedulerManager.getInstance().init(context);
        }
        // Returning true reports to Android that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
