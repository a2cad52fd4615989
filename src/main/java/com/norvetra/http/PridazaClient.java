package com.norvetra.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvetra.util.Helper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the app's HTTP requests. The system property "pridaza.server" (e.g.
 * "http://127.0.0.1:4567"), when set, takes the place of each URL's scheme and host.
 */
public class PridazaClient {

	public static final String SERVER = "pridaza.server";

	/** A GET on a background thread; the callbacks run on the main thread. */
	public static void get(Context context, String url, PridazaHttpParams params, final RequestInterface callback) {
		final String fullUrl = params == null ? url : url + "?" + params;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable result;
				try {
					final JSONObject json = new JSONObject(new String(read(fullUrl), "UTF-8"));
					result = new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(200, json);
						}
					};
				} catch (final Exception e) {
					Helper.log("PridazaClient", fullUrl + " failed: " + e);
					result = new Runnable() {
						@Override
						public void run() {
							callback.onFailure(String.valueOf(e.getMessage()));
						}
					};
				}
				final Runnable answer = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						answer.run();
						callback.onFinish();
					}
				});
			}
		}).start();
	}

	/** Saves the URL's body in the target file; blocking, so call it off the main thread. */
	public static File download(String url, File target) throws IOException {
		byte[] body = read(url);
		target.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(target);
		try {
			out.write(body);
		} finally {
			out.close();
		}
		return target;
	}

	/** The URL with the configured server in place of its scheme and host. */
	public static String resolve(String url) {
		String server = System.getProperty(SERVER);
		int host = url.indexOf("://");
		if (server == null || server.isEmpty() || host < 0) {
			return url;
		}
		int path = url.indexOf('/', host + 3);
		return server + (path < 0 ? "/" : url.substring(path));
	}

	/** The body of a GET; an answer other than 200 fails. */
	public static byte[] read(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
