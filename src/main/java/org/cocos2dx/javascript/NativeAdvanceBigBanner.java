/*
 * Large-image bottom native ad with two prepared layouts, chosen per showAd by the style index.
 * needBigImg makes render prefer the big image and fall back to the icon. Both views sit hidden in
 * the content frame, and beforeRender switches the base class fields to the chosen one. Reloads
 * repeat every AppActivity.bottomNativeRefreshDur seconds with a single pending timer.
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

public class NativeAdvanceBigBanner extends NativeAdvance {
    /**
     * Starts on index 0 and asks render for the big image instead of the icon.
     */
    public  NativeAdvanceBigBanner()
    {
        layoutId = R.layout.activity_native_advance_banner1;
        name = "NativeAdvanceMin";
        styleType = 0;

        needBigImg = true;
    }

    /**
     * Index-aligned lists: 0 is the banner3 layout and 1 is banner4, so styleType must be 0 or 1
     * here.
     */
    List<View> views = new ArrayList<>();
    List<AQuery> quers = new ArrayList<>();
    List<RelativeLayout> containers=new ArrayList<>(); //底部原生广告容器列表

    @Override
    protected void initView() {
        View tmpView1 = LayoutInflater.from(appContext).inflate(R.layout.activity_native_advance_banner3, null);
        views.add(tmpView1);

        View tmpView2 = LayoutInflater.from(appContext).inflate(R.layout.activity_native_advance_banner4, null);
        views.add(tmpView2);

        AQuery tmpQuer1 = new AQuery(tmpView1);
        AQuery tmpQuer2 = new AQuery(tmpView2);

        quers.add(tmpQuer1);
        quers.add(tmpQuer2);

        FrameLayout frameLayout = ((Activity) appContext).getWindow().getDecorView().findViewById(android.R.id.content);
        frameLayout.addView(tmpView1);
        frameLayout.addView(tmpView2);

        tmpQuer1.id(R.id.close_iv).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        tmpView1.setVisibility(View.GONE);
        tmpView2.setVisibility(View.GONE);

        //缓存容器
        RelativeLayout container1 = tmpView1.findViewById(R.id.native_ad_container);
        RelativeLayout container2 = tmpView2.findViewById(R.id.native_ad_container);
        containers.add(container1);
        containers.add(container2);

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
