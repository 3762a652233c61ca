/*
 * Robolectric tests that start AppActivity and drive it through its static entries and the
 * controls the ads put on screen. They check three things: the views under the content view, the
 * last script sent to the JavaScript bridge, and the analytics lines kept in the app's event file.
 * Ad loads are answered by posts to the main looper, so each test decides when they run by idling
 * the looper, moving its clock forward, or waiting for a Timer thread to post. startOffline makes
 * the start-up loads fail so that the paths without an ad can be tested.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvito.ylds.mi.R;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.MMAdView;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;
    private ViewGroup content;

    @Before
    public void setUp() {
        // Statics outlive a test: a lock left by the last one must not block this one.
        NativeAdvance.isManualClose = false;
        // A script left by an earlier test would otherwise pass this test's assertEquals on
        // lastScript.
        Cocos2dxJavascriptJavaBridge.lastScript = null;
    }

    private void start() {
        // setup() runs the activity through create, start and resume and idles the main looper
        // along the way, so start-up loads have already been answered when it returns.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /** Starts the app while the device is offline, so every first load fails, then goes online. */
    private void startOffline() {
        // answer() checks the active network only when its post runs, and setup runs those posts.
        // Clearing the network just around start() therefore fails every start-up load, and
        // restoring the saved info lets later loads succeed.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        start();
        shadowOf(manager).setActiveNetworkInfo(online);
    }

    private static void idleFor(long millis) {
        // Moves the looper clock forward and runs each task due by then, which reaches delayed
        // callbacks and refresh timers without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 2 s for a load that a Timer thread started to post its answer, then runs it. */
    private static void idleAfterTimer() throws InterruptedException {
        // The loop checks at most 200 times, 10 ms apart, for about 2 s of real time. It stops as
        // soon as the looper has work, because a post from a Timer thread arrives from another
        // thread and idle() alone would not wait for it.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        idle();
    }

    private static List<View> adViews(View root) {
        List<View> found = new ArrayList<>();
        // Depth-first walk, so ad views nested at any depth are found too.
        if (root instanceof MMAdView) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(adViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    private static Button button(View root, String text) {
        for (View ad : adViews(root)) {
            // Only direct children of each ad view are searched, and the label must match exactly.
            // The method returns null when no ad shows that control, and a later performClick on
            // it fails the test.
            for (int i = 0; i < ((ViewGroup) ad).getChildCount(); i++) {
                View child = ((ViewGroup) ad).getChildAt(i);
                if (child instanceof Button && text.equals(((Button) child).getText().toString())) return (Button) child;
            }
        }
        return null;
    }

    private String events() throws Exception {
        File file = new File(activity.getFilesDir(), UMConfigure.EVENT_FILE);
        // UTF-8 because some kept labels are Chinese; the file does not exist until something has
        // been recorded.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void appStartSetsEveryPartGoing() throws Exception {
        start();
        // Banner container, insert, alive, three bottom and two big-banner views, web overlay.
        assertEquals(9, content.getChildCount());
        // The reward video part must already hold a loaded ad right after start-up.
        assertNotNull(activity.videoAds.mAd.getValue());
        assertTrue(events().contains("init YOUR_UMENG_APP_KEY i3game"));
        assertTrue(events().contains("gameInit"));
    }

    @Test
    public void bannerShowsHidesAndLocksAfterDismissal() {
        startOffline();
        ViewGroup container = (ViewGroup) content.getChildAt(0);
        // The failed first load lets this show reload at once.
        AppActivity.showBannerAd();
        // A load that answers with no ad leaves nothing to show.
        activity.bannerAds.onBannerAdLoaded(new ArrayList<>());
        // This idle answers the reload that the show started, now online, which puts exactly one
        // banner view into the container.
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, adViews(container).size());

        // No idle is needed here, because on the main thread runOnUiThread runs the hide at once.
        AppActivity.hideBannerAd();
        assertEquals(View.GONE, container.getVisibility());
        AppActivity.showBannerAd();
        assertEquals(View.VISIBLE, container.getVisibility());

        // The × control destroys the banner view and reports a dismissal, which sets the shared
        // NativeAdvance.isManualClose lock.
        button(container, "×").performClick();
        assertTrue(adViews(container).isEmpty());
        AppActivity.hideBannerAd();
        AppActivity.showBannerAd();
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(NativeAdvance.isManualClose);
    }

    @Test
    public void bannerLoadedBeforeAnyShowIsShownOnTheFirstRequest() {
        start();
        // Start-up was online, so the first load was answered during setup and the show finds an
        // ad without idling.
        AppActivity.showBannerAd();
        assertEquals(1, adViews(content.getChildAt(0)).size());
    }

    @Test
    public void imageInterstitialEndsInTheGameHearingOfIt() {
        start();
        AppActivity.showImageInterstitialAd();
        idle();
        button(content, "关闭").performClick();
        assertTrue(adViews(content).isEmpty());
        assertEquals("hideImageInterstitialAd()", Cocos2dxJavascriptJavaBridge.lastScript);
    }

    @Test
    public void videoInterstitialEndsAndThenCoolsDown() {
        start();
        AppActivity.showVideoInterstitialAd();
        idle();
        button(content, "关闭").performClick();
        // The end reaches the game only after a short delay, so 200 ms of looper time is run
        // first.
        idleFor(200);
        assertEquals("hideVideoInterstitialAd()", Cocos2dxJavascriptJavaBridge.lastScript);

        Cocos2dxJavascriptJavaBridge.lastScript = null;
        // Asked again right away, no ad is put up, but the end is still reported, so the game is
        // not left waiting.
        AppActivity.showVideoInterstitialAd();
        idleFor(200);
        assertTrue(adViews(content).isEmpty());
        assertEquals("hideVideoInterstitialAd()", Cocos2dxJavascriptJavaBridge.lastScript);
    }

    @Test
    public void rewardVideoPlayedToItsEndReportsTheReward() {
        start();
        AppActivity.showVideoAd();
        idle();
        assertNotNull(button(content, "跳过"));
        // 15,000 ms of looper time plays the video to its end, after which a 关闭 control is
        // offered, and closing reports state 1.
        idleFor(15 * 1000);
        button(content, "关闭").performClick();
        idleFor(200);
        assertEquals("hideVideoAd(1)", Cocos2dxJavascriptJavaBridge.lastScript);
    }

    @Test
    public void rewardVideoSkippedOrMissingReportsNoReward() throws Exception {
        startOffline();
        AppActivity.showVideoAd();
        // The offline start-up left no loaded ad, so the show puts up no view and reports no
        // reward after a short delay.
        idleFor(200);
        assertTrue(adViews(content).isEmpty());
        assertEquals("hideVideoAd(2)", Cocos2dxJavascriptJavaBridge.lastScript);

        // Each end without a reward loads the next ad, so every later request plays one.
        for (int i = 0; i < 2; i++) {
            // Cleared each round so the assertion sees only this round's end.
            Cocos2dxJavascriptJavaBridge.lastScript = null;
            // Waits for the reload that a Timer thread starts after the previous end.
            idleAfterTimer();
            AppActivity.showVideoAd();
            button(content, "跳过").performClick();
            idleFor(200);
            assertEquals("hideVideoAd(2)", Cocos2dxJavascriptJavaBridge.lastScript);
        }
    }

    @Test
    public void nativeInsertShowReachesAnalyticsAndItsCloseTellsTheGame() throws Exception {
        start();
        AppActivity.showNativeInsert(false, 0, "ad_jjc_start", 1, true);
        View view = activity.nativeAdvanceInsert.nativeView;
        ImageView image = view.findViewById(R.id.img_iv);
        // Checked before idling, because the image request is made during the show call itself;
        // its URL must carry no line break.
        assertFalse(ImageLoader.getInstance().getLoadingUriForView(image).contains("\n"));
        idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(events().contains("event ad_jjc_start 竞技场-开局原生-展示"));

        // close_iv hides the view at once and tells the game.
        view.findViewById(R.id.close_iv).performClick();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("showNativeFinish()", Cocos2dxJavascriptJavaBridge.lastScript);
    }

    @Test
    public void nativeAliveClickAsksToExit() {
        start();
        AppActivity.showNativeAlive(true, 0, "", 1, true);
        idle();
        View touch = activity.nativeAdvanceAlive.nativeView.findViewById(R.id.touch_ad);
        touch.performClick();
        // A full-screen ad hides on its click.
        assertEquals(View.GONE, activity.nativeAdvanceAlive.nativeView.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // performClick fires the listener even though the view is now GONE, so the same path opens
        // the dialog again, and this time OK finishes the activity.
        touch.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeBannerWithoutAdFallsBackToTheBannerUntilOneLoads() {
        startOffline();
        ViewGroup banner = (ViewGroup) content.getChildAt(0);
        // Style 2 while no native ad has loaded, so the plain banner container is shown instead.
        AppActivity.showNativeBanner(false, 0, "", 2, true);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, adViews(banner).size());

        // The native retry after its failed load renders the ad and hides the banner.
        idleFor(AppActivity.bottomNativeRefreshDur * 1000);
        // bottomNativeRefreshDur of 30 gives 30,000 ms, the retry delay. After it, the style-2
        // native view is visible and the fallback banner is hidden again.
        View view = activity.nativeAdvanceBanner.views.get(2);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());

        AppActivity.hideNativeBanner();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void nativeBigBannerShowsTheChosenStyleHidesAndLocksAfterClose() {
        start();
        AppActivity.showNativeBigBanner(false, 0, "", 1, true);
        // No idle is needed, because the big banner's ad loaded during setup and the show renders
        // style 1 right away.
        View view = activity.nativeAdvanceBigBanner.views.get(1);
        assertEquals(View.VISIBLE, view.getVisibility());
        AppActivity.hideNativeBigBanner();
        assertEquals(View.GONE, view.getVisibility());

        AppActivity.showNativeBigBanner(false, 0, "", 1, true);
        // close_iv sets the lock, so the next show leaves the view hidden.
        view.findViewById(R.id.close_iv).performClick();
        AppActivity.showNativeBigBanner(false, 0, "", 1, true);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void webOverlayOpensAUrlAndCloses() {
        start();
        AppActivity.openUrl("https://example.com/rules.html");
        // The overlay is the last child because mOpenHtml is initialised last.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        WebView webView = overlay.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("https://example.com/rules.html", shadowOf(webView).getLastLoadedUrl());

        overlay.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void umengKeepsEventsLevelsItemsPagesAndTheOnceOnlyEventOnce() throws Exception {
        start();
        AppActivity.onEvent("share", "wechat");
        AppActivity.statisticsLevel("3", 0);
        AppActivity.statisticsLevel("3", 1);
        AppActivity.statisticsLevel("3", 2);
        AppActivity.statisticsUsePro("hint");
        // isOne is set on both calls, so only the first value is kept.
        AppActivity.statisticsInJava("guide", "step", "1", true);
        AppActivity.statisticsInJava("guide", "step", "2", true);
        AppActivity.statisticsView("shop", 0);
        AppActivity.statisticsView("shop", 1);
        String events = events();
        for (String line : new String[]{"event share wechat", "startLevel lv3", "finishLevel lv3", "failLevel lv3",
                "use hint 1 1.0", "event guide {step=1}", "pageStart shop", "pageEnd shop"}) {
            // Matching with the trailing newline means the recorded line must end there, so a
            // longer line that shares the prefix does not pass.
            assertTrue(line, events.contains(line + "\n"));
        }
        assertFalse(events.contains("event guide {step=2}"));
    }
}
