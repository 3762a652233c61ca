/*
 * Variant that uses the alive layout, renders after every load callback and reloads at most once
 * per 30 seconds. A single pending timer, guarded by isShowDelay, absorbs the reload requests from
 * render and from load errors.
 */
package org.cocos2dx.javascript;

import android.os.Handler;

import com.telvito.ylds.mi.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

public class NativeAdvanceAlive extends NativeAdvance{
    public NativeAdvanceAlive() {
        layoutId = R.layout.activity_native_advance_alive;
        name = "NativeAdvanceAlive";
    }

    /**
     * True while a 30 second reload is pending; further delayLoadAd calls in that time are
     * ignored.
     */
    private boolean isShowDelay = false;//是否已在延时加载
    //延时加载原生广告
    @Override
    protected void delayLoadAd() {
        if(isShowDelay==false) {
            isShowDelay = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowDelay = false;
                    loadAd();
                }
            }, 30 * 1000);
        }
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        // The base method may already render; calling render again afterwards makes every load,
        // even an empty list, repopulate the views (hidden while isShow is false) and schedule the
        // next reload, which the flag folds into a single timer.
        super.onFeedAdLoaded(list);
        render();
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        super.onFeedAdLoadError(mmAdError);
    }
}
