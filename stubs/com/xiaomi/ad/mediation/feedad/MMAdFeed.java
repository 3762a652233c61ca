/*
 * Stand-in for the Xiaomi mediation SDK (not served by any registry): loads adCount feed ads for
 * one slot, their images being the app's placeholder.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed extends MMAdLoader {

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Context context, String slotId) {
        super(context, slotId);
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        answer(() -> {
            List<MMFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < config.adCount; i++) {
                ads.add(new MMFeedAd(slotId + " #" + i, config.imageWidth + "x" + config.imageHeight, placeholderUrl()));
            }
            listener.onFeedAdLoaded(ads);
        }, listener::onFeedAdLoadError);
    }
}
