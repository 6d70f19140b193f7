/*
 * Hosts a course live-stream screen: a video player on top, the teacher's avatar, name and follow
 * button, and a two-page pager holding the course outline and the chat for the course id from the
 * intent. Playback is driven by ModePlayEvent on the EventBus: each event stores its id and asks
 * PlayUrlPresenter for a stream URL. showPlayUrl then either plays the URL or shows the no-stream
 * overlay and schedules a retry. The follow button goes through FollowChangePresenter and then
 * re-requests the teacher detail, whose callback redraws the button. onDestroy releases the player
 * and the orientation listener and cancels any pending retry.
 */
package com.music.classroom.view.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.HomePagerAdapter;
import com.music.classroom.bean.me.TeacherDetailBean;
import com.music.classroom.iView.main.PlayUrlIView;
import com.music.classroom.iView.me.FollowChangeIView;
import com.music.classroom.iView.me.TeacherDetailIView;
import com.music.classroom.presenter.main.PlayUrlPresenter;
import com.music.classroom.presenter.me.FollowChangePresenter;
import com.music.classroom.presenter.me.TeacherDetailPresenter;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.SpUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.activity.login.LoginActivity;
import com.music.classroom.view.event.ModePlayEvent;
import com.music.classroom.view.fragmen.ChatFragment;
import com.music.classroom.view.fragmen.CourseOutlineFragment;
import com.music.classroom.view.widget.CircleImageView;
import com.music.classroom.view.widget.NoScrollViewPager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseLiveActivity extends BaseActivity implements TeacherDetailIView,FollowChangeIView,PlayUrlIView{

    private static final String TAG = "CourseLiveActivity";

    // 控件声明
    private View viewBack;
    private TextView tvTitle;
    private StandardGSYVideoPlayer vpVideo;
    private CircleImageView ivTeacherAvatar;
    private TextView tvTeacherName,tvFollow;
    private RadioButton mRadio1,mRadio2;
    private NoScrollViewPager viewPager;
    private View viewFull;
    /**
     * Overlay shown while no stream URL is available; showPlayUrl and showNo toggle it.
     */
    private RelativeLayout rlNo;

    // 变量声明
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private OrientationUtils orientationUtils;
    private ArrayList<Fragment> fragments;
    /**
     * Teacher id from the "teacher_id" extra, used for both the detail request and the follow
     * change.
     */
    private int teacherId;
    private TeacherDetailPresenter teacherDetailPresenter;
    private FollowChangePresenter followChangePresenter;
    /**
     * Follow state from the last teacher detail. showFollowChangeResult reads it before the
     * refreshed detail arrives, so true there means the change just made was an unfollow.
     */
    private boolean is_subscribe=false;
    private PlayUrlPresenter playUrlPresenter;
    /**
     * Passed as a string, together with mode, to both pager fragments.
     */
    private int course_id;
    private String mode;
    /**
     * Id from the latest ModePlayEvent; goGetData reuses it for retries.
     */
    private int id;
    /**
     * Created lazily by goGetData with the calling thread's Looper, and holds at most one pending
     * retry.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_live);

        // 接收传值
        teacherId=getIntent().getIntExtra("teacher_id",0);
        // Missing extras fall back to 0, and mode to null.
        course_id=getIntent().getIntExtra("course_id",0);
        mode=getIntent().getStringExtra("mode");

        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check avoids registering twice, which EventBus rejects with an exception.
            EventBus.getDefault().register(this);
        }

        initViews();
        initFragment();
        initListeners();

        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        // Bound to vpVideo; onPrepared later sets whether it follows system rotation.
        orientationUtils = new OrientationUtils(this, vpVideo);

        teacherDetailPresenter=new TeacherDetailPresenter();
        teacherDetailPresenter.attachView(this);
        // Only the teacher detail is requested at start; no video URL is asked for until a
        // ModePlayEvent arrives.
        teacherDetailPresenter.getTeacherDetail(teacherId);

        followChangePresenter=new FollowChangePresenter();
        followChangePresenter.attachView(this);

        playUrlPresenter=new PlayUrlPresenter();
        playUrlPresenter.attachView(this);
    }

    private void initViews() {
        viewBack=findViewById(R.id.viewBack);
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setText("课程直播");
        vpVideo=findViewById(R.id.vpVideo);
        ivTeacherAvatar=findViewById(R.id.ivTeacherAvatar);
        tvTeacherName=findViewById(R.id.tvTeacherName);
        tvFollow=findViewById(R.id.tvFollow);
        viewPager=findViewById(R.id.viewPager);
        mRadio1=findViewById(R.id.mRadio1);
        mRadio2=findViewById(R.id.mRadio2);
        viewFull=findViewById(R.id.viewFull);
        rlNo=findViewById(R.id.rlNo);
    }

    private void initFragment(){
        fragments = new ArrayList<>();
        // Page 0 is the course outline and page 1 the chat; doClick relies on this order.
        fragments.add(CourseOutlineFragment.newInstance(""+course_id, mode));
        fragments.add(ChatFragment.newInstance(""+course_id, mode));
        FragmentManager manager=getSupportFragmentManager();
        HomePagerAdapter adapter=new HomePagerAdapter(manager,fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Switches pages by the clicked view's id: mRadio1 shows page 1 (chat) and mRadio2 shows page
     * 0 (outline). The clicked button gets no background and the other gets bg_white_bottom. Any
     * other id is ignored.
     */
    public void doClick(View view){
        switch (view.getId()){
            case R.id.mRadio1:
                viewPager.setCurrentItem(1);
                mRadio1.setBackground(null);
                mRadio2.setBackground(getResources().getDrawable(R.drawable.bg_white_bottom));
                break;
            case R.id.mRadio2:
                viewPager.setCurrentItem(0);
                mRadio1.setBackground(getResources().getDrawable(R.drawable.bg_white_bottom));
                mRadio2.setBackground(null);
                break;
        }
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvFollow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Following needs both a network and a stored login token; an empty token sends
                // the user to LoginActivity instead of calling the presenter.
                if (Mutils.isNetworkAvailable()){
                    String token = SpUtil.getInstance(CourseLiveActivity.this).getString("token","");
                    if (token.equals("")){
                        Intent intent=new Intent(CourseLiveActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // The same call serves follow and unfollow; the new state is read back
                        // through showTeacherDetail after showFollowChangeResult re-requests the
                        // detail.
                        followChangePresenter.followChange(teacherId,0);
                    }
                }else {
                    ToastUtils.show(getResources().getString(R.string.no_network));
                }
            }
        });
        viewFull.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Rotates the screen first, then opens the player's fullscreen window with the
                // action bar and status bar flags set.
                orientationUtils.resolveByClick();
                vpVideo.startWindowFullscreen(CourseLiveActivity.this,true,true);
            }
        });
    }

    /**
     * Schedules one call of getPlayUrl(id) after 15000 ms. Clearing the handler first keeps only
     * the latest retry pending, so repeated empty results poll every 15 seconds instead of piling
     * up. The loop stops when showPlayUrl gets a non-empty URL or when onDestroy clears the
     * handler.
     */
    private void goGetData(){
        if (handler==null) handler=new Handler();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playUrlPresenter.getPlayUrl(id);
            }
        },15000);
    }

    /**
     * Example: is_subscribe true gives "已关注" on the outlined main_line background with colorMain
     * text; false gives "关注" on the filled button_main with white text.
     */
    @Override
    public void showTeacherDetail(TeacherDetailBean.DataBean dataBean) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Skips the avatar load once the activity is finishing, since Glide.with(this) binds the
        // request to this activity's lifecycle.
        if (!this.isFinishing()){
            Glide.with(this)
                    .load(dataBean.getAvatar())
                    .apply(options)
                    .into(ivTeacherAvatar);
        }
        tvTeacherName.setText(dataBean.getName());
        is_subscribe=dataBean.isIs_subscribe();
        if (dataBean.isIs_subscribe()){
            tvFollow.setText("已关注");
            tvFollow.setBackground(getResources().getDrawable(R.drawable.main_line));
            tvFollow.setTextColor(getResources().getColor(R.color.colorMain));
        }else {
            tvFollow.setText("关注");
            tvFollow.setBackground(getResources().getDrawable(R.drawable.button_main));
            tvFollow.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void showPlayUrl(String url) {
        // An empty URL means no stream yet, so the overlay is shown and polling continues. A
        // non-empty URL hides the overlay, starts playback and cancels any pending poll, so the
        // stream is not requested again.
        if (url.equals("")){
            rlNo.setVisibility(View.VISIBLE);
            goGetData();
        }else {
            rlNo.setVisibility(View.GONE);
            playVideo(url,true);
            if (handler!=null) handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showNo() {
        // Stops the current stream and falls back to the same overlay-and-retry path as an empty
        // URL.
        vpVideo.onVideoPause();
        rlNo.setVisibility(View.VISIBLE);
        goGetData();
    }

    @Override
    public void showFollowChangeResult(int result) {
        // is_subscribe still holds the state from before the change, so it picks the matching
        // toast.
        if (is_subscribe){
            ToastUtils.show("取消关注成功");
        }else {
            ToastUtils.show("关注成功");
        }
        // 关注状态变更后重新获取，刷新关注按钮
        teacherDetailPresenter.getTeacherDetail(teacherId);
    }

    /**
     * Applies every option to the shared builder, builds it onto vpVideo and starts playback. A
     * new URL rebuilds the same player. The player's own back button is hidden because viewBack
     * handles leaving the screen.
     */
    private void playVideo(String videoUrl, boolean isLive) {
        Map<String, String> header = new HashMap<>();
        // Request header sent with the stream request; the key and value are used exactly as
        // given.
        header.put("ee", "33");
        gsyVideoOptionBuilder
                .setIsTouchWiget(false) //是否可以滑动界面改变进度，声音等
                .setUrl(videoUrl) //视频播放地址
                .setVideoTitle("") //视频标题
                .setCacheWithPlay(false) //是否边缓存边播放
                .setRotateViewAuto(false) //是否自动旋转
                .setLockLand(false) //是否锁定横屏
                .setPlayTag(TAG) //播放标记
                .setPlayPosition(0) //列表中的播放位置
                .setMapHeadData(header) //网络请求头
                .setShowFullAnimation(false) //是否开启打开全屏动画效果
                .setNeedLockFull(false) //全屏时是否需要锁屏功能
                .setIsTouchWigetFull(false) //全屏下是否可以滑动界面改变进度，声音
                .setDismissControlTime(1500) //多少毫秒后自动消失操作view
                .setShowDragProgressTextOnSeekBar(true) //拖动进度条时是否显示进度文字
                .setBottomShowProgressBarDrawable(null, null) //设置底部seekbar的样式
                .setDialogProgressBar(null) //设置全屏dialog拖动的进度条样式
                .setBottomProgressBarDrawable(null) //设置底部进度条的样式
                .setDialogVolumeProgressBar(null) //设置dialog音量进度条样式
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(vpVideo.isRotateWithSystem());
                    }

                    @Override
                    public void onTouchScreenSeekPosition(String url, Object... objects) {
                        vpVideo.startPlayLogic();
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            // Returns the screen to portrait after leaving fullscreen.
                            orientationUtils.backToProtVideo();
                        }

                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    // While the controls are locked, screen rotation is switched off; unlocking
                    // turns it back on.
                    orientationUtils.setEnable(!lock);
                }
            }
        }).setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {

            }
        }).build(vpVideo);
        vpVideo.startPlayLogic();

        vpVideo.getBackButton().setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModePlay(ModePlayEvent modePlayEvent) {
        // Stored so that retries from goGetData request the same id.
        id=modePlayEvent.getId();
        playUrlPresenter.getPlayUrl(modePlayEvent.getId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the screen is left; this class has no onResume, so playback does not restart
        // by itself.
        vpVideo.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: pause and release the player, drop the orientation listener, pause Glide
        // requests, unregister from EventBus, then cancel any pending retry so no getPlayUrl runs
        // after the screen is gone.
        super.onDestroy();
        vpVideo.onVideoPause();
        vpVideo.getCurrentPlayer().release();
        if (orientationUtils != null) orientationUtils.releaseListener();
        Glide.with(getApplicationContext()).pauseRequests();
        EventBus.getDefault().unregister(this);
        if (handler!=null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * The remaining presenter callbacks are empty, so errors, 401 responses, loading states and
     * presenter toasts show nothing on this screen.
     */
    @Override
    public void showErr() {

    }

    @Override
    public void Request401() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showPhone() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public Context getContext() {
        // The activity itself serves as the presenters' context.
        return this;
    }

}
