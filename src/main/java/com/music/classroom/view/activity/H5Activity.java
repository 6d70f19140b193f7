/*
 * Shows a web page in a portrait-locked WebView. onCreate inflates the views, wires the back
 * button, and configures WebSettings with zoom off and JavaScript on. It also exposes this
 * activity to page scripts under the name "Android" and loads the "url" extra, showing the "title"
 * extra as the heading. A WebChromeClient uses ivImage as a loading indicator that stays visible
 * until progress reaches 100. onDestroy stops and destroys the WebView before calling super.
 */
package com.music.classroom.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.LollipopFixedWebView;

/**
 * @类的用途 h5的跳转界面
 */
public class H5Activity extends BaseActivity {

    private View viewBack;
    private TextView tvTitle;
    private LollipopFixedWebView webView;
    private WebSettings webSettings;
    /**
     * Loading indicator, visible while page progress is below 100.
     */
    private ImageView ivImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initViews must run first: initListeners and the settings code below dereference viewBack
        // and webView.
        initViews();
        initListeners();
        webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);

        webSettings.setSupportZoom(false);
        //不显示缩放控件
        webSettings.setDisplayZoomControls(false);

        //启用JS 使得js和Android之间可以相互交互，默认false
        webSettings.setJavaScriptEnabled(true);

        //通过addJavascrinterface(Object, string)向Javascript中注入对象
        webView.addJavascriptInterface(this, "Android");
        //设置WebChromeClient类用于APP辅助WebView处理JavaScript的对话框，网站图间，网站Title，加载进度等

        //创建WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
        @Override
        //获得网页的加载进度并显示
        public void onProgressChanged(WebView view, int newProgress) {
            // Any value other than 100 shows the indicator again, so a later navigation within the
            // page brings it back until that load finishes.
            if (newProgress == 100) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    });
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
}

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        webView = findViewById(R.id.webView);
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped before destroy, and both happen before super.onDestroy while the view
        // still exists.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
