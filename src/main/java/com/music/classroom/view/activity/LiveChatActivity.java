/*
 * Chat screen for one room over a WebSocket owned by JWebSocketClientService. onCreate starts and
 * binds the service, registers a broadcast receiver, then sets up views, listeners and the
 * input-panel helper. Once the service binds, its client is cached and a join message (action 1,
 * room 1) is sent. Typed text goes out as action 4 with msg_type 1; picked images, picked videos
 * and recorded audio are uploaded through QiniuUploadMoreUtil, and the returned address is sent
 * with msg_type 2, 3 or 4. Incoming messages arrive as broadcasts, are parsed and appended to
 * imList, and the adapter is rebuilt. Every outgoing message reuses the shared imSendBean and
 * paramsBean, which are changed in place before each serialisation.
 */
package com.music.classroom.view.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.music.classroom.R;
import com.music.classroom.adapter.ChatAdapter;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.im.ImBean;
import com.music.classroom.bean.im.ImSendBean;
import com.music.classroom.im.imClient.JWebSocketClient;
import com.music.classroom.im.imClient.JWebSocketClientService;
import com.music.classroom.im.util.ChatUiHelper;
import com.music.classroom.im.util.ImJsonUtils;
import com.music.classroom.im.util.Util;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.PictureFileUtil;
import com.music.classroom.utils.QiniuUploadMoreUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.widget.RecordButton;
import com.music.classroom.view.widget.StateButton;

import java.util.ArrayList;
import java.util.List;

public class LiveChatActivity extends BaseActivity {
    /**
     * The only message store for the list; only ChatMessageReceiver appends to it, so sending a
     * message does not add it here.
     */
    private List<ImBean.ParamsBean> imList = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private RelativeLayout bottom_layout;
    private LinearLayout llContent;
    private LinearLayout llEmotion;
    private LinearLayout llAdd;

    private ImageView ivAudio;
    private ImageView mIvAdd;
    private ImageView mBtnFace;
    private StateButton tvSend;
    private EditText etChat;
    private RecordButton btnAudio;
    private RecyclerView rvChatList;
    /**
     * Null until onServiceConnected runs; every send path checks it and isOpen() before using
     * jWebSClientService.
     */
    private JWebSocketClient client;//建立链接
    private LinearLayout llImage;
    private LinearLayout llVideo;

    /**
     * The three request codes also act, as strings, as the upload type tag in uploadQiNiu: "1000"
     * image, "2000" video, "3000" audio.
     */
    public static final int REQUEST_CODE_IMAGE = 1000;
    public static final int REQUEST_CODE_VIDEO = 2000;
    public static final int REQUEST_CODE_AUDIO = 3000;

