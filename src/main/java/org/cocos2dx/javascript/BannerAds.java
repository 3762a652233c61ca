/*
 * Puts a banner ad at the bottom of the activity's content view through the Xiaomi mediation SDK
 * and decides when it may appear. init creates the loader, starts a load and adds a hidden
 * container. showBanner either reloads or shows the loaded ad in the container. onBannerAdLoaded
 * shows the ad only while isShow and timerEnd are both true. Dismissing the banner starts a 20-second
 * lockout, shared with NativeAdvance through its isManualClose flag, which ends with a fresh load.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerAds implements MMBannerAd.AdBannerActionListener, MMAdBanner.BannerAdListener{
    private static final String TAG = "BannerAds";
    private AppActivity this_activity = null;
    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    private ViewGroup mContainer;
    /**
     * Milliseconds of the last load request or successful load; showBanner compares it against
     * intervalTimes to choose between reloading and reusing.
     */
    private long lastShowBannerTime = 0;
    /**
     * Seconds, multiplied by 1000 before comparing with the millisecond difference.
     */
    private long intervalTimes = 30; // 多少秒内不能再次展示
    /**
     * Caller's wish to see the banner, set by showBanner and cleared by hideBanner; read when a
     * load finishes.
     */
    boolean isShow   = false;
    Timer timer = null;
    /**
     * False during the lockout that forbidShowAd starts after a dismissal.
     */
    boolean timerEnd = true;

    public void init(AppActivity _activity) {
        Log.e(TAG, "==== init Banner广告 ====");

        this_activity = _activity;
        // A repeated init destroys the previously loaded banner before creating a new loader.
        if(mBannerAd != null){
            mBannerAd.destroy();
        }
        mAdBanner = new MMAdBanner(this_activity, "6e794dbd6e92d7441fb4aeac97019c42");
        mAdBanner.onCreate();

        //定义容器
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

        // 添加到主界面
        FrameLayout mFrameLayout = this_activity.getWindow().getDecorView().findViewById(android.R.id.content);
        mContainer = new FrameLayout(this_activity);
        mFrameLayout.addView(mContainer,layoutParams);
        // Loaded once the container exists, since the config hands it to the ad.
        loadPortraitAd();

        // The container starts GONE, and stamping the time means a showBanner within intervalTimes
        // only toggles visibility.
        setBannerView(false);
        lastShowBannerTime = System.currentTimeMillis();

    }

    /**
     * Builds a fresh config on each call; the result comes back through onBannerAdLoaded or
     * onBannerAdLoadError, since this object is the listener.
     */
    private void loadPortraitAd(){
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;//设置是否支持Deeplink
        adConfig.imageWidth = 640; //广告图像宽度
        adConfig.imageHeight = 320;//广告图像高度
        adConfig.viewWidth = 600; //广告view宽度
        adConfig.viewHeight = 90; //广告view高度

        adConfig.setBannerContainer(mContainer);//bannerAd Container
        adConfig.setBannerActivity(this_activity);

        mAdBanner.load(adConfig, this); //执行加载广告
    }

    @Override
    public void onBannerAdLoaded(List<MMBannerAd> ads) {
        Log.e(TAG, "==== 请求Banner成功 ====" + isShow);
        if (ads != null && ads.size() > 0) {
            // Only the first ad of the list is kept.
            mBannerAd = ads.get(0);
        }
        // Refreshing the stamp lets a showBanner within 30 s reuse this ad instead of loading
        // again.
        lastShowBannerTime = System.currentTimeMillis();

        if(isShow && timerEnd && mBannerAd != null){
            mBannerAd.show(BannerAds.this);
            setBannerView(true);
        }else {
            if(!isShow) Log.e(TAG, "==== 禁止显示Banner广告,显示状态为false ====" + isShow);
            if(!timerEnd) Log.e(TAG, "==== 禁止显示Banner广告,Banner广告关闭后20秒禁止显示 ====" +timerEnd);
        }

    }

    @Override
    public void onBannerAdLoadError(MMAdError error) {
        Log.e(TAG, "==== Banner渲染失败 ====" + "错误描述: " + error);
        // Zero makes the next showBanner reload at once: now minus 0 is always far above 30000.
        lastShowBannerTime = 0;
    }

    @Override
    public void onAdShow() {
        Log.e(TAG, "==== Banner展示 ====");

    }

    @Override
    public void onAdClicked() {
        Log.e(TAG, "==== 点击Banner ====");

    }

    @Override
    public void onAdDismissed() {
        Log.e(TAG, "==== Banner关闭 ====");
        // A dismissal blocks showing for 20 s and reloads when that time is over.
        forbidShowAd(20);
    }

    @Override
    public void onAdRenderFail(int code, String msg) {

    }

    /**
     * Example: loaded at t=0 and called at t=10 s, 10000 > 30000 is false, so the loaded ad is
     * reused and the container made visible; called at t=40 s, it reloads and the ad is shown in
     * onBannerAdLoaded.
     */
    public void showBanner(){
        Log.e(TAG, "====  请求显示Banner ====");
        if(!timerEnd || NativeAdvance.isManualClose){
            Log.e(TAG, "==== 手动关闭过广告，30秒内不能显示 ====");
            return;
        }
        isShow = true;
        if ((System.currentTimeMillis() - lastShowBannerTime) > intervalTimes * 1000) {
            lastShowBannerTime = System.currentTimeMillis();
            loadPortraitAd();
        }else{
            // An ad that loaded while hidden has not been put into the container yet.
            if(mBannerAd != null && mContainer.getChildCount() == 0){
                mBannerAd.show(BannerAds.this);
            }
            setBannerView(true);
        }
    }

    public void hideBanner(){
        Log.e(TAG, "==== 请求隐藏Banner ====");
        // Clearing isShow also keeps a load that is still pending from showing the ad.
        isShow = false;
        setBannerView(false);
    }

    private void setBannerView(boolean show){
        if(show){
            mContainer.setVisibility(View.VISIBLE);
        }else{
            mContainer.setVisibility(View.GONE);
        }
    }

    protected void delayLoadAd() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPortraitAd();
            }
        }, 30*1000);
    }

    //广告关闭后x秒内禁止显示广告
    private void forbidShowAd(int timerSec){
        timerEnd = false;
        NativeAdvance.isManualClose = true;
        // Cancelling the old timer makes a second dismissal restart the window rather than run two
        // timers.
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread: it clears both flags, starts a reload and
                // cancels this task.
                timerEnd = true;
                NativeAdvance.isManualClose = false;
                loadPortraitAd();

                cancel();
            }
        }, timerSec * 1000);
    }

}
