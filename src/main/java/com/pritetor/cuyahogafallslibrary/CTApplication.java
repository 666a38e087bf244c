/*
 * Sets up process-wide services when the application starts. It creates a configuration manager
 * and asks it to download two configuration files from the same base URL. It registers a
 * notification channel on Android 8.0 and later, logging rather than propagating any failure. It
 * also holds a BeaconManager that is created on first request.
 */
package com.pritetor.cuyahogafallslibrary;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.pritetor.ctutilities.CTConfigurationManager;
import com.estimote.sdk.BeaconManager;

public class CTApplication extends Application {
    CTConfigurationManager configurationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created with the application context; both downloads are requested from it right away.
        configurationManager = new CTConfigurationManager(this);
        configurationManager.downloadConfigurationFromUrl("library.json","https://webservices.example/configurations/library/");
        configurationManager.downloadConfigurationFromUrl("androidinterface.json", "https://webservices.example/configurations/library/");

        // Any exception from channel registration is caught and logged, so app startup continues
        // without the channel.
        try {
            registerChannel();
        }
        catch(Exception e)
        {
            Log.e("RegisterChannel",e.getLocalizedMessage());
        }

    }

    private void registerChannel()
    {
        // NotificationChannel exists only from API 26 (O); on older versions nothing is registered
        // and notifications need no channel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notifications posted to this channel id get default importance, red lights and
            // vibration; creating a channel that already exists with the same id does not make a
            // duplicate.
            NotificationChannel notificationChannel = new NotificationChannel("cuyafalloh", "Standard", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(notificationChannel);
            Log.e("CreateChannel", "createNotifChannel: created=cuyafalloh");
        }

    }
    //Beacon Management
    private BeaconManager beaconManager = null;
    /**
     * Created lazily on the first call and cached, so later callers share one instance.
     */
    public BeaconManager getBeaconManager() {
        if(beaconManager==null)
            beaconManager = new BeaconManager(this);
        return beaconManager;
    }

    /**
     * Replaces the cached instance; passing null makes the next getBeaconManager call create a
     * fresh one.
     */
    public void setBeaconManager(BeaconManager beaconManager) {
        this.beaconManager = beaconManager;
    }
}