    /**
     * Shared and changed in place by every send; fields set by an earlier send stay set unless the
     * next send overwrites them.
     */
    private ImSendBean imSendBean = new ImSendBean();
    private ImSendBean.ParamsBean paramsBean = new ImSendBean.ParamsBean();
    private JWebSocketClientService.JWebSocketClientBinder binder;
    private JWebSocketClientService jWebSClientService;
    /**
     * Holds the result of bindService so onDestroy unbinds only if binding succeeded.
     */
    private boolean isServiceBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Starting the service as well as binding it keeps it running after this activity unbinds,
        // until the service is stopped.
        startJWebSClientService();
        bindService();
        // The receiver can be registered before the views exist: broadcasts are delivered on the
        // main thread, which is busy in onCreate until initViews has run.
        doRegisterReceiver();
        initViews();
        initListeners();
        initChatUi();
    }


    private void initViews() {
        etChat = findViewById(R.id.et_content);
        llContent = findViewById(R.id.llContent);
        llEmotion = findViewById(R.id.llEmotion);
        btnAudio = findViewById(R.id.btnAudio);
        llAdd = findViewById(R.id.llAdd);
        bottom_layout = findViewById(R.id.bottom_layout);

        tvSend = findViewById(R.id.btn_send);
        rvChatList = findViewById(R.id.rvChatList);

        ivAudio = findViewById(R.id.btn_voice_or_text);
        mIvAdd = findViewById(R.id.btn_multimedia);
        mBtnFace = findViewById(R.id.btn_face);
        llImage = findViewById(R.id.llImage);
        llVideo = findViewById(R.id.llVideo);
    }

    private void initListeners() {
        btnAudio.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                // The recorded file is uploaded with the audio tag, so a successful upload is sent
                // as msg_type 4.
                uploadQiNiu(audioPath, REQUEST_CODE_AUDIO + "");
                Log.d("sunyan", audioPath);
            }
        });
        llImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                PictureFileUtil.openImageByActivity(LiveChatActivity.this, REQUEST_CODE_IMAGE);
            }
        });
        llVideo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                PictureFileUtil.openVideoByActivity(LiveChatActivity.this, REQUEST_CODE_VIDEO);
            }
        });
        tvSend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Whitespace-only input counts as empty, because the text is trimmed before the
                // comparison.
                if (etChat.getText().toString().trim().equals("")) {
                    ToastUtils.show("请输入");
                } else {
                    // With no open socket the text stays in the box and only a toast is shown.
                    if (client != null && client.isOpen()) {
                        imSendBean.setAction(4);
                        paramsBean.setRoom_id(1);
                        paramsBean.setMessage(etChat.getText().toString().trim());
                        paramsBean.setMsg_type(1);
                        imSendBean.setParams(paramsBean);
                        String source = JsonParseUtil.toJson(imSendBean);
                        // The same serialised JSON shape is used by sendMessage; only message and
                        // msg_type differ.
                        jWebSClientService.sendMsg(source, 0);
                        // Rebuilds the list from imList; the text just sent is not added locally.
                        initData();
                        etChat.setText("");
                    } else {
                        Util.showToast(LiveChatActivity.this, "连接已断开，请稍等或重启App哟");
                    }
                }
            }
        });
    }

    private void initData() {
        // Each call installs a fresh LinearLayoutManager and ChatAdapter over the same imList
        // instead of notifying the existing adapter of changes.
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvChatList.setLayoutManager(llm);
        chatAdapter = new ChatAdapter(this, imList);
        rvChatList.setAdapter(chatAdapter);
        chatAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {


            }
        });
    }

    private void initChatUi() {
        // Binds the input area views to one helper that switches between the keyboard, emoji, add
        // and audio panels.
        final ChatUiHelper mUiHelper = ChatUiHelper.with(this);
        mUiHelper.bindContentLayout(llContent)
                .bindttToSendButton(tvSend)
                .bindEditText(etChat)
                .bindBottomLayout(bottom_layout)
                .bindEmojiLayout(llEmotion)
                .bindAddLayout(llAdd)
                .bindToAddButton(mIvAdd)
                .bindToEmojiButton(mBtnFace)
                .bindAudioBtn(btnAudio)
                .bindAudioIv(ivAudio)
                .bindEmojiData();
        rvChatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list collapses the keyboard and every bottom panel and resets the
                // emoji icon; returning false lets the RecyclerView still handle the touch and
                // scroll.
                mUiHelper.hideBottomLayout(false);
                mUiHelper.hideSoftInput();
                mUiHelper.hideBottomLayout(true);
                mUiHelper.hideMoreLayout();
                mUiHelper.unlockContentHeightDelayed();
                etChat.clearFocus();
                mBtnFace.setImageResource(R.mipmap.im_img_icon);
                return false;
            }
        });
        // The layout-change listener is added only on Android 4.4W (API 20) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            rvChatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A lower bottom edge means the list has shrunk, for example when the keyboard
                    // opens: a bottom going from 1800 to 1100 triggers a scroll to the last item.
                    if (bottom < oldBottom) {
                        // Posting defers the scroll until the current layout pass has finished.
                        rvChatList.post(new Runnable() {
                            @Override
                            public void run() {
                                // Before the first initData the adapter is null, and an empty list
                                // has no last position, so both cases skip the scroll.
                                if (chatAdapter != null && chatAdapter.getItemCount() > 0) {
                                    rvChatList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * ImSocket 开启service
     */

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("sunyan", "服务与活动成功绑定");
            // The cast assumes the service returns its own binder type from onBind.
            binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            // The client reference is copied once here; later sends go through the service's
            // sendMsg but check this copy's state.
            client = jWebSClientService.client;

            // Join message: action 1 for room 1, built on the same shared beans as chat messages.
            imSendBean.setAction(1);
            paramsBean.setRoom_id(1);
            imSendBean.setParams(paramsBean);
            String source = JsonParseUtil.toJson(imSendBean);
//       发送消息
            if (client != null && client.isOpen()) {
                jWebSClientService.sendMsg(source, 0);
            }
            Log.e("sunyan", "加入房间" + source);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Disconnection only logs; binder, service and client keep their old references.
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };


    /**
     * 绑定服务
     */
    private void bindService() {
        Intent bindIntent = new Intent(this, JWebSocketClientService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        isServiceBound = bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }


    /**
     * 开启服务
     */
    private void startJWebSClientService() {
        Intent intent = new Intent(this, JWebSocketClientService.class);
        startService(intent);
    }

    private ChatMessageReceiver chatMessageReceiver;

    /**
     * 动态注册广播
     */

    private void doRegisterReceiver() {
        chatMessageReceiver = new ChatMessageReceiver();
        // Only broadcasts with this action reach the receiver, and RECEIVER_NOT_EXPORTED keeps
        // them to senders within this app.
        IntentFilter filter = new IntentFilter("com.xch.servicecallback.content");
        ContextCompat.registerReceiver(this, chatMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 聊天广播接受者
     */

    private class ChatMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            //消息解析
            ImJsonUtils imJsonUtils = new ImJsonUtils();
            // A message that fails to parse returns null and is skipped, but the list is still
            // rebuilt.
            ImBean.ParamsBean paramsBean = imJsonUtils.jsonToBean(message);
            if (paramsBean != null) {
                imList.add(paramsBean);
            }
            initData();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; only RESULT_OK results are uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE://图片
                    List<LocalMedia> imageSelectors = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is uploaded.
                    String picturePath = imageSelectors.get(0).getPath();
                    uploadQiNiu(picturePath, REQUEST_CODE_IMAGE + "");
                    break;
                case REQUEST_CODE_VIDEO://视频
                    List<LocalMedia> videoSelectors = PictureSelector.obtainMultipleResult(data);
                    String path = videoSelectors.get(0).getPath();
                    uploadQiNiu(path, REQUEST_CODE_VIDEO + "");
                    break;
            }
        }
    }

    private void uploadQiNiu(String path, String type) {
        QiniuUploadMoreUtil qiniuUploadMoreUtil = new QiniuUploadMoreUtil();
        qiniuUploadMoreUtil.upLoadImgToQiNiu(this, 0, 1, path);
        qiniuUploadMoreUtil.setQiniuUtilI(new QiniuUploadMoreUtil.QiniuUtilI() {
            @Override
            public void succeed(boolean ok, int i, String imgUrl) {
                // The type tag picks msg_type: "1000" sends 2, "2000" sends 3, "3000" sends 4; any
                // other tag sends nothing.
                if (ok) {
                    if (type.equals(REQUEST_CODE_IMAGE + "")) {
                        sendMessage(imgUrl, 2);
                    } else if (type.equals(REQUEST_CODE_VIDEO + "")) {
                        sendMessage(imgUrl, 3);
                    } else if (type.equals(REQUEST_CODE_AUDIO + "")) {
                        sendMessage(imgUrl, 4);
                    }
                } else {
                    // The toast is posted to the main thread through runOnUiThread, because this
                    // callback may not arrive on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("七牛上传失败");
                        }
                    });
                }
            }

            @Override
            public void progress(int index, int percent) {

            }

            @Override
            public void failure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("七牛上传失败");
                    }
                });
            }
        });
    }

    private void sendMessage(String title, int msg_type) {
        // With a closed or missing socket, the uploaded address is dropped without a message or
        // toast.
        if (client != null && client.isOpen()) {
            imSendBean.setAction(4);
            paramsBean.setRoom_id(1);
            paramsBean.setMessage(title);
            paramsBean.setMsg_type(msg_type);
            imSendBean.setParams(paramsBean);
            String source = JsonParseUtil.toJson(imSendBean);
            jWebSClientService.sendMsg(source, 0);
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with doRegisterReceiver in onCreate; the service is unbound only
        // when bindService had returned true.
        unregisterReceiver(chatMessageReceiver);
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

}
