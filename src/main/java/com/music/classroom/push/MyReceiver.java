/*
 * Receives push events from the JPush SDK, logging connection, registration and alias/tag results.
 * Each arriving notification increments the shared static count and hands it to
 * AppShortCutUtil.setCount, and a tapped notification whose extras carry type "course" opens
 * CourseDetailActivity for the id in those extras. The remaining overrides call the superclass
 * and, apart from onMessage, log the event.
 */
package com.music.classroom.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.music.classroom.utils.AppShortCutUtil;
import com.music.classroom.view.activity.main.CourseDetailActivity;

import org.json.JSONObject;

public class MyReceiver extends JPushMessageReceiver {
    private static final String TAG = "JIGUANG";
    /**
     * Public and static, so one counter is shared by every receiver instance; it only ever grows
     * here and starts at zero again when the process restarts.
     */
    public static int count = 0;


    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
        Log.e(TAG, "onConnected");
    }



    @Override
    public void onRegister(Context context, String s) {

        super.onRegister(context, s);
        // s is the registration id the SDK reports, logged at error level like the other events
        // here.
        Log.e(TAG, "onRegister"+s);
    }

    /**
     * 别名和标签的设置回调
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Log.e(TAG,jPushMessage.toString());
    }
    /**
     * 接收状态栏的消息 （消息到达）
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        // Incremented before setCount, so the first notification passes 1, the second 2.
        count++;
        AppShortCutUtil.setCount(count,context);

        String deeplink = message.deeplink;
        String result = message.notificationExtras;
        try {
            JSONObject dataJson=new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 用户点击通知栏里面的消息
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        String deeplink = message.deeplink;
        String result = message.notificationExtras;
        try {
            JSONObject dataJson=new JSONObject(result);
            // getString throws when type is missing; the catch below absorbs it, so such a tap
            // opens nothing.
            String  type=dataJson.getString("type");

            // Only "course" is handled; any other type falls through the switch and the tap does
            // nothing.
            switch (type){
                case  "course"://课程
                    Intent courseDetailActivityIntent = new Intent(context, CourseDetailActivity.class);
                    // The id must be readable as an int; otherwise getInt throws before the
                    // activity starts and the tap does nothing.
                    courseDetailActivityIntent.putExtra("skuId",dataJson.getInt("id"));
                    // NEW_TASK is required because a receiver's context is not an Activity, and
                    // Android refuses startActivity from such a context without it.
                    courseDetailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(courseDetailActivityIntent);
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 接收极光后台发来的对应的自定义消息、推送
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }
}
