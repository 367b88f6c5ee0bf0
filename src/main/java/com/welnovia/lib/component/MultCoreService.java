package com.welnovia.lib.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The container's core service: binding to it hands out the server manager. */
public class MultCoreService extends Service {

    private final MultServerManager mServerManager = new MultServerManager();

    @Override
    public IBinder onBind(Intent intent) {
        return mServerManager;
    }
}
