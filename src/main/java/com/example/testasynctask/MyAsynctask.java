/*
 * Extends AsyncTask with String inputs, Integer progress and a Boolean result. The background step
 * always returns false, and the other lifecycle callbacks only call through to AsyncTask.
 */
package com.example.testasynctask;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import com.example.PowykGPSregister.R;

import java.io.File;

public class MyAsynctask extends AsyncTask<String, Integer, Boolean> {
	public MyAsynctask(File file, Context context) {
		this.file = file;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Fetches the NotificationManager once and posts under id 0, so a later post with that id
	 * replaces this one.
	 */
	private void SendNotification() {
		if (this.nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		createNotification("等待下载。。。");
		nm.notify(0, no);
	}

	private void createNotification(String progress) {
		// setAutoCancel(false) keeps the notification after the user taps it.
		no = new Notification.Builder(context).setContentTitle(file.getName())
				.setContentText(progress)

				.setAutoCancel(false).setSmallIcon(R.drawable.ic_launcher)

				.build();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return false;// 返回一个状态
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}

	Notification no;
	NotificationManager nm;
	File file;
	Context context;
}
