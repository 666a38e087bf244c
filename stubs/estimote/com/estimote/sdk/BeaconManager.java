package com.estimote.sdk;

import android.content.Context;

/**
 * Stand-in for the beacon SDK's BeaconManager, a device SDK that no registry serves. The app only
 * creates one and keeps it (CTApplication.getBeaconManager); it finds no beacons.
 */
public class BeaconManager {
    public BeaconManager(Context context) {
    }
}
