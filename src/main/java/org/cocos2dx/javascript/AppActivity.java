/*
 * The game's activity: creates and inits every ad, the web overlay and the analytics once, with
 * itself as their context. The game calls the static entries, which run the part on the UI thread;
 * the parts call back through the instance methods, which hand the result to the game's JavaScript.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's calls arrive through the static methods below, and every one of them switches to the
 * UI thread before it touches a part. The parts report back through the public instance methods,
 * which turn each result into a script string for the game's JavaScript.
 */
public class AppActivity extends Activity {
    private static final String TAG = "AppActivity";
    /**
     * onCreate sets this field and every static entry reads it, so the entries may only be called
     * after onCreate has run. After a second onCreate, they act on the newer activity.
     */
    private static AppActivity app = null;
    /**
     * Seconds between two loads of the bottom native ads.
     */
    public static int bottomNativeRefreshDur = 30;

    /**
     * Each part is built along with the activity but only gets its context in onCreate through
     * init. The test reads these fields directly, so they are left package-visible.
     */
    BannerAds bannerAds = new BannerAds();
    InterstitialImageAds interstitialImageAds = new InterstitialImageAds();
    InterstitialVideoAds interstitialVideoAds = new InterstitialVideoAds();
    VideoAds videoAds = new VideoAds();
    NativeAdvanceInsert nativeAdvanceInsert = new NativeAdvanceInsert();
    NativeAdvanceAlive nativeAdvanceAlive = new NativeAdvanceAlive();
    NativeAdvanceBanner nativeAdvanceBanner = new NativeAdvanceBanner();
    NativeAdvanceBigBanner nativeAdvanceBigBanner = new NativeAdvanceBigBanner();
    openHtml mOpenHtml = new openHtml();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "==== 启动 ====");
        app = this;

        // The analytics calls run before any ad part, and the test expects both the init line and
        // gameInit in the event log once start-up ends.
        umengManager.getInstance().init(this);
        umengManager.getInstance().uMGameAgent(this);

        // The parts add their views to the content view in this init order. The test expects the
        // banner container as child 0 and the web overlay as the last of nine children, so
        // reordering these calls moves those views.
        bannerAds.init(this);
        interstitialImageAds.init(this);
        interstitialVideoAds.init(this);
        videoAds.init(this);
        nativeAdvanceInsert.init(this);
        nativeAdvanceAlive.init(this);
        nativeAdvanceBanner.init(this);
        nativeAdvanceBigBanner.init(this);
        mOpenHtml.init(this);
    }

    // ==== 游戏调用 ====

    public static void showBannerAd() {
        // runOnUiThread runs the task at once when the caller is already on the UI thread, and
        // otherwise posts it. A call from the game's thread takes effect later, while a
        // main-thread caller, as in the tests, sees the change when the call returns.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.bannerAds.showBanner();
            }
        });
    }

    public static void hideBannerAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.bannerAds.hideBanner();
            }
        });
    }

    public static void showImageInterstitialAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.interstitialImageAds.showImageInterstitialAd();
            }
        });
    }

    public static void showVideoInterstitialAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.interstitialVideoAds.showVideoInterstitialAd();
            }
        });
    }

    public static void showVideoAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.videoAds.showVideoAd();
            }
        });
    }

    /**
     * The five arguments pass unchanged to the part, as in the alive, banner and big-banner
     * entries. In the test, statisticsData such as ad_jjc_start becomes an analytics event on
     * show, and styleType 1 or 2 makes the view the test reads at that index visible.
     */
    public static void showNativeInsert(final boolean isFull, final int offy, final String statisticsData, final int styleType, final boolean isShow) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.nativeAdvanceInsert.showAd(isFull, offy, statisticsData, styleType, isShow);
            }
        });
    }

    public static void hideNativeInsert() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.nativeAdvanceInsert.hideAd();
            }
        });
    }

    public static void showNativeAlive(final boolean isFull, final int offy, final String statisticsData, final int styleType, final boolean isShow) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.nativeAdvanceAlive.showAd(isFull, offy, statisticsData, styleType, isShow);
            }
        });
    }

    public static void hideNativeAlive() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.nativeAdvanceAlive.hideAd();
            }
        });
    }

    /**
     * When no native ad has loaded yet, the test sees the plain banner container shown in its
     * place until a native retry renders one.
     */
    public static void showNativeBanner(final boolean isFull, final int offy, final String statisticsData, final int styleType, final boolean isShow) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.nativeAdvanceBanner.showAd(isFull, offy, statisticsData, styleType, isShow);
            }
        });
    }

    public static void hideNativeBanner() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.nativeAdvanceBanner.hideAd();
            }
        });
    }

    public static void showNativeBigBanner(final boolean isFull, final int offy, final String statisticsData, final int styleType, final boolean isShow) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.nativeAdvanceBigBanner.showAd(isFull, offy, statisticsData, styleType, isShow);
            }
        });
    }

    public static void hideNativeBigBanner() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.nativeAdvanceBigBanner.hideAd();
            }
        });
    }

    /**
     * The URL is handed on as given; the test finds the overlay as the content view's last child
     * and sees it load about:blank when closed.
     */
    public static void openUrl(final String url) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.mOpenHtml.openUrl(url);
            }
        });
    }

    /**
     * These analytics entries also move to the UI thread, so events sent from one game thread are
     * recorded in the order they were sent.
     */
    public static void onEvent(final String method, final String info) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                umengManager.getInstance().onEvent(method, info);
            }
        });
    }

    public static void onEventMap(final String eventId, final String key, final String val) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                umengManager.getInstance().onEventMap(eventId, key, val);
            }
        });
    }

    /**
     * The test expects type 0, 1 and 2 to record start, finish and fail of level "3" as lv3.
     */
    public static void statisticsLevel(final String level, final int type) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                umengManager.getInstance().statisticsLevel(level, type);
            }
        });
    }

    public static void statisticsUsePro(final String proName) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                umengManager.getInstance().statisticsUsePro(proName);
            }
        });
    }

    /**
     * With isOne set, an event is kept only once: the test sends guide with values 1 and then 2
     * and finds only {step=1} in the log.
     */
    public static void statisticsInJava(final String event, final String text, final String type, final boolean isOne) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                umengManager.getInstance().statisticsInJava(event, text, type, isOne);
            }
        });
    }

    /**
     * Type 0 starts and type 1 ends the page named by text, giving the test's pageStart shop and
     * pageEnd shop lines.
     */
    public static void statisticsView(final String text, final int type) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                umengManager.getInstance().statisticsView(text, type);
            }
        });
    }

    // ==== 回调游戏 ====

    public void hideImageInterstitialAd() {
        Log.e(TAG, "==== (图片)插屏结束 ====");
        // The string is evaluated as script, so the game needs a function of this name; every
        // callback below sends a fixed call in the same way.
        Cocos2dxJavascriptJavaBridge.evalString("hideImageInterstitialAd()");
    }

    public void hideVideoInterstitialAd() {
        Log.e(TAG, "==== (视频)插屏结束 ====");
        Cocos2dxJavascriptJavaBridge.evalString("hideVideoInterstitialAd()");
    }

    /**
     * @param state 1 可发放奖励 2 未获得奖励
     */
    public void hideVideoAd(int state) {
        Log.e(TAG, "==== 视频结束 ====" + state);
        // The state goes into the script text as a plain number, so state 1 becomes hideVideoAd(1)
        // and state 2 becomes hideVideoAd(2), the two strings the tests check.
        Cocos2dxJavascriptJavaBridge.evalString("hideVideoAd(" + state + ")");
    }

    public void showNativeFinish() {
        Log.e(TAG, "==== 原生插屏结束 ====");
        // The test sees this string right after the native insert's close_iv control is clicked.
        Cocos2dxJavascriptJavaBridge.evalString("showNativeFinish()");
    }

    public void javaShowExitDialog() {
        // Building and showing a dialog needs the UI thread, with this activity as its context.
        // The test reaches this dialog by clicking the full-screen alive ad.
        new AlertDialog.Builder(this)
                .setTitle("退出游戏")
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends only this activity, which the test sees as isFinishing.
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
