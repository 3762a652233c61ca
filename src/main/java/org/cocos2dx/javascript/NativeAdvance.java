/*
 * Shows one native feed ad from the Xiaomi mediation SDK as an overlay on the activity's content
 * frame, and falls back to the app's banner when no usable ad is available. init must run first:
 * it stores the context, which must be an Activity (and an AppActivity for clicks), builds the
 * view, creates the MMAdFeed and starts the first load. onFeedAdLoaded caches the ad in
 * mTmpAdData, and showAd or the load callback calls render, which fills the views and registers
 * the ad for impression and click callbacks. Every render ends by scheduling another load, so the
 * cached ad keeps being refreshed. Subclasses change the layout, view selection and reload timing
 * through initView, beforeRender and delayLoadAd.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.telvito.ylds.mi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdvance implements MMAdFeed.FeedAdListener {

    public static String TAG = "NativeAdvance";
    protected Context appContext = null;

    protected MMAdFeed mNativeAdvanceAd;
    protected AQuery mAQuery;
    /**
     * Decides what a click does in onClickAd: true hides the ad view, false re-renders it one
     * second later.
     */
    protected boolean isFull = false;

    /**
     * Newest ad delivered by onFeedAdLoaded; it is only moved into mINativeAdData when render uses
     * it.
     */
    protected MMFeedAd mTmpAdData;
    /**
     * Ad currently bound to the views; render compares it with mTmpAdData to detect that a clicked
     * ad would be shown again.
     */
    protected MMFeedAd mINativeAdData;

    /**
     * Set by showAd and cleared by hideAd; render only makes the view visible while it is true,
     * and the banner is only shown while it is true.
     */
    protected boolean isShow = false;
    protected String statisticsData = "";
    protected boolean isClick = false;
    /**
     * Subclasses use it in beforeRender as an index into their lists of prepared views.
     */
    protected int styleType = 1;
    protected boolean failedShowBanner = true;//失败时，再展示banner
    /*根据页面的，是否展示图片，需要大图*/
    protected boolean needBigImg = false;
    /**
     * Reset by showAd and set when render actually makes the ad visible, so a later load callback
     * renders only when the last showAd had nothing to show.
     */
    protected boolean haveAdShow = false;
    /**
     * Static, so a close on any instance blocks showAd on every instance that checks it, for 30
     * seconds.
     */
    protected static boolean isManualClose = false;
    protected boolean checkIsManualClose = true;
    protected int layoutId = R.layout.activity_native_advance_insert2;
    protected String name = "NativeAdvance";
    /**
     * Ad unit id handed to MMAdFeed in initData.
     */
    protected String nativeId = "YOUR_NATIVE_AD_ID";

    RelativeLayout container;
    View nativeView;
    /**
     * Vertical offset from showAd, applied with setTranslationY on the ad container at the end of
     * render.
     */
    protected int offy;

    /**
     * Holds the ad being rendered; render sets it and reads it back to call registerView. setValue
     * must run on the main thread.
     */
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();

    /**
     * Order matters: the context is needed by the image loader and initView, and initData must
     * create the MMAdFeed before loadAd, which does nothing without it.
     */
    public void init(Context context) {
        appContext = context;

        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(appContext);
        ImageLoader.getInstance().init(config);
        initView();
        initData();
        loadAd();
    }

    /**
     * Starts the 30 second lock only if none is running, so a second close inside the window does
     * not extend it; the lock ends 30 seconds after the first close. The Handler uses the calling
     * thread's looper, here the UI thread of the click.
     */
    protected void clickCloseBtn() {
        if (checkIsManualClose && !isManualClose) {
            isManualClose = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isManualClose = false;
                }
            }, 30 * 1000);
        }
    }

    protected void initView() {
        // Inflated without a parent and then added directly to the activity's content frame, so it
        // overlays the whole screen content; it stays GONE until render shows it.
        nativeView = LayoutInflater.from(appContext).inflate(layoutId, null);
        container = nativeView.findViewById(R.id.native_ad_container);
        mAQuery = new AQuery(nativeView);
        FrameLayout frameLayout = ((Activity) appContext).getWindow().getDecorView().findViewById(android.R.id.content);
        frameLayout.addView(nativeView);
        mAQuery.id(R.id.close_iv).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeView.setVisibility(View.GONE);
                onClose();
                clickCloseBtn();
            }
        });
        nativeView.setVisibility(View.GONE);
    }

    private void initData() {
        // Since nothing has been rendered when init runs, this creates the feed loader once at
        // start-up.
        if (mINativeAdData == null) {
            //原生
            mNativeAdvanceAd = new MMAdFeed(appContext, nativeId);
            mNativeAdvanceAd.onCreate();
        }
    }

    /*开始加载广告信息*/
    public void loadAd() {
        // Requests one ad with 240x240 images; the SDK answers through onFeedAdLoaded or
        // onFeedAdLoadError on this object.
        if (mNativeAdvanceAd != null) {
            Log.e(TAG, "==== 加载原生广告 ===="+ name);
            MMAdConfig config = new MMAdConfig();
            //在应用内自定义原生广告的宽高
            config.imageWidth = 240;
            config.imageHeight = 240;

            //一次加载广告数量
            config.adCount = 1;
            mNativeAdvanceAd.load(config, this);
        }
    }

    public void hideAd() {
        nativeView.setVisibility(View.GONE);
        isShow = false;
        // Passing false always hides the banner, provided failedShowBanner allows banner control
        // at all.
        ShowAndHideBanner(false);
    }

    public void showAd(boolean _isFull, int _offy, String _statisticsData, int _styleType, boolean _isShow) {
        // During the close lock the call returns before any state changes, so isShow and offy keep
        // their old values.
        if (checkIsManualClose && isManualClose) {
            Log.e(TAG, "手动关闭了banner原生，30秒内不能显示");
            return;
        }
        offy = _offy;
        isFull = _isFull;
        isShow = true;
        statisticsData = _statisticsData;
        styleType = _styleType;
        // Cleared so that if render finds no ad now, the next successful load renders on its own.
        haveAdShow = false;
        // beforeRender runs first so subclasses can switch nativeView, mAQuery and container
        // before render uses them.
        beforeRender();
        render();
    }

    protected void ShowAndHideBanner(boolean show) {
        // The banner is shown only when both the caller asks for it and the ad is meant to be
        // showing; for example show=true after hideAd (isShow false) hides the banner.
        if (failedShowBanner == false) {
            return;
        }
        if (show && isShow) {
            AppActivity.showBannerAd();
        } else {
            AppActivity.hideBannerAd();
        }
    }

    /**
     * Has three outcomes: no cached ad shows the banner instead, a cached ad that was already
     * clicked is not shown again, and otherwise the ad is bound to the views. All three end with
     * delayLoadAd, so each render schedules the next load.
     */
    protected void render() {
        if (mTmpAdData != null) {
            // The same ad object after a click means no new ad arrived since; the touch area is
            // disabled and the banner takes over if the ad view is not already visible.
            if (mINativeAdData == mTmpAdData && isClick) {
                mAQuery.id(R.id.touch_ad).clickable(false);
                mAQuery.id(R.id.close_iv).clickable(true);
                Log.e(TAG, "==== 原生显示失败,数据已使用过了====" + name);
                if (nativeView.getVisibility() != View.VISIBLE) {
                    ShowAndHideBanner(true);
                }
                onClose();
            } else {
                mINativeAdData = mTmpAdData;
                // When not requested the views are still filled while hidden, so a later showAd
                // can reuse this ad.
                if (isShow) {
                    nativeView.setVisibility(View.VISIBLE);
                    ShowAndHideBanner(false);
                    haveAdShow = true;
                    Log.e(TAG, "==== 原生显示 ====" + name);
                }

                // The first image is the big image, or null when the ad has none.
                String bigImgUrl = mINativeAdData.getImageList().size() > 0 ? mINativeAdData.getImageList().get(0).getUrl() : null;
                String smallImgUrl = mINativeAdData.getIcon().getUrl();
                // Prefers the big image or the icon according to needBigImg, and falls back to the
                // other one; if neither exists the image view keeps its previous content.
                if (needBigImg) {
                    Log.e(TAG, "==== 需要显示大图 ====");
                    if (bigImgUrl != null && mINativeAdData.getImageList().size() > 0) {
                        Log.e(TAG, "====大图URL ====" + bigImgUrl);
                        showImage(bigImgUrl, nativeView.findViewById(R.id.img_iv));
                    } else if (smallImgUrl != null) {
                        Log.e(TAG, "==== (空缺替换)小图URL ====" + smallImgUrl);
                        showImage(smallImgUrl, nativeView.findViewById(R.id.img_iv));
                    } else {
                        Log.e(TAG, "==== 1大小图URL都为空 ====");
                        Log.e(TAG, "==== 1小图URL ====" + smallImgUrl);
                        Log.e(TAG, "==== 1大图URL ====" + bigImgUrl);
                    }
                } else {
                    Log.e(TAG, "==== 需要显示小图 ====");
                    if (smallImgUrl != null) {
                        Log.e(TAG, "==== 小图URL ====" + smallImgUrl);
                        showImage(smallImgUrl, nativeView.findViewById(R.id.img_iv));
                    } else if (bigImgUrl != null && mINativeAdData.getImageList().size() > 0) {
                        Log.e(TAG, "==== (空缺替换)大图URL ====" + bigImgUrl);
                        showImage(bigImgUrl, nativeView.findViewById(R.id.img_iv));
                    } else {
                        Log.e(TAG, "==== 2大小图URL都为空 ====");
                        Log.e(TAG, "==== 2小图URL ====" + smallImgUrl);
                        Log.e(TAG, "==== 2大图URL ====" + bigImgUrl);
                    }
                }

                Log.e(TAG, "==== 广告标题 ====" + mTmpAdData.getTitle());
                Log.e(TAG, "==== 广告描述 ====" + mTmpAdData.getDescription());
                Log.e(TAG, "==== 广告大图 ====" + getImageUrl(mTmpAdData));
                Log.e(TAG, "==== 广告小图 ====" + mTmpAdData.getIcon().getUrl());
                Log.e(TAG, "==== 广告类型 ====" + getInteractType(mTmpAdData.getInteractionType()));
                Log.e(TAG, "==== 广告标识 ====" + mTmpAdData.getBrand());
                Log.e(TAG, "==== 按钮文案 ====" + mTmpAdData.getCTAText());
                Log.e(TAG, "==== 广告样式 ====" + getAdStyleName(mTmpAdData.getPatternType()));
                // The brand value is loaded as an image URL into the logo view.
                if (mINativeAdData.getBrand() != null) {
                    showImage(mINativeAdData.getBrand(), nativeView.findViewById(R.id.logo_iv));
                }


                // Stored in the LiveData first because registerView below reads the ad back from
                // it.
                mAd.setValue(mINativeAdData);
                mAQuery.id(R.id.title_tv).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
                mAQuery.id(R.id.desc_tv).text(mINativeAdData.getDescription() != null ? mINativeAdData.getDescription() : "");
                mAQuery.id(R.id.click_bn).text(mINativeAdData.getCTAText() != null ? mINativeAdData.getCTAText() : "");

                // Only the touch_ad container takes clicks; the call-to-action button is made
                // non-clickable, so its taps are handled by the container that registerView
                // receives.
                mAQuery.id(R.id.touch_ad).clickable(true);
                mAQuery.id(R.id.close_iv).clickable(true);
                mAQuery.id(R.id.click_bn).clickable(false);

                ViewGroup adContainerView = nativeView.findViewById(R.id.touch_ad);
                View imageView = nativeView.findViewById(R.id.img_iv);
                List<View> imageViewList = new ArrayList<>();
                imageViewList.add(imageView);
                // Registers touch_ad as the click area and img_iv as the single image view; the
                // SDK then reports impression (statistics type 0) and click (type 1), and a click
                // sets isClick so the next render of this same ad takes the reuse branch.
                mAd.getValue().registerView(appContext, adContainerView, imageView, imageViewList, null, null, new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        Log.e(TAG, "==== 原生广告显示成功 ==== " + name);
                        onShowAd();
                        statisticsShowOrClick(statisticsData, 0);

                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        Log.e(TAG, "==== 原生广告被点击 ===="+name);
                        isClick = true;
                        onClickAd();
                        statisticsShowOrClick(statisticsData, 1);

                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        Log.e(TAG, "==== 原生广告显示异常 ====" + "mmFeedAd: " + mmFeedAd + "mmAdError: " + mmAdError);
                    }
                }, null);

                container.setTranslationY(offy);
            }
        } else {
            // No ad has loaded yet, so the banner is shown instead and the onClose hook runs as if
            // the ad were closed.
            ShowAndHideBanner(true);
            onClose();
            Log.e(TAG, "==== 原生显示失败,数据为空 ====" + name);
        }
        delayLoadAd();
    }

    /*统计展示和点击*/
    public void statisticsShowOrClick(String _statisticsData, int type) {
        if (_statisticsData.length() > 0) {
            Log.e(TAG, _statisticsData + "_" + type);
            String typeNameStr = "";
            if (_statisticsData.equals("ad_jjc_start")) {
                typeNameStr = "竞技场-开局原生-";
            } else if (_statisticsData.equals("ad_bsc_start")) {
                typeNameStr = "比赛场-开局原生-";
            } else if (_statisticsData.equals("ad_getgold")) {
                typeNameStr = "获得金币原生-";
            } else if (_statisticsData.equals("ad_jjc_ready")) {
                typeNameStr = "竞技场-准备界面原生-";
            } else if (_statisticsData.equals("aad_wakeup")) {
                typeNameStr = "后台唤醒原生-";
            }
            umengManager.getInstance().onEvent(_statisticsData, typeNameStr + (type == 0 ? "展示" : "点击"));
        }
    }

    /**
     * Base reload: one second after each call, with no guard, so every call schedules its own
     * load.
     */
    protected void delayLoadAd() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 1000);
    }

    /**
     * Re-renders only if the ad is still meant to be showing one second later; used after a click
     * on a non-full ad, when the reuse branch in render handles an ad that has not been replaced.
     */
    protected void delayRender() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    render();
                }
            }
        }, 1000);
    }

    private void showImage(String url, ImageView imageView) {
        // Uses the image loader singleton that init configured.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        Log.e(TAG, "==== 原生广告加载_成功 ===="+ name);
        //广告加载成功后的回调方法
        if (list != null && list.size() > 0) {
            //获取到广告
            mTmpAdData = list.get(0);
            isClick = false;
            if (haveAdShow == false && isShow) {
                render();//如果没有显示
            }
            Log.e(TAG, "==== 原生广告请求数据成功 ====");

        }
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        Log.e(TAG, "==== 原生广告加载_失败 ====" + "错误码：" + mmAdError);
        // Retries through delayLoadAd, so the reload timing of a subclass also applies to errors.
        delayLoadAd();
    }

    /**
     * Hook run when the ad is closed, clicked or cannot be shown; empty here.
     */
    protected void onClose() {

    }

    /**
     * Hook run when the SDK reports the ad as shown; empty here.
     */
    protected void onShowAd() {

    }

    /**
     * Notifies the activity, runs the close hook, then either hides the view (isFull) or
     * re-renders after one second.
     */
    protected void onClickAd() {
        sendClickMsg();
        onClose();
        if (isFull) {
            nativeView.setVisibility(View.GONE);
            mAQuery.id(R.id.close_iv).clickable(true);
        } else {
            delayRender();
        }
    }

    /**
     * Hook run by showAd just before render; empty here.
     */
    protected void beforeRender() {

    }

    /**
     * Joins the URLs of all images, each followed by a newline: two images "a" and "b" give
     * "a\nb\n", no images give "".
     */
    private String getImageUrl(MMFeedAd mmFeedAd) {
        StringBuilder sb = new StringBuilder();
        for (MMAdImage image : mmFeedAd.getImageList()) {
            sb.append(image.getUrl() + "\n");
        }
        return sb.toString();
    }

    /**
     * Requires appContext to be an AppActivity, or the cast fails.
     */
    protected void sendClickMsg() {
        ((AppActivity) appContext).javaShowExitDialog();
    }

    /**
     * Label for logging only; pattern types 0, 3 and any unlisted value all give the same
     * "unknown" label.
     */
    private String getAdStyleName(int patternType) {
        String tmpStr = "未知";
        if (patternType == 0) {
            tmpStr = "未知";
        } else if (patternType == 1) {
            tmpStr = "大图";
        } else if (patternType == 2) {
            tmpStr = "小图";
        } else if (patternType == 3) {

        } else if (patternType == 4) {
            tmpStr = "组图";
        }
        return tmpStr;
    }

    /**
     * Label for logging only; type 0 gets its own label, different from the one for unlisted
     * values.
     */
    private String getInteractType(int type) {
        String tmpStr = "未知1";
        if (type == 0) {
            tmpStr = "未知2";
        } else if (type == 1) {
            tmpStr = "下载";
        } else if (type == 2) {
            tmpStr = "网页";
        } else if (type == 3) {
            tmpStr = "链接";
        } else if (type == 4) {
            tmpStr = "打电话";
        }
        return tmpStr;
    }

}
