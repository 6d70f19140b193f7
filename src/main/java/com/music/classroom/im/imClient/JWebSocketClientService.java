package com.music.classroom.im.imClient;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.music.classroom.bean.im.ImSendBean;
import com.music.classroom.im.util.Util;
import com.music.classroom.utils.JsonParseUtil;
import com.music.classroom.utils.SpUtil;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chat's websocket (Util.ws + the stored token) open while the chat screens run. The
 * screens start it, bind it (JWebSocketClientBinder.getService()), read its client and send
 * ImSendBean JSON through sendMsg; every message the server sends comes back to them as the
 * broadcast ACTION with the text under "message".
 * A heartbeat checks the socket every HEART_BEAT_RATE ms and reconnects it when it was closed;
 * after a reconnect the service joins its room again and sends what was queued meanwhile.
 */
public class JWebSocketClientService extends Service {

    public static final String ACTION = "com.xch.servicecallback.content";
    private static final long HEART_BEAT_RATE = 10 * 1000;

    /** Made in onCreate, before any screen binds, and kept for the service's life (reconnects reuse it). */
    public JWebSocketClient client;
    private final JWebSocketClientBinder binder = new JWebSocketClientBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The room the chat is in (joined again after each reconnect), 0 for none. */
    private int roomId;
    /** Messages sent while the socket was not open; they go out once it is. */
    private final List<String> pending = new ArrayList<>();
    private volatile boolean reconnecting;

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    private final Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client.isClosed()) {
                reconnectWs();
            }
            handler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        String token = SpUtil.getInstance(this).getString("token", "");
        client = new JWebSocketClient(URI.create(Util.ws + token)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                super.onOpen(handshake);
                flush();
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                Intent intent = new Intent(ACTION);
                intent.setPackage(getPackageName());
                intent.putExtra("message", message);
                sendBroadcast(intent);
            }
        };
        client.connect();
        handler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
    }

    /** A screen that starts the service again after closeConnect gets its socket and heartbeat back. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (client.isClosed()) {
            reconnectWs();
        }
        handler.removeCallbacks(heartBeatRunnable);
        handler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Sends an ImSendBean JSON for the room roomId (0 when the caller names none). A leave
     * (action 2) forgets the room; a message for another room joins that room first. While the
     * socket is not open, messages wait in order and the room is joined when it opens.
     */
    public synchronized void sendMsg(String msg, int roomId) {
        int action = actionOf(msg);
        if (action == 2) {
            this.roomId = 0;
            if (client.isOpen()) {
                client.send(msg);
            }
            return;
        }
        boolean newRoom = roomId != 0 && roomId != this.roomId && action != 1;
        if (roomId != 0) {
            this.roomId = roomId;
        }
        if (!client.isOpen()) {
            if (action != 1) {
                pending.add(msg);
            }
            return;
        }
        if (newRoom) {
            client.send(joinMessage(roomId));
        }
        client.send(msg);
    }

    /** Opens the socket again in the background, unless a reconnect is already under way. */
    public void reconnectWs() {
        if (reconnecting) {
            return;
        }
        reconnecting = true;
        new Thread(() -> {
            try {
                client.reconnectBlocking();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                reconnecting = false;
            }
        }).start();
    }

    /** Stops reconnecting, e.g. when the server has refused the session. */
    public void stopHeartBeat() {
        handler.removeCallbacks(heartBeatRunnable);
    }

    /** Stops the heartbeat and closes the socket; what was queued before is sent first. */
    public void closeConnect() {
        stopHeartBeat();
        client.close();
    }

    @Override
    public void onDestroy() {
        closeConnect();
        super.onDestroy();
    }

    /** On open: join the room again, then send what waited. */
    private synchronized void flush() {
        if (roomId != 0) {
            client.send(joinMessage(roomId));
        }
        for (String msg : pending) {
            client.send(msg);
        }
        pending.clear();
    }

    private static String joinMessage(int roomId) {
        ImSendBean bean = new ImSendBean();
        ImSendBean.ParamsBean params = new ImSendBean.ParamsBean();
        params.setRoom_id(roomId);
        bean.setAction(1);
        bean.setParams(params);
        return JsonParseUtil.toJson(bean);
    }

    private static int actionOf(String msg) {
        try {
            return new JSONObject(msg).optInt("action");
        } catch (JSONException e) {
            return 0;
        }
    }
}
