/*
 * Loads and shows a reward video through the mediation SDK and reports the result to AppActivity.
 * init creates the loader and requests the first ad, and the loaded ad is kept in mAd. showVideoAd
 * plays it once, and a close, skip, play error or missing ad each end in videoPlayEnd, which sends
 * hideVideoAd the reward state. A reward starts the next load at once, an end without one starts it
 * there, and a load error retries after two seconds.
 */
package org.cocos2dx.javascript;

import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Timer;
import java.util.TimerTask;

public class VideoAds implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener{
    private final String TAG = "VideoAds";
    private AppActivity this_activity = null;

    private MMAdRewardVideo mRewardVideoAd;

    public MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData();

    Timer timer = null;
    /**
     * Reset to 2 by each show request and set to 1 only in onAdReward, so hideVideoAd gets 1 only
     * when that play earned it.
     */
    private int videoAwardState = 2; // 1 可发放奖励 2 未获得奖励
    private boolean isExistAd = false; // 是否存在视频资源，
    /**
     * Guards videoPlayEnd so that only the first ending callback after a show reaches the
     * activity.
     */
    private boolean isShowAdStatus = false; // 是否执行了视频播放命令，播放结束会通知app

    public VideoAds(){
    }

    public void init(AppActivity appContext){
            this_activity = appContext;
            mRewardVideoAd = new MMAdRewardVideo(this_activity, "YOUR_VIDEO_SLOT_ID");
            mRewardVideoAd.onCreate();

            loadPortraitAd();//请求广告资源
    }

    //请求广告资源
    private void loadPortraitAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true; //是否支持DL广告
        adConfig.imageHeight = 1920; //待请求广告视图高度
        adConfig.imageWidth = 1080;  //待请求广告视图宽度
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 5; //激励数量
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(this_activity);
        mRewardVideoAd.load(adConfig, this);
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
        Log.e(TAG,"==== 视频广告资源请求成功 ====" + ad);
        if(ad != null) {
            isExistAd = true;

            mAd.setValue(ad);
        }
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError error) {
        Log.e(TAG,"==== 视频广告资源请求失败 ====error: " + error);
        //失败重试
        delayLoad(2);
    }

    @Override
    public void onAdShown(MMRewardVideoAd mmAd) {
        Log.e(TAG,"==== 开始播放视频 ====");
    }

    @Override
    public void onAdClicked(MMRewardVideoAd mmAd) {
        Log.e(TAG,"==== 视频广告被点击 ====");
    }

    @Override
    public void onAdError(MMRewardVideoAd mmAd, MMAdError error) {
        Log.e(TAG,"==== 视频广告播放失败 ====" + error);
        videoPlayEnd();
    }

    @Override
    public void onAdClosed(MMRewardVideoAd mmAd) {
        Log.e(TAG,"==== 视频广告关闭 ====");
        videoPlayEnd();
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmAd) {
    }


    @Override
    public void onAdReward(MMRewardVideoAd mmAd, MMAdReward mmAdReward) {
        Log.e(TAG,"==== 视频广告播放完成,可发放奖励 ====");
        videoAwardState = 1;

        // Starts the next load at once so an ad is ready for the next request; videoPlayEnd still
        // waits for the close or skip callback.
        delayLoad(0);
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmAd) {
        Log.e(TAG,"==== 跳过视频广告 ====" + mmAd);
        videoPlayEnd();

    }

    public void showVideoAd(){

        Log.e(TAG,"==== 请求显示视频 ====");
        videoAwardState = 2;

        isShowAdStatus = true;

        if(isExistAd == true) { //防止异常情况
            // The loaded ad is used only once: clearing the flag here means a second show before
            // onRewardVideoAdLoaded fires ends at once with state 2.
            isExistAd = false;
            mAd.getValue().setInteractionListener(this);
            mAd.getValue().showAd(this_activity);//展示广告
        } else {
            // With no ad, the game still gets hideVideoAd(2) after 200 ms, because isShowAdStatus
            // was just set.
            videoPlayEnd();
        }
    }

    public void videoPlayEnd() {
        if(isShowAdStatus == true) { // 防止重复调用
            isShowAdStatus = false;

            Log.e(TAG,"==== 视频结束回调 ====" + videoAwardState);
            // Without a reward, onAdReward started no load, so the next ad is loaded here.
            if(videoAwardState != 1) {
                delayLoad(0);
            }

            // videoAwardState is read when the runnable runs, 200 ms later, not when it is posted.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    this_activity.hideVideoAd(videoAwardState);
                }
            },200);
        }
    }

    // 延迟加载视频资源
    private void delayLoad(int second) {
        // Cancelling the old Timer keeps at most one delayed load pending, so a new call replaces
        // one already scheduled.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        timer.schedule(new TimerTask() {
            public void run() {

                loadPortraitAd();

                this.cancel();
            }
        },second*1000);
    }
}
