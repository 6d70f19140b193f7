/*
 * Sends the user to a screen chosen by the bean's string type code, sometimes passing its params
 * and title as intent extras. Types 1, 2, 3, 4, 7 and 11 require login: when the stored "token" is
 * empty, the user goes to LoginActivity instead. Types 12 and 15 start no activity and only post a
 * JumpOneEvent on the default EventBus. Codes with no case, such as "5" or "8", do nothing.
 */
package com.music.classroom.utils;

import android.app.Activity;
import android.content.Intent;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.view.activity.FullVideo2Activity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.activity.main.AccompanyInfoActivity;
import com.music.classroom.view.activity.main.ActiveCashBackActivity;
import com.music.classroom.view.activity.main.ClockInActivity;
import com.music.classroom.view.activity.main.CourseDetailActivity;
import com.music.classroom.view.activity.main.CourseListActivity;
import com.music.classroom.view.activity.me.MessageActivity;
import com.music.classroom.view.activity.me.MyCollectionActivity;
import com.music.classroom.view.activity.me.MyCourseActivity;
import com.music.classroom.view.activity.me.MyOrderActivity;
import com.music.classroom.view.activity.music.SimulationPracticeActivity;
import com.music.classroom.view.event.JumpOneEvent;

import org.greenrobot.eventbus.EventBus;

public class JumpActivityUtil {
    public static void jumpActivity(Activity activity, AdsenseAddressBean.DataBean bean) {
        // bean.getType() must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (bean.getType()) {
            case "1"://我的收藏
                // The stored "token" defaults to an empty string, so an absent token counts as
                // logged out. Each gated case repeats this check.
                if (SpUtil.getInstance(activity).getString("token", "").equals("")) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, MyCollectionActivity.class));
                }
                break;
            case "2"://我的订单
                if (SpUtil.getInstance(activity).getString("token", "").equals("")) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, MyOrderActivity.class));
                }
                break;
            case "3"://我的课程
                if (SpUtil.getInstance(activity).getString("token", "").equals("")) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, MyCourseActivity.class));
                }
                break;
            case "4"://我的信息
                if (SpUtil.getInstance(activity).getString("token", "").equals("")) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, MessageActivity.class));
                }
                break;
            case "6"://课程详情    params
                Intent intent6 = new Intent(activity, CourseDetailActivity.class);
                // params must be a decimal integer, so "42" puts skuId 42. Non-numeric text throws
                // NumberFormatException out of this method.
                intent6.putExtra("skuId", Integer.parseInt(bean.getParams()));
                activity.startActivity(intent6);
                break;
            case "7"://课程列表    params(type)
                if (SpUtil.getInstance(activity).getString("token", "").equals("")) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    Intent intent7 = new Intent(activity, CourseListActivity.class);
                    // Here params is passed on as a String extra, not parsed.
                    intent7.putExtra("type", bean.getParams());
                    activity.startActivity(intent7);
                }
                break;
            case "11"://签到抽奖
                if (SpUtil.getInstance(activity).getString("token", "").equals("")) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, ClockInActivity.class));
                }
                break;
            case "12"://拍谱点评
                // No activity is started here. Only the event carrying 1 is posted, and case 15
                // posts 2 the same way.
                EventBus.getDefault().post(new JumpOneEvent(1));
                break;
            case "17"://视频列表页
                Intent intent17 = new Intent(activity, FullVideo2Activity.class);
                // params goes out as "label" and the bean's title as "title", both as Strings.
                intent17.putExtra("label", bean.getParams());
                intent17.putExtra("title", bean.getTitle());
                activity.startActivity(intent17);
                break;
            case "13"://模拟练琴
                Intent intent13 = new Intent(activity, SimulationPracticeActivity.class);
                // As in case 6, params is parsed as an int, and non-numeric text throws.
                intent13.putExtra("id", Integer.parseInt(bean.getParams()));
                intent13.putExtra("name", bean.getTitle());
                activity.startActivity(intent13);
                break;
            case "14"://陪练
                // Cases 14 and 16 ignore params and start their screens without a login check.
                activity.startActivity(new Intent(activity, AccompanyInfoActivity.class));
                break;
            case "15"://乐库
                EventBus.getDefault().post(new JumpOneEvent(2));
                break;
            case "16"://活动返现
                activity.startActivity(new Intent(activity, ActiveCashBackActivity.class));
                break;
        }
    }
}
