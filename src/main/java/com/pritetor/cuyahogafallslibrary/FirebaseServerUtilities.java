/*
 * Posts the device's ANDROID_ID, push token and topic to the devices endpoint of the library named
 * in library.json, without waiting for or reading the answer.
 */
package com.pritetor.cuyahogafallslibrary;

import android.content.Context;
import android.provider.Settings;

import com.pritetor.ctutilities.CTConfigurationManager;
import com.pritetor.ctutilities.CTLibrary;
import com.pritetor.ctutilities.CTWebRequest;

/**
 * Registers this device with the library's web services for push notifications.
 */
public class FirebaseServerUtilities {

    public static void sendRegistrationToServer(Context context, String token, String topic) {
        CTLibrary library = new CTConfigurationManager(context).getCurrentLibrary();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // With a null callback the result is dropped; any IOException is only logged inside
        // CTWebRequest.
        CTWebRequest.send(CTWebRequest.servicesUrl(library.apiVersion, library.code) + "devices",
                CTWebRequest.form("androidId", androidId, "token", token, "topic", topic), null);
    }
}
