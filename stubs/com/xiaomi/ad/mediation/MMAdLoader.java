/*
 * Stand-in for the Xiaomi mediation SDK (not served by any registry): what every ad loader shares.
 * A load is answered later on the main thread: with the ad built from the request, or with an
 * error when the device has no active network.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public abstract class MMAdLoader {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final Context context;
    protected final String slotId;

    protected MMAdLoader(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    public interface Failure {
        void fail(MMAdError error);
    }

    protected void answer(Runnable loaded, Failure failed) {
        MAIN.post(() -> {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                loaded.run();
            } else {
                failed.fail(new MMAdError(-1, "no network for slot " + slotId));
            }
        });
    }

    /** URL of the one placeholder image that the app ships, in universal-image-loader's form. */
    protected String placeholderUrl() {
        return "drawable://" + context.getResources().getIdentifier("placeholder", "drawable", context.getPackageName());
    }
}
