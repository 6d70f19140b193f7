/*
 * Static helpers for network state, keyboard, clipboard, server times, countdowns, audio length,
 * week labels, price entry and QR bitmaps. The time helpers build a new SimpleDateFormat on each
 * call instead of sharing one, because a format keeps mutable state. Server times are read as
 * "yyyy-MM-dd HH:mm:ss" by getNowTime, which dealDate and getLongTime1 reuse. Dates are formatted
 * in the device's default time zone.
 */
package com.music.classroom.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.music.classroom.app.MyApplication;
import com.music.classroom.bean.main.CourseWeekBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers shared by the screens: network state, keyboard, clipboard, times and QR codes.
 */
public class Mutils {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Labels of the server's week days, by number: 1 is Monday, 7 (or 0) Sunday. */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as offline; isConnected also rejects
        // a network that is still connecting.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void copyContentToClipboard(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Label", content));
        // ToastUtils.init must have run first, because show uses the context it stored.
        ToastUtils.show("复制成功");
    }

    /** Now, in milliseconds. */
    public static long getTimeStame() {
        return System.currentTimeMillis();
    }

    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    /** A server time "yyyy-MM-dd HH:mm:ss" in milliseconds. */
    public static long getNowTime(String time) throws ParseException {
        // Text that does not match throws ParseException; text left over after a valid match is
        // ignored.
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time).getTime();
    }

    public static long getLongTime1(String time) throws ParseException {
        return getNowTime(time);
    }

    public static String getDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** What is left from now until the given time, as "d天HH:mm:ss". */
    public static String getEndTime(long time) {
        // Whole seconds left, with a past time clamped to 0. Example: 90061000 ms ahead gives
        // 90061 s, which is 1 day, 1 h, 1 min and 1 s, so "1天01:01:01".
        long left = Math.max(0, (time - getTimeStame()) / 1000);
        return String.format(Locale.CHINA, "%d天%02d:%02d:%02d", left / 86400, left % 86400 / 3600, left % 3600 / 60, left % 60);
    }

    /** A server time shortened to "yyyy-MM-dd HH:mm". */
    public static String dealDate(String time) throws ParseException {
        // Parsing and then formatting again drops the seconds, e.g. 14:30:59 becomes 14:30.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(getNowTime(time)));
    }

    /** Seconds as "mm:ss". */
    public static String getTrans(int seconds) {
        // Minutes are not capped at 59: 125 gives "02:05" and 3700 gives "61:40".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Shows the length of the audio at the URL, in seconds. */
    public static void getDuration(String url, TextView textView) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            // prepare() is synchronous, so this call waits while the source at the URL is fetched.
            player.prepare();
            // Milliseconds are truncated to whole seconds, so 5999 ms shows 5".
            textView.setText(player.getDuration() / 1000 + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The player is released on both success and failure; on failure the text is left as
            // it was.
            player.release();
        }
    }

    /**
     * The week grid of a course: one unchecked day per entry of its week_days (e.g. "1","3","5"),
     * in the same order, labelled 周一...周日. A value that is not a day number keeps its own text.
     */
    public static List<CourseWeekBean> getNewWeekList(List<String> weekDays) {
        List<CourseWeekBean> list = new ArrayList<>();
        for (String day : weekDays) {
            String value = day.trim();
            // The regex matches only a single digit, so parseInt cannot fail here. "3" becomes 周三,
            // "0" and "7" both become 周日, and "10" is kept as "10".
            list.add(new CourseWeekBean(value.matches("[0-7]") ? WEEK_NAMES[Integer.parseInt(value)] : value));
        }
        return list;
    }

    public static boolean isListEqual(List<?> l0, List<?> l1) {
        // The same reference, both null included, is equal. A single null is unequal. Otherwise
        // List.equals compares the elements in order.
        return l0 == l1 || (l0 != null && l0.equals(l1));
    }

    /** Keeps a money entry to two decimals and to no more than max. */
    public static void setPricePoint(final EditText editText, final String max) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                String limited = text;
                // Counts the digits after the first dot; more than two are cut, so "12.345"
                // becomes "12.34".
                if (limited.contains(".") && limited.length() - 1 - limited.indexOf(".") > 2) {
                    limited = limited.substring(0, limited.indexOf(".") + 3);
                }
                if (limited.startsWith(".")) {
                    // ".5" becomes "0.5".
                    limited = "0" + limited;
                }
                try {
                    // Text that does not parse, such as "1.2.3", skips the max check; an entry
                    // above max is replaced by max, e.g. "150" becomes "100" when max is "100".
                    if (max != null && !limited.isEmpty() && Double.parseDouble(limited) > Double.parseDouble(max)) {
                        limited = max;
                    }
                } catch (NumberFormatException ignored) {
                }
                if (!limited.equals(text)) {
                    // setText fires onTextChanged again, but the new text is already limited and
                    // equal to itself, so the second pass changes nothing and the recursion stops.
                    editText.setText(limited);
                    // setText moves the cursor, so it is put back at the end.
                    editText.setSelection(limited.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorBlack, int colorWhite) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            // The hint values are passed to the encoder unchanged, in the form the caller gave
            // them.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order, matching the stride of width that setPixels uses below.
                    pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // Callers get null when encoding fails.
            return null;
        }
    }
}
