/*
 * Loads and immediately shows a full-screen image interstitial each time one is requested.
 * showImageInterstitialAd starts a load. The loaded callback keeps the ad in mAd and shows it. An
 * error, close, skip or render failure hands control back to the activity through
 * hideImageInterstitialAd. init must run before any show request.
 */
package org.cocos2dx.javascript;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class InterstitialImageAds implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
    private static final String TAG = "InterstitialImageAds";
    private AppActivity this_activity = null;
    private MMAdFullScreenInterstitial mInterstitialAd_Image = null;

    /**
     * Holds the ad between loading and display; it is cleared in onAdShown. LiveData.setValue
     * requires the main thread.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();

    public void init(AppActivity _activity) {
        Log.e(TAG, "==== 初始化 (图片)插屏 ====");

        this_activity = _activity;
        // Creates the SDK loader that loadInterstitialImage uses; before this call it is null.
        mInterstitialAd_Image = new MMAdFullScreenInterstitial(this_activity,"18fd9d46854476375ab88d8bff126bb3");
        mInterstitialAd_Image.onCreate();
    }

    /**
     * Asks for a portrait 1080x1920 creative sized to a 1080x1920 view; a new config is built for
     * each load.
     */
    private void loadInterstitialImage(){
        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.supportDeeplink = true;

        mAdConfig.imageHeight = 1920;
        mAdConfig.imageWidth = 1080;

        mAdConfig.viewWidth = 1080;
        mAdConfig.viewHeight = 1920;
        mAdConfig.setInsertActivity(this_activity);

        mInterstitialAd_Image.load(mAdConfig,this);  //执行加载广告
    }


    @Override
    public void onFullScreenInterstitialAdLoaded( MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (图片)插屏请求成功 ====");
        if (ad != null) {
            mAd.setValue(ad);
            // The ad is shown as soon as it loads, so every request produces at most one display.
            mAd.getValue().setInteractionListener(this);
            mAd.getValue().showAd(this_activity);
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
        Log.e(TAG, "==== (图片)插屏请求失败 ====" + "错误码: " + error);
        // A failed load still calls back into the activity, so the game side is not left waiting
        // for the ad.
        closeInterstitial_Image();

    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (图片)插屏广告_显示 ====");
        // Dropping the reference once shown leaves mAd empty until the next load.
        mAd.setValue(null);
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (图片)插屏广告_点击 ====");
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (图片)插屏广告_完成 ====");
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (图片)插屏广告_关闭 ====");
        closeInterstitial_Image();
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (图片)插屏广告_跳过 ====");
        // Skipping is treated like closing.
        closeInterstitial_Image();
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage) {
        Log.e(TAG, "==== (图片)插屏广告_显示失败 ====" + "error: " + errorCode + " 错误描述: " + errorMessage);
        closeInterstitial_Image();
    }

    /**
     * There is no cooldown here: each call starts a new load.
     */
    public void showImageInterstitialAd() {
        Log.e(TAG, "==== 请求显示(图片)插屏 ====");
        loadInterstitialImage();
    }

    /**
     * The single exit into the activity, shared by every failure and end path above.
     */
    private void closeInterstitial_Image(){
        this_activity.hideImageInterstitialAd();
    }


}
