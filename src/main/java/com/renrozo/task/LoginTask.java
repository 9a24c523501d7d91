/*
 * Runs a login on a background thread and fills the caller's ClassAPIResponse from the direct
 * web-service reply, while the task itself also serves as the WebClient callback for the REST
 * post. The pre- and post-execute hooks show no progress dialog, so the task gives no UI feedback
 * of its own.
 */
package com.renrozo.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.custom.LogM;
import com.renrozo.modal.auxiliary.PostModelParams;
import com.renrozo.pojo.UserLogin;
import com.renrozo.webservice.CallWebService;
import com.renrozo.webservice.WebClient;
import com.renrozo.webservice.RenroZoRestClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Posts to the login endpoint through RenroZoRestClient, which reports back via
 * onSuccess/onFailure, and then also makes a direct web-service call with the stored parameters.
 */
public class LoginTask<T> extends AsyncTask<String, Void, String> implements WebClient {

	private Context context;
	private ArrayList<NameValuePair> param;
	private ClassAPIResponse apiResponse;
	private String result;
	private ProgressDialog mDialog;

	private WebClient mWebClient;
	
	public LoginTask(Context context, ArrayList<NameValuePair> param, ClassAPIResponse apiResponse) {

		this.context = context;
		this.apiResponse = apiResponse;
		this.param = param;

	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			LogM.w("Login data task doInBackground...." + params);
			
				PostModelParams model = new PostModelParams();
				model.setUrl("api/AppUser/UserLogin");

				// The post gets this task as its callback and a model holding only the endpoint
				// path; the request parameters in this.param go only to the direct call below.
				new RenroZoRestClient<UserLogin>(context, this, model,UserLogin.class).post();			
						
				result = CallWebService.Webserice_Call_Json(this.param);
				LogM.d("Login data Result::::: " + result);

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
			LogM.w("Login_task result..." + result);

			JSONObject jObject = new JSONObject(result);

			apiResponse.status = jObject.getString("status");

				// Only status "1" also reads result, and any other status reads just message. A
				// "1" reply that lacks result keeps the new status and message, because getString
				// throws and the catch swallows it, but result keeps its old value.
				if (apiResponse.status.equalsIgnoreCase("1")) {
			
					apiResponse.message = jObject.getString("message");
					
					apiResponse.result = jObject.getString("result");

			} else {
				apiResponse.message = jObject.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
	}


	@Override
	public <T> void onSuccess(T t) {

		// Casts the callback value to UserLogin and logs its first name; a value of any other type
		// throws ClassCastException here.
		Log.d("Test",((UserLogin)t).getFirstName());
		
	}

	@Override
	public void onFailure(String message) {
		
	}
}
