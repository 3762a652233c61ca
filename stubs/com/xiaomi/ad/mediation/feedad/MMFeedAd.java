/*
 * Stand-in for the Xiaomi mediation SDK (not served by any registry): one feed ad whose views the
 * app draws itself. registerView makes taps on the given container count as clicks and reports
 * the ad as shown.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    private final String title;
    private final String description;
    private final String imageUrl;

    MMFeedAd(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public MMAdImage getIcon() {
        return new MMAdImage(imageUrl);
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage(imageUrl));
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBrand() {
        return imageUrl;
    }

    public String getCTAText() {
        return "查看";
    }

    /** 2: opens a web page. */
    public int getInteractionType() {
        return 2;
    }

    /** 1: one big image. */
    public int getPatternType() {
        return 1;
    }

    public void registerView(Context context, ViewGroup container, View imageView, List<View> imageViews, List<View> clickViews,
                             ViewGroup.LayoutParams logoParams, FeedAdInteractionListener listener, Object videoListener) {
        container.setOnClickListener(v -> listener.onAdClicked(this));
        MMAdLoader.MAIN.post(() -> listener.onAdShown(this));
    }
}
