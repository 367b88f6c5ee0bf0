/*
 * Runs in the process that hosts it. Once created it accepts every request, but only call does any
 * real work, and only for the start-process method. That call returns a Bundle, built by
 * MultiProcessBundles, that carries this process's pid and the ActivityThread's application thread
 * binder. The query, insert, update, delete and getType methods do nothing: they return null or 0.
 */
package com.welnovia.lib.component;

import android.app.ActivityThread;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import unnamed.MultiProcessBundles;

/**
 * Placeholder provider of the container's manifest, named by ComponentNames. Asked to start its
 * process, it answers with the process's pid and application thread.
 */
public class PlaceContentProvider extends ContentProvider {

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name gets a null Bundle.
        if (MultiProcessBundles.isStartProcess(method)) {
            return MultiProcessBundles.buildBundle(Process.myPid(), ActivityThread.currentActivityThread().getApplicationThread(), null);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start, which the call path relies on.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
