/*
 * Each call opens its own thread, allows at most 15 seconds to connect and 15 to read, and posts
 * the status and body to the main looper, so callbacks may update views. Setting doOutput for a
 * non-null form body turns the request into a POST of URL-encoded fields. Without a form body the
 * default GET is used.
 */
package com.pritetor.ctutilities;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one request to the library's web services on a background thread and hands the status
 * and body to the main thread. The status is -1 when no answer came.
 */
public class CTWebRequest {
    public static final String SERVICES_URL = "https://webservices.example/";

    public interface CTWebRequestCallback {
        void onResult(int status, String body);
    }

    public static String servicesUrl(String apiVersion, String libraryCode) {
        // Ends in a slash so callers can append paths directly. For example, apiVersion v2 and
        // code abc give SERVICES_URL + v2/abc/, and validation then posts to that base followed by
        // patron/validate.
        return SERVICES_URL + apiVersion + "/" + libraryCode + "/";
    }

    /**
     * A null formBody sends a GET; otherwise formBody is posted.
     */
    public static void send(final String url, final String formBody, final CTWebRequestCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 with an empty body if connecting or writing throws. If only reading the
                // body throws, the real status is kept and the body stays empty.
                int status = -1;
                String body = "";
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (formBody != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(formBody.getBytes("UTF-8"));
                        }
                    }
                    status = connection.getResponseCode();
                    // Statuses of 400 and up carry their body on the error stream, where
                    // getInputStream would throw. A null error stream leaves the body empty.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) body = readAll(in);
                } catch (IOException e) {
                    Log.e("CTWebRequest", url + ": " + e);
                }
                final int finalStatus = status;
                final String finalBody = body;
                // A null callback still sends the request but delivers nothing; device
                // registration uses it this way.
                if (callback != null) mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(finalStatus, finalBody);
                    }
                });
            }
        }).start();
    }

    /**
     * URL-encodes name/value pairs; a null value is sent empty.
     */
    public static String form(String... namesAndValues) {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                if (i > 0) form.append('&');
                // Pairs are read two at a time, so an odd count throws at the last name. Only
                // values are encoded, so a b&c becomes a+b%26c, while names go in as given.
                String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
                form.append(namesAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    public static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
