package com.music.classroom.view.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;

/**
 * Hold-to-talk button of the chat screens. Pressing it starts an MP3 recording into a new file
 * under the app's cache folder "voice"; releasing it stops the recording and hands the file path
 * and its length in seconds to the OnFinishedRecordListener. A recording shorter than one second,
 * or a touch taken away by the parent (ACTION_CANCEL), is dropped and its file deleted.
 */
public class RecordButton extends AppCompatButton {
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final long MIN_RECORD_MS = 1000;

    private OnFinishedRecordListener finishedListener;
    private MP3Recorder recorder;
    private File audioFile;
    private long startTime;

    public RecordButton(Context context) {
        super(context);
        setText(TEXT_NORMAL);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(TEXT_NORMAL);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.finishedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                finishRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                cancelRecord();
                break;
            default:
                break;
        }
        return true;
    }

    private void startRecord() {
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        audioFile = new File(dir, System.currentTimeMillis() + ".mp3");
        recorder = new MP3Recorder(audioFile);
        try {
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "录音出现异常", Toast.LENGTH_SHORT).show();
            recorder = null;
            audioFile.delete();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        setText(TEXT_RECORDING);
    }

    /**
     * Stops the recording and reports it, unless it is too short to be worth sending.
     */
    private void finishRecord() {
        if (recorder == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        stopRecorder();
        if (duration < MIN_RECORD_MS) {
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            audioFile.delete();
            return;
        }
        finishedListener.onFinishedRecord(audioFile.getAbsolutePath(), (int) (duration / 1000));
    }

    private void cancelRecord() {
        if (recorder == null) {
            return;
        }
        stopRecorder();
        audioFile.delete();
    }

    private void stopRecorder() {
        if (recorder.isRecording()) {
            recorder.stop();
        }
        recorder = null;
        setText(TEXT_NORMAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the screen while the button is held drops the recording.
        cancelRecord();
        super.onDetachedFromWindow();
    }

    public interface OnFinishedRecordListener {
        /**
         * @param audioPath absolute path of the finished MP3 file
         * @param time      length of the recording in whole seconds
         */
        void onFinishedRecord(String audioPath, int time);
    }
}
