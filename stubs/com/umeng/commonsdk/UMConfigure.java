/*
 * Stand-in for Umeng's common SDK (not served by any registry). init keeps the app's context;
 * record logs each analytics call and keeps it as one line of umeng_events.log in the app's files
 * folder, so it can be read back. A call made before any context was given is logged, not kept.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final String EVENT_FILE = "umeng_events.log";
    private static final String TAG = "UMConfigure";
    private static Context context;
    private static boolean logEnabled = false;

    public static void init(Context appContext, String appKey, String channel, int deviceType, String pushSecret) {
        context = appContext.getApplicationContext();
        record(context, "init " + appKey + " " + channel + " " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Keeps the line with the context that was given last, by init or by a game-agent init. */
    public static void record(String line) {
        record(context, line);
    }

    public static synchronized void record(Context appContext, String line) {
        if (appContext == null) {
            Log.w(TAG, "no context yet, not kept: " + line);
            return;
        }
        context = appContext.getApplicationContext();
        if (logEnabled) {
            Log.i(TAG, line);
        }
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), EVENT_FILE), true)) {
            out.write(line + "\n");
        } catch (IOException e) {
            Log.w(TAG, "not kept: " + line, e);
        }
    }
}
