/*
 * Bottom native ad with three prepared layouts, one of which showAd picks by its style index. All
 * three views are added hidden to the content frame, each with its own close button, and
 * beforeRender points the base class fields at the chosen one so render fills only that view.
 * Reloads run at most once per pending timer, every AppActivity.bottomNativeRefreshDur seconds.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.telvito.ylds.mi.R;

import java.util.ArrayList;
import java.util.List;

//底部原生
class NativeAdvanceBanner extends NativeAdvance {

    /**
     * styleType starts at 0 so the first view set is the default selection.
     */
    public NativeAdvanceBanner()
    {
        layoutId = R.layout.activity_native_advance_banner1;
        name = "NativeAdvanceMin";
        styleType = 0;

    }

    /**
     * The three lists are index-aligned: index 0 is banner1, 1 is banner2 and 2 is the alive
     * layout, so styleType must be 0, 1 or 2.
     */
    List<View> views = new ArrayList<>();
    List<AQuery> quers = new ArrayList<>();
    List<RelativeLayout> containers=new ArrayList<>(); //底部原生广告容器列表

    /**
     * Builds all three layouts up front instead of the single base layout, and ends by selecting
     * the first set so that hideAd and render work before any showAd.
     */
    @Override
    protected void initView() {
        View tmpView1 = LayoutInflater.from(appContext).inflate(R.layout.activity_native_advance_banner1, null);
        views.add(tmpView1);

        View tmpView2 = LayoutInflater.from(appContext).inflate(R.layout.activity_native_advance_banner2, null);
        views.add(tmpView2);

        View tmpView3 = LayoutInflater.from(appContext).inflate(R.layout.activity_native_advance_alive, null);
        views.add(tmpView3);

        AQuery tmpQuer1 = new AQuery(tmpView1);
        AQuery tmpQuer2 = new AQuery(tmpView2);
        AQuery tmpQuer3 = new AQuery(tmpView3);

        quers.add(tmpQuer1);
        quers.add(tmpQuer2);
        quers.add(tmpQuer3);

        FrameLayout frameLayout = ((Activity) appContext).getWindow().getDecorView().findViewById(android.R.id.content);
        frameLayout.addView(tmpView1);
        frameLayout.addView(tmpView2);
        frameLayout.addView(tmpView3);

        tmpQuer1.id(R.id.close_iv).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each close button hides only its own view before running the shared close hook
                // and lock.
                tmpView1.setVisibility(View.GONE);
                onClose();
                clickCloseBtn();
            }
        });

        tmpQuer2.id(R.id.close_iv).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tmpView2.setVisibility(View.GONE);
                onClose();
                clickCloseBtn();
            }
        });

        tmpQuer3.id(R.id.close_iv).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tmpView3.setVisibility(View.GONE);
                onClose();
                clickCloseBtn();
            }
        });

        tmpView1.setVisibility(View.GONE);
        tmpView2.setVisibility(View.GONE);
        tmpView3.setVisibility(View.GONE);

        //缓存容器
        RelativeLayout container1 = tmpView1.findViewById(R.id.native_ad_container);
        RelativeLayout container2 = tmpView2.findViewById(R.id.native_ad_container);
        RelativeLayout container3 = tmpView3.findViewById(R.id.native_ad_container);
        containers.add(container1);
        containers.add(container2);
        containers.add(container3);

        nativeView = tmpView1;
        mAQuery = tmpQuer1;
        container = container1;
    }

    @Override
    protected void beforeRender() {
        if(nativeView!=null) {
            nativeView.setVisibility(View.GONE);
        }
        nativeView = views.get(styleType);
        mAQuery = quers.get(styleType);
        container = containers.get(styleType);
    }

    //预加载
    private boolean loading = false;
    @Override
    protected void delayLoadAd() {
        if(loading) {
            Log.e(TAG,"delayLoadAd: have loading!");
            return;
        }
        loading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loadAd();
            }
        }, AppActivity.bottomNativeRefreshDur*1000);
    }
}
