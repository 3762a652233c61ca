/*
 * Stand-in for the Xiaomi mediation SDK (not served by any registry): one loaded banner. show puts
 * a plain view with a close control into the config's container; destroy takes it out.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.Gravity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdView;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }

    private final MMAdConfig config;
    private final String slotId;
    private MMAdView view;

    MMBannerAd(MMAdConfig config, String slotId) {
        this.config = config;
        this.slotId = slotId;
    }

    public void show(AdBannerActionListener listener) {
        ViewGroup container = config.getBannerContainer();
        if (container == null) {
            listener.onAdRenderFail(-1, "no banner container");
            return;
        }
        destroy();
        view = new MMAdView(container, "Banner " + config.viewWidth + "x" + config.viewHeight + " " + slotId, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setOnClickListener(v -> listener.onAdClicked());
        view.addButton("×", Gravity.END | Gravity.CENTER_VERTICAL, () -> {
            destroy();
            listener.onAdDismissed();
        });
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null) {
            view.remove();
            view = null;
        }
    }
}
