/*
 * IntentService subclass; the no-argument constructor supplies the worker thread name, since
 * Android instantiates services through it.
 */
package com.raltalia.neartour.notification;

import android.app.IntentService;
import android.content.Intent;

public class PollingService extends IntentService {

    public PollingService() {
        this("PollingService");
    }

    public PollingService (String name){
        super(name);
    }

    @Override
    protected void onHandleIntent (Intent intent) {

    }

}
