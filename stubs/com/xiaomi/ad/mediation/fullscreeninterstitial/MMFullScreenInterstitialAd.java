/*
 * Stand-in for the Xiaomi mediation SDK (not served by any registry): one loaded interstitial.
 * showAd covers the activity with a plain view; its close control ends the ad. Events go to the
 * interaction listener, and none is reported while no listener is set.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdView;

public class MMFullScreenInterstitialAd {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }

    private final MMAdConfig config;
    private final String slotId;
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(MMAdConfig config, String slotId) {
        this.config = config;
        this.slotId = slotId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            if (listener != null) listener.onAdRenderFail(this, -1, "no activity to show in");
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        MMAdView view = new MMAdView(content, "Interstitial " + config.imageWidth + "x" + config.imageHeight + " " + slotId, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
        view.addButton("关闭", Gravity.TOP | Gravity.END, () -> {
            view.remove();
            if (listener != null) listener.onAdClosed(this);
        });
        if (listener != null) listener.onAdShown(this);
    }
}
