/*
 * Loads and shows a full-screen video interstitial on request, with a cooldown flag and a guarded
 * hand-back to the activity. showVideoInterstitialAd loads only while timerEnd is true. The loaded
 * ad gets this object as its interaction listener and is shown at once. An error, close or render
 * failure goes through closeInterstitialView, which posts hideVideoInterstitialAd after 200 ms,
 * once per request. forbidShowAd clears timerEnd for a given number of seconds.
 */
package org.cocos2dx.javascript;

import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialVideoAds implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    private static final String TAG = "InterstitialVideoAds";
    private AppActivity this_activity = null;
    private MMAdFullScreenInterstitial mInterstitialAd_Video = null;

    /**
     * Holds the loaded ad until onAdShown clears it; setValue must run on the main thread.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    private Timer timer = null;
    /**
     * False during a cooldown set by forbidShowAd; showVideoInterstitialAd refuses to load until
     * it is true again.
     */
    private boolean timerEnd = true;
    /**
     * Becomes true once a hide has been posted for the current request, so several end callbacks
     * post only one hide.
     */
    private boolean isShowAdStatus = false;

    public void init(AppActivity _activity) {
        Log.e(TAG, "==== 初始化 (视频)插屏 ====");

        this_activity = _activity;
        mInterstitialAd_Video = new MMAdFullScreenInterstitial(this_activity,"8d355979c30bcf6234191f655c6941f5");
        mInterstitialAd_Video.onCreate();
    }

    private void loadInterstitialVideo(){
        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.supportDeeplink = true;

        mAdConfig.imageHeight = 1920;
        mAdConfig.imageWidth = 1080;

        mAdConfig.viewWidth = 1080;
        mAdConfig.viewHeight = 1920;
        mAdConfig.setInsertActivity(this_activity);

        mInterstitialAd_Video.load(mAdConfig,this);  //执行加载广告
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (视频)插屏请求成功 ====");
        if (ad != null) {
            mAd.setValue(ad);
            // Registering the listener routes the shown, closed and render-fail events of this ad
            // into the methods below.
            mAd.getValue().setInteractionListener(this);
            mAd.getValue().showAd(this_activity);

        }else{
            // No close path runs here, so the activity's hide method is not called for a null ad.
            Log.e(TAG, "==== (视频)插屏数据异常，禁止显示 ====");
        }

    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
        Log.e(TAG, "==== (视频)插屏请求失败 ====" + "错误码: " + error);
        closeInterstitialView();
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (视频)插屏广告_显示 ====");
        mAd.setValue(null);
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (视频)插屏广告_点击 ====");
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (视频)插屏广告_完成 ====");

    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd ad) {
        Log.e(TAG, "==== (视频)插屏广告_关闭 ====");
        closeInterstitialView();
        forbidShowAd(30);

    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
        // A skip does not call closeInterstitialView; hiding waits for the close or failure
        // callback.
        Log.e(TAG, "==== (视频)插屏广告_跳过 ====");

    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {
        Log.e(TAG, "==== (视频)插屏广告_显示失败 ====" + "error: " + code + " 错误描述: " + msg);
        closeInterstitialView();
    }

    //广告关闭后x秒内禁止显示广告
    private void forbidShowAd(int timerSec){
        // The Timer runs on its own thread; restarting cancels the old one, so only the latest
        // window counts, e.g. 30 s from the last call.
        timerEnd = false;
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerEnd = true;

                cancel();
            }
        }, timerSec * 1000);
    }

    public void showVideoInterstitialAd() {
        Log.e(TAG, "==== 请求显示(视频)插屏 ====");
        // Resetting the guard lets this request post its own hide.
        isShowAdStatus = false;
        if(timerEnd){
            loadInterstitialVideo();
        }else{
            // During a cooldown the activity is still told to hide, so the caller gets the same
            // end signal as after a real ad.
            closeInterstitialView();
            Log.e(TAG, "==== 禁止显示(视频)插屏,(视频)插屏关闭后30秒禁止再次展示 ====");
        }
    }

    private void closeInterstitialView(){
        // Example: a render failure and then a close in one request post one hide; the second call
        // finds the flag already true.
        if(isShowAdStatus != true){
            isShowAdStatus = true;
            // The Handler uses the calling thread's Looper; the 200 ms delay runs
            // hideVideoInterstitialAd after the callback returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    this_activity.hideVideoInterstitialAd();
                }
            }, 200);
        }
    }

}
