/*
 * Stand-in for the Xiaomi mediation SDK (not served by any registry): one loaded reward video.
 * showAd covers the activity with a plain view that "plays" for PLAY_MILLIS. Skipping ends it at
 * once; played to its end it reports completion and the config's reward, and only then can it be
 * closed.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.MMAdView;

public class MMRewardVideoAd {
    public static final long PLAY_MILLIS = 15 * 1000;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private final MMAdConfig config;
    private final String slotId;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(MMAdConfig config, String slotId) {
        this.config = config;
        this.slotId = slotId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdError(this, new MMAdError(-1, "no activity to show in"));
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        MMAdView view = new MMAdView(content, "Video " + config.rewardCount + " " + config.rewardName + " " + slotId, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnClickListener(v -> listener.onAdClicked(this));
        Runnable played = new Runnable() {
            @Override
            public void run() {
                listener.onAdVideoComplete(MMRewardVideoAd.this);
                listener.onAdReward(MMRewardVideoAd.this, new MMAdReward(config.rewardName, config.rewardCount));
                view.removeView(view.findViewWithTag("skip"));
                view.addButton("关闭", Gravity.TOP | Gravity.END, () -> {
                    view.remove();
                    listener.onAdClosed(MMRewardVideoAd.this);
                });
            }
        };
        Button skip = view.addButton("跳过", Gravity.TOP | Gravity.END, () -> {
            MMAdLoader.MAIN.removeCallbacks(played);
            view.remove();
            listener.onAdVideoSkipped(this);
        });
        skip.setTag("skip");
        MMAdLoader.MAIN.postDelayed(played, PLAY_MILLIS);
        listener.onAdShown(this);
    }
}
