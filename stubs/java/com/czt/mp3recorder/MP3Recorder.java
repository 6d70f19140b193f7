/*
 * Stand-in for the MP3 recorder library (package com.czt.mp3recorder), written from the app's
 * calls. There is no microphone here: while "recording" it writes the file it is given as an MP3
 * of silence that grows with the recorded time, so the file plays and uploads like a real take.
 */
package com.czt.mp3recorder;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The file is a run of silent MPEG-1 Layer III frames: 48 kHz mono at 32 kbit/s, 96 bytes and
 * 24 ms each. Every 200 ms of recording (SystemClock time, less paused time) the frames due so far
 * are appended; stop() appends the rest and closes the file.
 */
public class MP3Recorder {

    /** what of the message sent to the error handler when the file cannot be written. */
    public static final int ERROR_TYPE = 22;

    private static final int FRAME_MS = 24;
    private static final int TICK_MS = 200;
    /** Header: sync, MPEG-1, Layer III, no CRC; 32 kbit/s, 48 kHz, no padding; mono. */
    private static final byte[] SILENT_FRAME = new byte[96];

    static {
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xFB;
        SILENT_FRAME[2] = (byte) 0x14;
        SILENT_FRAME[3] = (byte) 0xC4;
        // Side information and main data stay zero: no coded samples, i.e. silence.
    }

    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private Handler errorHandler;
    private FileOutputStream out;
    private boolean recording;
    private boolean pause;
    /** Recorded time before the current run (since the last start or resume). */
    private long recordedMs;
    /** When the current run began, or -1 while paused. */
    private long runStart;
    private long framesWritten;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** Opens the file (throwing if it cannot be created) and starts recording. */
    public void start() throws IOException {
        out = new FileOutputStream(file);
        recording = true;
        pause = false;
        recordedMs = 0;
        framesWritten = 0;
        runStart = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, TICK_MS);
    }

    /** Stops recording: the rest of the recorded time is written and the file closed. */
    public void stop() {
        if (!recording) {
            return;
        }
        handler.removeCallbacks(tick);
        writeDueFrames();
        recording = false;
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** While paused, time goes by without being recorded. Setting the current value changes nothing. */
    public void setPause(boolean pause) {
        if (!recording || pause == this.pause) {
            return;
        }
        if (pause) {
            recordedMs += SystemClock.elapsedRealtime() - runStart;
            runStart = -1;
        } else {
            runStart = SystemClock.elapsedRealtime();
        }
        this.pause = pause;
    }

    /** Gets a message of what ERROR_TYPE when writing the file fails. */
    public void setErrorHandler(Handler errorHandler) {
        this.errorHandler = errorHandler;
    }

    private void tick() {
        writeDueFrames();
        if (recording) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void writeDueFrames() {
        long ms = recordedMs + (runStart < 0 ? 0 : SystemClock.elapsedRealtime() - runStart);
        long due = ms / FRAME_MS;
        try {
            for (; framesWritten < due; framesWritten++) {
                out.write(SILENT_FRAME);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            handler.removeCallbacks(tick);
            recording = false;
            try {
                out.close();
            } catch (IOException ignored) {
            }
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(ERROR_TYPE);
            }
        }
    }
}
