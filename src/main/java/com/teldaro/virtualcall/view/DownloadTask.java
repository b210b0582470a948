/*
 * Downloads one URL in the background and shows its progress in a status-bar notification with id
 * 1. onPreExecute runs on the UI thread: it shows a toast and builds the notification from the
 * owning UpdateDialog's context and icon. doInBackground reads the whole response into memory and
 * hands the bytes to host.saveFile. onProgressUpdate and onPostExecute pass control to
 * updateProgress and notifyFinished, which reuse the same builder; a saved file is then handed to
 * host.openFile. The builder and manager are created only in onPreExecute, so the later callbacks
 * rely on it having run first.
 */
package com.teldaro.virtualcall.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.teldaro.virtualcall.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 执行下载，并在状态栏显示进度
 */
class DownloadTask extends AsyncTask {

	final UpdateDialog host;
	private NotificationManager notificationManager = null;
	private NotificationCompat.Builder builder;
	DownloadTask(UpdateDialog owner) {
		super();
		this.host = owner;
	}

	/**
	 * Only strings[0] is used, as the URL. The result is null when the status is not 200, when the
	 * entity is null, or when any exception is thrown; the exception is printed and not rethrown.
	 * Otherwise the result is whatever host.saveFile returns.
	 */
	protected File downloadFile(final String...strings) {
		final String appLink = strings[0];
		int progress = 0;

		final HttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(appLink);

		File myFile = null;
		try {

			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();

			if (statusCode == 200) {
				final HttpEntity getResponseEntity = getResponse.getEntity();
				if(getResponseEntity==null){
					return myFile;
				}
				// Content length is -1 when the server sends none; no percentage is published then,
				// though the download itself still finishes.
				long contentSize = getResponseEntity.getContentLength();
				InputStream is = getResponseEntity.getContent();
				// 把响应内容读入字节数组
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int i = -1;
				int total=0;
				while ((i = is.read(buffer)) != -1) {
					total+=i;
					bos.write(buffer,0,i);
					// Publishes only when the whole-number percentage changes, so there are at
					// most about 101 updates. For example, 512 of 2048 bytes gives 25.
					if(contentSize > 0 && progress !=(int) (total/(float)contentSize*100)){
						progress = (int) (total/(float)contentSize*100);
						publishProgress(new Integer[]{progress});
					}
				}
				bos.close();
				bos.flush();
				is.close();
				// The full body is held in memory as one array before it is written out.
				byte[] bytes= bos.toByteArray();

				myFile = host.saveFile(bytes);
			}



		} catch (final Exception e) {


			e.printStackTrace();
		}

		return myFile;
	}

	protected void notifyFinished(File result) {
		// Switches the bar to indeterminate style so the finished notification no longer shows a
		// stale percentage.
		builder.setProgress(0, 0, true);
		if(result != null){
			// download finished
			builder.setContentText("下载完成");
			host.openFile(result,host.context);
		} else {
			builder.setContentText("下载失败..");
		}
		Notification notification = builder.build();
		// Auto-cancel removes the notification when it is tapped, and the default sound plays for
		// the final state.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notificationManager.notify(1, notification);
	}
	// could pass values from the async task to the UI thread
	protected void updateProgress(Integer... values) {
		builder.setContentText("下载进度："+values[0]+"%");
		builder.setProgress(100, values[0], false);
		Notification notification = builder.build();
		// FLAG_NO_CLEAR stops the user swiping away the notification during the download; the
		// shared id 1 makes each update replace the previous one.
		notification.flags = Notification.FLAG_NO_CLEAR;
		notificationManager.notify(1, notification);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast only succeeds if execute was given an actual String[] array.
		return downloadFile((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		notifyFinished((File) result);
	}
	@Override
	protected void onPreExecute() {
		Toast.makeText(host.context, "可在状态栏查看下载进度...",
				Toast.LENGTH_SHORT).show();
		notificationManager =(NotificationManager) host.context.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(host.context);
		builder.setSmallIcon(R.drawable.download);
		// The large icon comes from host.iconResId, so the owner must set it before execute.
		builder.setLargeIcon(BitmapFactory.decodeResource(host.context.getResources(), host.iconResId));
		builder.setContentTitle(host.context.getString(R.string.app_name));
		PendingIntent contentIntent = PendingIntent.getActivity(host.context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
		builder.setProgress(100, 0, false);
		notificationManager.notify(1, builder.build());

	}
	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[]) values);
	}
}
