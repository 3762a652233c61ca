/*
 * Shows web pages in an overlay added over the given activity's content view rather than on a
 * separate screen; init must run before openUrl, and the close button hides the overlay and blanks
 * the page.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.telvito.ylds.mi.R;

public class openHtml extends Activity {

    protected Context appContext = null;
    private View openView = null;
    private WebView webView = null;
    public void init( Context appContext){
        this.appContext = appContext;
        initView();
    }

    private void initView(){
        openView = LayoutInflater.from(appContext).inflate(R.layout.open_html,null);
        // 防止点击穿透到下层
        openView.setClickable(true);
        // appContext must be an Activity, or this cast fails.
        FrameLayout contentview = ((Activity) appContext).getWindow().getDecorView().findViewById(android.R.id.content);
        contentview.addView(openView);
        openView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openView.setVisibility(View.GONE);
                webView.loadUrl("about:blank");
            }
        });

        webView = openView.findViewById(R.id.webView);
        // Starts hidden; openUrl shows it, and repeated calls reuse the same view.
        openView.setVisibility(View.GONE);


    }

    public void openUrl(String url){
        openView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
