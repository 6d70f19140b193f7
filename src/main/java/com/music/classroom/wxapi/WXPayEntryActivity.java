/*
 * Receives WeChat results for this entry screen, forwards those of type 5 as a WeiXinEvent on the
 * default EventBus, and then closes. Results arrive through handleIntent in onCreate and in
 * onNewIntent, which calls onResp.
 */
package com.music.classroom.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.event.WeiXinEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    
    private IWXAPI wxAPI;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxAPI.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxAPI.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("payLog","微信支付回调 返回错误码:"+baseResp.errCode+" 错误名称:"+baseResp.errStr);

        // Only type 5 results post an event, built from 3, the result's error code and an empty
        // message. Every result still finishes the screen.
        if (baseResp.getType() == 5) {
            WeiXinEvent payEvent;
            payEvent = new WeiXinEvent(3, baseResp.errCode, "");
            EventBus.getDefault().post(payEvent);
        }
        finish();
    }
    
    @Override
    public void onReq(BaseReq baseReq) {

    }
}
