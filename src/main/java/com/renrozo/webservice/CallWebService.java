/*
 * Posts form parameters to one endpoint or sends a geocoding GET, and returns each response body
 * as a String. The first overload posts with a new DefaultHttpClient. The second uses
 * SyncHttpClient and passes the body back through the static syncResult field, which is why it is
 * synchronized. Every method prints the stack trace and rethrows, so callers still see the
 * failure.
 */
package com.renrozo.webservice;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.renrozo.custom.LogM;
import com.renrozo.utils.RenroZoUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class CallWebService {

	private static String syncResult;
	/**
	 * Read once at class load, so setting renrozo.form later does not change it.
	 */
	private static String URL= System.getProperty("renrozo.form", "http://203.0.113.10/whatapp/webservices/user.php?");
	
	public static String Webserice_Call_Json(ArrayList<NameValuePair> param)
			throws Exception {
		
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URL);
			LogM.w("URL: "+URL);
			// parameter values may hold passwords, so only the count and names are logged
			LogM.w("param size: "+param.size());
			int timeoutSocket = RenroZoUtils.TIME_OUT;

			// Bounds only the socket read; connection setup keeps the client's default timeout.
			HttpConnectionParams.setSoTimeout(httpclient.getParams(),timeoutSocket);

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			for (int i = 0; i < param.size(); i++) {
				nameValuePairs.add(param.get(i));
				Log.v("log_tag", "" + param.get(i).getName());
			}
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			// The body is read whatever the HTTP status, so an error page comes back like a normal
			// result.
			String result = EntityUtils.toString(entity);
			Log.v("log_tag", "Result: " + result);

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		
	}
	
	public static synchronized String Webserice_Call_Json(Context mContext, final ArrayList<NameValuePair> param)
			throws Exception {
		
		try {
			// Reset so that a call that gets no response returns null, not the previous caller's
			// body.
			syncResult=null;
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			RequestParams reqestParams = new RequestParams();
			
			for (int i = 0; i < param.size(); i++) {
				reqestParams.add(param.get(i).getName(),param.get(i).getValue());
			}

			// SyncHttpClient blocks on the calling thread, so the handler has stored syncResult
			// before post returns. On Android this must not run on the main thread.
			AsyncHttpClient client = new SyncHttpClient();
			int timeoutSocket = RenroZoUtils.TIME_OUT;
			client.setTimeout(timeoutSocket);
			
			new StringEntity(nameValuePairs.toString());
			     
			client.post(URL, reqestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
				}
				@Override
				public void sendResponseMessage(HttpResponse response)
						throws IOException {
					// Captures the text here, for any status, before the base handler dispatches.
					HttpEntity entity = response.getEntity();
					 syncResult = EntityUtils
							.toString(entity);
					super.sendResponseMessage(response);
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					super.onFailure(arg0, arg1, arg2, arg3);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return syncResult;
		
	}
	
	public static String Webserice_Call_Address(String address) throws Exception {

		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Encodes the address so spaces and '&' stay inside one parameter. For example, "12
			// Main St" becomes "12+Main+St".
			address=URLEncoder.encode(address);
			HttpGet httpget = new HttpGet(System.getProperty("renrozo.geocoder", "http://maps.googleapis.com/maps/api/") + "geocode/json?address="+address+"&sensor=true");
			// Fixed 25-second read timeout, independent of RenroZoUtils.TIME_OUT.
			int timeoutSocket = 25000;

			HttpConnectionParams.setSoTimeout(httpclient.getParams(),timeoutSocket);

			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			return EntityUtils.toString(entity);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		
	}

	

}
