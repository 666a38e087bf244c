/*
 * Downloads named configuration files into the app's private storage and reads them back, falling
 * back to the asset of the same name when no downloaded copy exists. getCurrentLibrary parses
 * library.json into a CTLibrary, and getWebsiteByKey looks a key up in the websites object of
 * androidinterface.json. A download replaces the stored file only on status 200. A failed write is
 * only logged, so readers keep whatever copy was there before.
 */
package com.pritetor.ctutilities;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the app's configuration files. A download replaces the kept copy; readers use the kept
 * copy, else the copy that ships in the app's assets.
 */
public class CTConfigurationManager {
    private final Context context;

    public CTConfigurationManager(Context context) {
        this.context = context;
    }

    public void downloadConfigurationFromUrl(final String fileName, String baseUrl) {
        CTWebRequest.send(baseUrl + fileName, null, new CTWebRequest.CTWebRequestCallback() {
            @Override
            public void onResult(int status, String body) {
                if (status != 200) {
                    Log.e("Configuration", fileName + " not downloaded: " + status);
                    return;
                }
                // MODE_PRIVATE overwrites any earlier copy with the same name.
                try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                    out.write(body.getBytes("UTF-8"));
                } catch (IOException e) {
                    Log.e("Configuration", fileName + " not kept: " + e);
                }
            }
        });
    }

    public String readConfiguration(String fileName) {
        try {
            // A file in app storage wins over the asset. If neither opens, the IOException becomes
            // an IllegalStateException.
            return CTWebRequest.readAll(context.getFileStreamPath(fileName).exists()
                    ? context.openFileInput(fileName) : context.getAssets().open(fileName));
        } catch (IOException e) {
            throw new IllegalStateException("Missing configuration " + fileName, e);
        }
    }

    public CTLibrary getCurrentLibrary() {
        return new Gson().fromJson(readConfiguration("library.json"), CTLibrary.class);
    }

    public String getWebsiteByKey(String key) {
        return new Gson().fromJson(readConfiguration("androidinterface.json"), JsonObject.class)
                .getAsJsonObject("websites").get(key).getAsString();
    }
}
