/*
 * Posts the caller's parameter list to the JSON web service off the UI thread and records the
 * reply in a shared ClassAPIResponse, while a "Removing..." dialog blocks the screen. The dialog
 * is created and shown in onPreExecute and dismissed in onPostExecute, so the dialog is open for
 * the whole call. The caller reads the outcome from the apiResponse fields, not from the returned
 * string.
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

public class DeleteFavouriteAppTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ProgressDialog mDialog;
	private ClassAPIResponse apiResponse;
	private String result;
	private ArrayList<NameValuePair> param ;


	public DeleteFavouriteAppTask(Context context, ArrayList<NameValuePair> p, ClassAPIResponse apiResponse) {
		this.context 		= context;
		this.apiResponse 	= apiResponse;
		this.param		 	= p;

	}

	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Removing...");
		mDialog.setCancelable(false);
		mDialog.show();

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
			// A null reply also gets here, and apiResponse is then left untouched, so "success"
			// does not mean the server answered.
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

			// A missing key throws inside the try, so fields already assigned stay set; for
			// example, status "1" with no result key keeps the new message and the old result.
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
			mDialog.dismiss();
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}

}
