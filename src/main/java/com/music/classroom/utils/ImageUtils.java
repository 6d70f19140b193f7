/*
 * Downloads an image from a URL on a background thread, writes it as a JPEG into the DCIM/Camera
 * folder of external storage, asks the media scanner to index it, and toasts the outcome.
 * donwloadImg stores the context and URL in static fields and starts a thread running
 * saveFileRunnable; that runnable fills mBitmap, calls saveFile, records a result message and
 * posts to messageHandler, which shows it. All state is static and shared by every call.
 */
package com.music.classroom.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class ImageUtils {
	/**
	 * Set by donwloadImg and read later by saveFile and the handler, so saveFile needs donwloadImg
	 * to have run first.
	 */
	private static Context context;
	private static String filePath;
	/**
	 * Kept between calls: with an empty filePath the runnable saves whatever bitmap the previous
	 * call left here.
	 */
	private static Bitmap mBitmap;
	private static String mSaveMessage = "失败";
	private static final String TAG = "PictureActivity";

	private static Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (!TextUtils.isEmpty(filePath)) {
					URL url = new URL(filePath);
					InputStream inputStream = url.openStream();
					// decodeStream returns null for data it cannot decode; saveFile then throws on
					// compress and the second catch records failure.
					mBitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
				}
				saveFile(mBitmap);
				mSaveMessage = "图片保存成功！";
			} catch (IOException e) {
				mSaveMessage = "图片保存失败！";
				e.printStackTrace();
			} catch (Exception e) {
				mSaveMessage = "图片保存失败！";
				e.printStackTrace();
			}
			// Posted after either outcome, so the toast runs on the handler's thread rather than
			// this worker thread.
			messageHandler.sendMessage(messageHandler.obtainMessage());
		}
	};

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that first loads
	 * this class.
	 */
	private static Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, mSaveMessage);
			Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show();
		}
	};

	public static void donwloadImg(Context context, String filePath) {
		ImageUtils.context = context;
		ImageUtils.filePath = filePath;
		// Each call starts a new thread; calls that overlap in time share the same static fields.
		new Thread(saveFileRunnable).start();
	}

	public static void saveFile(Bitmap bm) throws IOException {
		File dirs =new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/");
		if(!dirs.exists()){
			dirs.mkdirs();
		}
		// A random UUID name keeps successive saves from overwriting each other.
		String randomName= UUID.randomUUID().toString()+".jpg";
		File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/"+randomName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		// JPEG at quality 80 out of 100.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		// 将文件插入系统相册
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// The scanner broadcast makes the new file visible to gallery apps.
		intent.setData(Uri.fromFile(myCaptureFile));
		context.sendBroadcast(intent);
	}
}
