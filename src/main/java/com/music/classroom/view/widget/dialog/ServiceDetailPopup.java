/*
 * Popup that shows one service's page in a web view, with OK and close buttons. The constructor
 * configures the web view, with zoom and its controls turned off and JavaScript on, and starts
 * loading right away. The address is a fixed base from UrlConfig with the service id appended.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.config.UrlConfig;
import com.music.classroom.view.widget.LollipopFixedWebView;

import razerdp.basepopup.BasePopupWindow;

public class ServiceDetailPopup extends BasePopupWindow implements View.OnClickListener {

    private ImageView ivClose;
    private TextView tvOk;
    private LollipopFixedWebView webView;
    private WebSettings webSettings;

    public ServiceDetailPopup(Activity context, int serviceId) {
        super(context);

        ivClose = (ImageView) findViewById(R.id.ivClose);
        webView = (LollipopFixedWebView) findViewById(R.id.webView);
        tvOk = (TextView) findViewById(R.id.tvOk);
        ivClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        webSettings.setBuiltInZoomControls(false);// 隐藏webview缩放按钮
        webSettings.setSupportZoom(false); // 禁用缩放
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);


        // The id is appended as text to the configured base; for example, serviceId 12 yields that
        // base followed by "12", and no separator is added here.
        String url = UrlConfig.getServiceF + serviceId;
        webView.loadUrl(url);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_service_detail);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlServiceDetail);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public void onClick(View v) {

        // Only ivClose and tvOk are registered with this listener, so every click that arrives
        // here closes the popup.
        dismiss();

    }

    /**
     * Each popup is built for a single show, so closing it also releases the web view.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Loading is stopped before destroy, and both run after the popup is dismissed; the web
        // view cannot be used again afterwards.
        webView.stopLoading();
        webView.destroy();
    }

}
