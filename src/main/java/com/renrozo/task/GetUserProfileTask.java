/*
 * Calls the JSON web service with a parameter list on a background thread and copies status,
 * message and result into the caller's ClassAPIResponse. The isVisibleDialog flag chooses the
 * dialog: when it is false the task builds and shows its own, and when it is true it uses the
 * caller's dialog without showing it. In both cases onPostExecute dismisses whichever dialog
 * mDialog holds.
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

public class GetUserProfileTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ProgressDialog mDialog;
	private ClassAPIResponse apiResponse;
	private String result;
	private ArrayList<NameValuePair> param ;
	private boolean isVisibleDialog;

	public GetUserProfileTask(Context context, ArrayList<NameValuePair> p, ClassAPIResponse apiResponse, ProgressDialog mDialog, boolean isVisibleDialog) {
		this.context 		= context;
		this.apiResponse 	= apiResponse;
		this.param		 	= p;
		this.mDialog		= mDialog;
		this.isVisibleDialog = isVisibleDialog;
	}

	@Override
	protected void onPreExecute() {
		// When the flag is true, nothing is shown here; the supplied dialog is expected to be
		// already on screen, and it is closed at the end.
		if(!isVisibleDialog) {
			mDialog = new ProgressDialog(context);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setMessage("Loading...");
			mDialog.setCancelable(false);
			mDialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			Log.v("log", "JSON: "+param);

			result = CallWebService.Webserice_Call_Json(param);

			LogM.d("Result::::: "+result);

			if(result != null) {
				parseJSON(result);
			}
			// A null reply also returns "success", with apiResponse left unchanged.
			return "success";

		} catch (Exception e) {
			e.printStackTrace();
			return "fail";
		}
	}

	/******************** Net Mapping *****************************/
	private void parseJSON(String result) {
		try	{
			JSONObject jObject = new JSONObject(result);
			apiResponse.status = jObject.getString("status");

			if(apiResponse.status.equalsIgnoreCase("0")) {
				apiResponse.message = jObject.getString("message");

			}else if(apiResponse.status.equalsIgnoreCase("1")) {

				apiResponse.message = jObject.getString("message");
				apiResponse.result 	= jObject.getString("result");

			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		try	{	
			// This dismisses the caller's dialog when isVisibleDialog is true. If that dialog is
			// null, the resulting exception is caught below.
			mDialog.dismiss();
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}

}
