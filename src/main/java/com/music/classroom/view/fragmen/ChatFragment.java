/*
 * Runs the chat panel of a lesson over a WebSocket kept by JWebSocketClientService. The fragment
 * starts and binds that service in initView, and takes its client once onServiceConnected runs.
 * Each ModePlayEvent switches the room: it leaves the previous hourId (action 2), clears the list
 * and joins the new one (action 1). Text goes out at once as action 4 with msg_type 1. Images,
 * videos and recorded audio are uploaded through QiniuUploadMoreUtil first, and the returned URL
 * is sent with msg_type 2, 3 or 4. Incoming messages arrive as broadcasts, and ChatMessageReceiver
 * appends them to imList, which ChatAdapter displays.
 */
package com.music.classroom.view.fragmen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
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
import android.widget.TextView;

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
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.utils.PictureFileUtil;
import com.music.classroom.utils.QiniuUploadMoreUtil;
import com.music.classroom.utils.ToastUtils;
import com.music.classroom.view.activity.base.LookBigPicActivity;
import com.music.classroom.view.activity.main.FullVideoActivity;
import com.music.classroom.view.event.ModePlayEvent;
import com.music.classroom.view.fragmen.base.BaseFragment;
import com.music.classroom.view.widget.RecordButton;
import com.music.classroom.view.widget.StateButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These three request codes also serve as upload type tags in uploadQiNiu, turned into the
     * strings "1000", "2000" and "3000" and compared there.
     */
    public static final int REQUEST_CODE_IMAGE = 1000;
    public static final int REQUEST_CODE_VIDEO = 2000;
    public static final int REQUEST_CODE_AUDIO = 3000;
    /**
     * Stays false until the first ModePlayEvent. After that, a room has been joined and must be
     * left before the next one is joined. ChatMessageReceiver also reads it to decide whether to
     * rebuild the adapter.
     */
    private boolean isChat = false;
    private LinearLayout llZhiBo;
    private TextView tvDianBo;
    private EditText etChat;
    private LinearLayout llContent;
    private LinearLayout llEmotion;
    private RecordButton btnAudio;
    private LinearLayout llAdd;
    private LinearLayout llImage;
    private LinearLayout llVideo;
    private StateButton tvSend;
    private RelativeLayout bottom_layout;
    private RecyclerView rvChatList;
    /**
     * The same list instance is handed to ChatAdapter, so the receiver's appends and onModePlay's
     * clear change what the adapter shows.
     */
    private List<ImBean.ParamsBean> imList = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private ImageView ivAudio;
    private ImageView mIvAdd;
    private ImageView mBtnFace;

    /**
     * Room id of the current lesson. It is 0 until the first ModePlayEvent, so a join sent from
     * onServiceConnected before any event carries room 0.
     */
    private int hourId;

    private String mParam1;
    private String mParam2;
    private ChatMessageReceiver chatMessageReceiver;
    private JWebSocketClientService jWebSClientService;
    private JWebSocketClientService.JWebSocketClientBinder binder;
    private boolean isServiceBound;
    /**
     * One request bean and one params bean are reused for every outgoing frame. Each send
     * overwrites some fields and serializes the result, so fields set by an earlier send, such as
     * message and msg_type, are still set on later join and leave frames.
     */
    private ImSendBean imSendBean = new ImSendBean();
    private ImSendBean.ParamsBean paramsBean = new ImSendBean.ParamsBean();
    /**
     * Read from the service only once, in onServiceConnected, so it is null until binding
     * completes and every send path checks it for null and isOpen first.
     */
    private JWebSocketClient client;
    /**
     * Static, so one player is shared by all instances of this fragment. It is released before
     * each new playback and in onDestroy.
     */
    private static MediaPlayer player;

    /**
     * Stores both strings in the arguments bundle, so they survive fragment recreation and are
     * read back in initAllMembersView.
     */
    public static ChatFragment newInstance(String param1, String param2) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this fragment is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView(View view) {
        llZhiBo = view.findViewById(R.id.llZhiBo);
        tvDianBo = view.findViewById(R.id.tvDianBo);
        etChat = view.findViewById(R.id.et_content);
        llContent = view.findViewById(R.id.llContent);
        llEmotion = view.findViewById(R.id.llEmotion);
        btnAudio = view.findViewById(R.id.btnAudio);
        llAdd = view.findViewById(R.id.llAdd);
        bottom_layout = view.findViewById(R.id.bottom_layout);
        tvSend = view.findViewById(R.id.btn_send);
        rvChatList = view.findViewById(R.id.rvChatList);
        ivAudio = view.findViewById(R.id.btn_voice_or_text);
        mIvAdd = view.findViewById(R.id.btn_multimedia);
        mBtnFace = view.findViewById(R.id.btn_face);
        llImage = view.findViewById(R.id.llImage);
        llVideo = view.findViewById(R.id.llVideo);

        // Listeners and the broadcast receiver are in place before the service is started and
        // bound. Binding is asynchronous, so jWebSClientService and client stay null until
        // onServiceConnected runs.
        initListeners();
        doRegisterReceiver();
        startJWebSClientService();
        bindService();
        initChatUi();
    }

    /**
     * Builds the adapter around imList. It is called from ChatMessageReceiver, not from initView,
     * so the list view has no adapter until the first broadcast arrives.
     */
    private void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rvChatList.setLayoutManager(mLayoutManager);
        chatAdapter = new ChatAdapter(getActivity(), imList);
        rvChatList.setAdapter(chatAdapter);
        chatAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {

            @Override
            public void onChildClick(View v, int position) {
                // Clicks dispatch on msg_type. Type 1 (text) does nothing; 2 opens the image URL
                // as a single-entry list at position 0; 3 passes the video URL as "label"; 4 plays
                // the audio URL.
                if (imList.get(position).getMessage().getMsg_type() == 1) {

                } else if (imList.get(position).getMessage().getMsg_type() == 2) {
                    ArrayList<String> uriList = new ArrayList<>();
                    uriList.add(imList.get(position).getMessage().getMessage());
                    Intent intent = new Intent(getActivity(), LookBigPicActivity.class);
                    intent.putExtra("uri", uriList);
                    intent.putExtra("pos", 0);
                    startActivity(intent);
                } else if (imList.get(position).getMessage().getMsg_type() == 3) {
                    Intent intent = new Intent(getActivity(), FullVideoActivity.class);
                    intent.putExtra("label", imList.get(position).getMessage().getMessage());
                    startActivity(intent);
                } else if (imList.get(position).getMessage().getMsg_type() == 4) {
                    playAudio(imList.get(position).getMessage().getMessage());
                }
            }
        });
    }

    private void initListeners() {
        btnAudio.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

            @Override
            public void onFinishedRecord(String audioPath, int time) {
                // Only the recorded file path is used; the duration argument is ignored. The
                // current hourId is read at the moment recording finishes.
                uploadQiNiu(audioPath, hourId, REQUEST_CODE_AUDIO + "");
            }
        });

        llImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                PictureFileUtil.openImageByFragment(ChatFragment.this, REQUEST_CODE_IMAGE);
            }
        });

        llVideo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                PictureFileUtil.openVideoByFragment(ChatFragment.this, REQUEST_CODE_VIDEO);
            }
        });

        tvSend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Empty or whitespace-only input only shows a toast. Otherwise the trimmed text is
                // sent, so "  hi " goes out as "hi".
                if (etChat.getText().toString().trim().equals("")) {
                    ToastUtils.show("请输入内容");
                } else {
                    // With an open socket the text is sent now. If the socket is not open but the
                    // service is bound, reconnectWs is called and the same frame is sent straight
                    // after. If neither holds, nothing is sent and the text stays in the box.
                    if (client != null && client.isOpen()) {
                        imSendBean.setAction(4);
                        paramsBean.setRoom_id(hourId);
                        paramsBean.setMessage(etChat.getText().toString().trim());
                        paramsBean.setMsg_type(1);
                        imSendBean.setParams(paramsBean);
                        String s = JsonParseUtil.toJson(imSendBean);
                        jWebSClientService.sendMsg(s, hourId);
                        etChat.setText("");
                    } else if (jWebSClientService != null) {
                        jWebSClientService.reconnectWs();
                        imSendBean.setAction(4);
                        paramsBean.setRoom_id(hourId);
                        paramsBean.setMessage(etChat.getText().toString().trim());
                        paramsBean.setMsg_type(1);
                        imSendBean.setParams(paramsBean);
                        String s = JsonParseUtil.toJson(imSendBean);
                        jWebSClientService.sendMsg(s, hourId);
                        etChat.setText("");
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModePlay(ModePlayEvent modePlayEvent) {
        if (isChat) {
            imSendBean.setAction(2);
            paramsBean.setRoom_id(hourId);
            imSendBean.setParams(paramsBean);
            String s = JsonParseUtil.toJson(imSendBean);
            if (client != null && client.isOpen()) {
                jWebSClientService.sendMsg(s, hourId);
            }
            imList.clear();
        }
        isChat = true;
        hourId = modePlayEvent.getId();
        // Join the lesson's room, so its messages arrive before this user sends one; the service
        // joins it once its socket is open.
        imSendBean.setAction(1);
        paramsBean.setRoom_id(hourId);
        imSendBean.setParams(paramsBean);
        if (jWebSClientService != null) {
            jWebSClientService.sendMsg(JsonParseUtil.toJson(imSendBean), hourId);
        }
        // isShow selects which of the two header views is visible; exactly one of llZhiBo and
        // tvDianBo is shown.
        if (modePlayEvent.isShow()) {
            tvDianBo.setVisibility(View.GONE);
            llZhiBo.setVisibility(View.VISIBLE);
        } else {
            tvDianBo.setVisibility(View.VISIBLE);
            llZhiBo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_chat;
    }

    /**
     * ChatUiHelper is given every input-area view, so it can swap the keyboard, emoji panel, add
     * panel and voice button among themselves.
     */
    private void initChatUi() {
        ChatUiHelper mUiHelper = ChatUiHelper.with(getActivity());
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
        // Any touch on the list closes the keyboard and all bottom panels and resets the face
        // icon. It returns false, so the RecyclerView still receives the event and can scroll.
        rvChatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            rvChatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A smaller bottom means the list was shrunk, for example from 1800 to 1100
                    // when the keyboard opens. The scroll is posted so that it runs after the new
                    // layout and keeps the last message in view.
                    if (bottom < oldBottom) {
                        rvChatList.post(new Runnable() {
                            @Override
                            public void run() {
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


    private void bindService() {

        Intent bindIntent = new Intent(getActivity(), JWebSocketClientService.class);
        // Holds bindService's result, which onDestroy checks before unbinding.
        isServiceBound = getActivity().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unBindService() {

        getActivity().unbindService(serviceConnection);

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder exposes the service instance, and the fragment copies its client field
            // here.
            binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            client = jWebSClientService.client;

            // Joins whatever room hourId names when binding completes, but only if the socket is
            // already open.
            imSendBean.setAction(1);
            paramsBean.setRoom_id(hourId);
            imSendBean.setParams(paramsBean);
            String s = JsonParseUtil.toJson(imSendBean);
            if (client != null && client.isOpen()) {
                jWebSClientService.sendMsg(s, hourId);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Only logs; jWebSClientService and client keep their old references after the
            // disconnect.
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };

    //service start websocket
    private void startJWebSClientService() {

        // Starting the service as well as binding it keeps it running after the fragment unbinds,
        // until stopService is called.
        Intent intent = new Intent(getActivity(), JWebSocketClientService.class);
        getActivity().startService(intent);

    }

    private void unJWebSClientService() {
        Intent intent = new Intent(getActivity(), JWebSocketClientService.class);
        getActivity().stopService(intent);
    }

    private void doRegisterReceiver() {
        chatMessageReceiver = new ChatMessageReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. requireNonNull throws
        // if the fragment is not attached to an activity.
        IntentFilter filter = new IntentFilter("com.xch.servicecallback.content");
        ContextCompat.registerReceiver(Objects.requireNonNull(getActivity()), chatMessageReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. Only the first selected item's path is uploaded, tagged
        // by the request code that opened the picker.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_IMAGE) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                uploadQiNiu(selectList.get(0).getPath(), hourId, REQUEST_CODE_IMAGE + "");
            } else if (requestCode == REQUEST_CODE_VIDEO) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                uploadQiNiu(selectList.get(0).getPath(), hourId, REQUEST_CODE_VIDEO + "");
            }
        }
    }

    /**
     * hourId is a parameter captured when the upload starts, so if the room changes mid-upload,
     * the URL is still sent to the room the file was picked in.
     */
    private void uploadQiNiu(String urlStr, int hourId, String type) {
        QiniuUploadMoreUtil qiniuUtil = new QiniuUploadMoreUtil();
        qiniuUtil.upLoadImgToQiNiu(getActivity(), 0, 1, urlStr);
        qiniuUtil.setQiniuUtilI(new QiniuUploadMoreUtil.QiniuUtilI() {
            @Override
            public void succeed(boolean ok, int index, String url) {
                // The tag string maps back to msg_type: "1000" becomes 2, "2000" becomes 3 and
                // "3000" becomes 4. An unmatched tag sends nothing.
                if (ok) {
                    if (type.equals(REQUEST_CODE_IMAGE + "")) {
                        sendMessage(url, hourId, 2);
                    } else if (type.equals(REQUEST_CODE_VIDEO + "")) {
                        sendMessage(url, hourId, 3);
                    } else if (type.equals(REQUEST_CODE_AUDIO + "")) {
                        sendMessage(url, hourId, 4);
                    }
                } else {
                    // The toast is posted to the UI thread and skipped when the fragment is no
                    // longer attached.
                    Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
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
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("七牛上传失败");
                    }
                });
            }
        });
    }

    /**
     * Sends only over an open socket; otherwise the uploaded URL is dropped without a reconnect
     * attempt, unlike the text send path.
     */
    private void sendMessage(String message, int hourId, int type) {
        if (client != null && client.isOpen()) {
            imSendBean.setAction(4);
            paramsBean.setRoom_id(hourId);
            paramsBean.setMessage(message);
            paramsBean.setMsg_type(type);
            imSendBean.setParams(paramsBean);
            String s = JsonParseUtil.toJson(imSendBean);
            jWebSClientService.sendMsg(s, hourId);
        }
    }

    /**
     * Any earlier player is released first. The message string is parsed as a Uri, and
     * MediaPlayer.create returns null when it cannot prepare that source, in which case nothing
     * plays.
     */
    private void playAudio(String audioBase64Str) {
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(getActivity(), Uri.parse(audioBase64Str));
        if (player != null) {
            player.start();
        }
    }


    private class ChatMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //解析出推送的消息
            String message = intent.getStringExtra("message");

            try {
                JSONObject jso = new JSONObject(message);
                // An err_code of -1 stops the service's heartbeat. Only err_code 0 together with
                // err_msg "ok" and non-null params is parsed further.
                if (jso.getInt("err_code") == -1) {
                    if (jWebSClientService != null) {
                        jWebSClientService.stopHeartBeat();
                    }
                } else if (jso.getInt("err_code") == 0 && jso.getString("err_msg").equals("ok")) {
                    if (!jso.isNull("params")) {
                        JSONObject jsonObject = new JSONObject(jso.getString("params"));
                        // Code 20001 is ignored. Code 20002 is the only code turned into a list
                        // entry, built from its user_info, message, created_at and is_me fields.
                        if (jsonObject.getInt("code") == 20001) {
                        } else if (jsonObject.getInt("code") == 20002) {
                            JSONObject jsonObjectUser = new JSONObject(jsonObject.getString("user_info"));
                            ImBean.ParamsBean.UserinfoBean userinfoBean
                                    = new ImBean.ParamsBean.UserinfoBean(JsonParseUtil.getInt(jsonObjectUser, "user_id"),
                                    JsonParseUtil.getInt(jsonObjectUser, "room_id"),
                                    JsonParseUtil.getStr(jsonObjectUser, "avatar"),
                                    JsonParseUtil.getStr(jsonObjectUser, "nickname"));
                            JSONObject jsonObjectMessage = new JSONObject(jsonObject.getString("message"));
                            ImBean.ParamsBean.MessageBean messageBean
                                    = new ImBean.ParamsBean.MessageBean(JsonParseUtil.getStr(jsonObjectMessage, "message"),
                                    JsonParseUtil.getInt(jsonObjectMessage, "msg_type"),
                                    JsonParseUtil.getInt(jsonObjectMessage, "room_id"));
                            ImBean.ParamsBean paramsBean
                                    = new ImBean.ParamsBean(JsonParseUtil.getInt(jsonObject, "code"),
                                    JsonParseUtil.getStr(jsonObject, "created_at"),
                                    JsonParseUtil.getBoolean(jsonObject, "is_me"),
                                    messageBean,
                                    userinfoBean);
                            imList.add(paramsBean);
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed payload is logged and skipped, and the refresh below still runs.
                e.printStackTrace();
            }

            // Before the first ModePlayEvent, or before any adapter exists, initData builds a new
            // adapter over imList on each broadcast. Otherwise the existing adapter is refreshed
            // and the list scrolls to the last item.
            if (isChat) {
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                    chatAdapter.notifyItemChanged(imList.size() - 1, "");
                    rvChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                } else {
                    initData();
                }
            } else {
                initData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first, so no broadcast reaches this fragment after teardown
        // begins.
        getActivity().unregisterReceiver(chatMessageReceiver);
        // unBindService runs only when bindService succeeded.
        if (isServiceBound) {//取消服务绑定
            unBindService();
            isServiceBound = false;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        // A leave frame for the current room is sent while the socket is still open, and then the
        // connection is closed. The service was also started, so unbinding alone does not stop it.
        imSendBean.setAction(2);
        paramsBean.setRoom_id(hourId);
        imSendBean.setParams(paramsBean);
        String s = JsonParseUtil.toJson(imSendBean);
        if (client != null && client.isOpen()) {
            jWebSClientService.sendMsg(s, hourId);
        }
        if (jWebSClientService != null) {
            jWebSClientService.closeConnect();
        }
    }
}
