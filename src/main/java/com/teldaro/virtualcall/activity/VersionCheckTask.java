/*
 * Task that fetches version data with an HTTP GET and, in onDone, offers an update dialog when the
 * reported version differs from the installed version name. doWork keeps the body only on status
 * 200. onDone parses whatever doWork left in responseBody, so doWork must run first.
 */
package com.teldaro.virtualcall.activity;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.teldaro.virtualcall.util.CallUtils;
import com.teldaro.virtualcall.util.ContextAsyncTask;
import com.teldaro.virtualcall.view.UpdateDialog;

class VersionCheckTask extends ContextAsyncTask {
	final HomeActivity activity;

	String responseBody;

	VersionCheckTask(HomeActivity a, Context ctx) {
		super(ctx);
		activity = a;
		responseBody = "";
	}

	@Override
	protected void doWork() {
		HttpGet httpGet = new HttpGet(
				"https://www.vendor.example/app_supplies/versions/virtualcall_android");
		try {
			HttpResponse response = new DefaultHttpClient().execute(httpGet);
			// Any other status or a caught exception leaves responseBody empty.
			if (response.getStatusLine().getStatusCode() == 200) {
				responseBody = EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Offers an update when the server reports a different version
	@Override
	protected void onDone(Exception e) {
		try {
			// The body must be a JSON object with a version string and an info object holding
			// download; an empty body throws JSONException, which is caught, so no dialog opens.
			JSONObject json = new JSONObject(responseBody);
			if (!json.getString("version").equals(
					CallUtils.getVersionName(activity.context))) {
				new UpdateDialog(activity.context, activity.parentView,
						json.getJSONObject("info").getString("download"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
