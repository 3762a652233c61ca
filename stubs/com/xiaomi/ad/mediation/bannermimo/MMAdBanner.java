/*
 * Stand-in for the Xiaomi mediation SDK (not served by any registry): loads banner ads for one
 * slot; each ad is shown later in the container that the request's config names.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.ArrayList;
import java.util.List;

public class MMAdBanner extends MMAdLoader {

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Context context, String slotId) {
        super(context, slotId);
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        answer(() -> {
            List<MMBannerAd> ads = new ArrayList<>();
            for (int i = 0; i < config.adCount; i++) {
                ads.add(new MMBannerAd(config, slotId));
            }
            listener.onBannerAdLoaded(ads);
        }, listener::onBannerAdLoadError);
    }
}
