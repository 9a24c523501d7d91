/*
 * Sends the stored request parameters to the web service on a background thread while a
 * non-cancelable progress dialog shows, then copies the reply's status and message into the
 * caller's ClassAPIResponse. onPreExecute creates the dialog that onPostExecute later dismisses.
 */
package com.renrozo.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.custom.LogM;
import com.renrozo.webservice.CallWebService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class LogOutTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ArrayList<NameValuePair> param;
	private ClassAPIResponse apiResponse;
	private String result;
	private ProgressDialog mDialog;

	public LogOutTask(Context context, ArrayList<NameValuePair> param,
			ClassAPIResponse apiResponse) {

		this.context = context;
		this.apiResponse = apiResponse;
		this.param = param;

	}

	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Signing off...");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {

			Log.v("log", "JSON: " + param);
			result = CallWebService.Webserice_Call_Json(param);
			LogM.d("Result::::: " + result);

			// A null reply skips parsing and leaves apiResponse unchanged, yet the method still
			// returns "success"; only an exception from the logging or the call yields "fail".
			if (result != null) {
				parseJSON(result);
			}

			return "success";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "fail";
	}

	/**
	 * Method for parsing json
	 */

	private void parseJSON(String result) {
		try {
			JSONObject jObject = new JSONObject(result);

			// getString throws when a key is absent, and the catch keeps whatever was set before
			// it: a reply with status but no message updates status only.
			apiResponse.status = jObject.getString("status");

			apiResponse.message = jObject.getString("message");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
