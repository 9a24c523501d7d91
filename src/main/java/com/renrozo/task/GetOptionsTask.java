/*
 * Loads a list of options from the JSON web service, maps the reply with Gson onto the GetOptions
 * class, and appends one ClassOptionDetails per result entry to the caller's list. It also sets
 * status and message on the shared ClassAPIResponse. Dialog handling depends on isVisibleDialog:
 * true shows the caller's dialog and leaves it open, while false builds, shows and later dismisses
 * a dialog of its own.
 */
package com.renrozo.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.renrozo.bean.ClassOptionDetails;
import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.custom.LogM;
import com.renrozo.pojo.GetOptions;
import com.renrozo.webservice.CallWebService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class GetOptionsTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ProgressDialog mDialog;
	private ClassAPIResponse apiResponse;
	private String result;
	private ArrayList<NameValuePair> param ;
	private ArrayList<ClassOptionDetails> alOptions ;
	private boolean isVisibleDialog;

	public GetOptionsTask(Context context, ArrayList<NameValuePair> p, ArrayList<ClassOptionDetails> alOptions, ClassAPIResponse apiResponse, ProgressDialog mD, boolean isVisibleDialog) {
		this.context 		= context;
		this.apiResponse 	= apiResponse;
		this.param		 	= p;
		this.alOptions		= alOptions;
		this.mDialog		= mD;
		this.isVisibleDialog = isVisibleDialog;

	}

	@Override
	protected void onPreExecute() {

		// The true branch calls show() on the supplied dialog, which therefore must not be null,
		// and onPostExecute leaves that dialog for the caller to close.
		if(isVisibleDialog) {
			mDialog.show();
		}else {
			// Replaces any supplied dialog, so onPostExecute dismisses only this new one.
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
			return "success";

		} catch (Exception e) {
			e.printStackTrace();
			return "fail";
		}
	}

	/******************** Net Mapping *****************************/
	private void parseJSON(String result) {
		try	{
			Gson gson = new Gson();
			GetOptions obj = gson.fromJson(result, GetOptions.class);

			// toString turns the status into text for the string comparisons below; a null status
			// throws and is caught, which leaves apiResponse untouched.
			apiResponse.status = obj.getStatus().toString();

			if(apiResponse.status.equalsIgnoreCase("0")) {
				apiResponse.message = obj.getMessage();

			}else if(apiResponse.status.equalsIgnoreCase("1")) {

				apiResponse.message = obj.getMessage();
				// Entries are appended and the list is not cleared. For example, two result items
				// add two options, each mapping getYearlySpendOnAppsId to option_id and
				// getSpendOptions to option_name.
				for(int i=0;i<obj.getResult().size();i++) {
					
					ClassOptionDetails item = new ClassOptionDetails();
					
					item.option_id 	= obj.getResult().get(i).getYearlySpendOnAppsId();
					item.option_name= obj.getResult().get(i).getSpendOptions();
					
					alOptions.add(item);
				}

			}


		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		try	{
			// Mirrors onPreExecute: only a dialog this task built is dismissed here.
			if(!isVisibleDialog) {
				mDialog.dismiss();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}

}
