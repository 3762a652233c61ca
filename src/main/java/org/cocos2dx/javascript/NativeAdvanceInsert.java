/*
 * Sets up the inherited native-ad flow for a big-image insert layout, tells the activity when the
 * ad closes, and holds reloads to one pending 5-second delayed request.
 */
package org.cocos2dx.javascript;

import android.os.Handler;

import com.telvito.ylds.mi.R;

public class NativeAdvanceInsert extends NativeAdvance {

    private boolean isShowDelay = false;

    public NativeAdvanceInsert() {
        layoutId = R.layout.activity_native_advance_insert2;
        name = "NativeAdvanceInsert";
        failedShowBanner = false;
        needBigImg = true; // 是否需要大图素材

        checkIsManualClose = false;//不需要检测是否手动关闭
    }

    @Override
    protected void onClose() {
        super.onClose();
        ((AppActivity)appContext).showNativeFinish();
    }

    @Override
    protected void delayLoadAd() {
        // Calls made during the wait are ignored; the flag clears before loadAd so that a later
        // failure can schedule another reload.
        if(!isShowDelay) {
            isShowDelay = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isShowDelay = false;
                    loadAd();
                }
            },5000);
        }
    }

    @Override
    protected void onClickAd() {
        super.onClickAd();
    }

    @Override
    protected void onShowAd() {
        super.onShowAd();
    }

}
