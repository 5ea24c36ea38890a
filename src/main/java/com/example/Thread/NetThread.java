/*
 * Runs the request off the main thread and always sends exactly one message, which the handler's
 * own thread then reads from the Bundle; callers tell success from failure only by whether key is
 * present.
 */
package com.example.Thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON string to the service and hands the reply to the handler under key. A failed
 * request leaves the key out of the message data.
 */
public class NetThread extends Thread {
	private String key;
	private String uri;
	private String json;
	private Handler handler;

	public NetThread(String key, String uri, String json, Handler handler) {
		this.key = key;
		this.uri = uri;
		this.json = json;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bundle data = new Bundle();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			// Connecting waits at most 3 s and each read 5 s; a timeout is an IOException and ends
			// as a message without the key.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 also leaves the key out, and the body is not read.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int k;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((k = in.read(b)) > 0) {
					reply.write(b, 0, k);
				}
				in.close();
				data.putString(key, reply.toString("UTF-8"));
			}
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sent after the try, so the handler gets its message on success and failure alike.
		Message msg = handler.obtainMessage();
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
