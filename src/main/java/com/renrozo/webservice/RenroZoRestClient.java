/*
 * Wraps an AsyncHttpClient that prefixes every path with RenroZoUtils.BASIC_URL. The get overloads
 * pass the caller's handler straight through. post sends the JSON held in PostModelParams and
 * routes the reply through mPostResponseHandler, which parses it with Gson into mGenericT and
 * reports to the WebClient.
 */
package com.renrozo.webservice;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.renrozo.R;
import com.renrozo.modal.auxiliary.PostModelParams;
import com.renrozo.utils.RenroZoUtils;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class RenroZoRestClient<T> {
	
	private  AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

	private Context mContext;
	
	private Class<T> mGenericT;

	private WebClient     mWebClient;
	
	private PostModelParams  mParams;
	
	/**
	 * Leaves every field null, so only the get methods work on an instance built this way.
	 */
	public RenroZoRestClient(){}
	
	public RenroZoRestClient(final Context context,final PostModelParams params,final Class<T> genericT){
		mContext = context;
		mParams  = params;
		// The context must implement WebClient, or this cast throws ClassCastException.
		mWebClient = (WebClient) context;
		mGenericT = genericT;
		
	}
	
	public RenroZoRestClient(final Context context,final WebClient webClient,final PostModelParams params,final Class<T> genericT){
		mContext = context;
		mParams  = params;
		mWebClient = webClient;
		mGenericT = genericT;
		
	}
	public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
	    client.setTimeout(RenroZoUtils.TIME_OUT);
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.setTimeout(RenroZoUtils.TIME_OUT);
		String finalURL = getAbsoluteUrl(url);
		client.get(finalURL, responseHandler);
	}

	public void post() {
		String url =  getAbsoluteUrl(mParams.getUrl());
		StringEntity entity = null;
		try {
			entity = new StringEntity(mParams.getJSONStr(), "UTF-8");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		// The content type comes from mParams, and the reply always goes to mPostResponseHandler.
		String contentType = mParams.getmContentType();
		client.setTimeout(RenroZoUtils.TIME_OUT);
		client.post(mContext, url, entity, contentType , mPostResponseHandler);
	}

	/**
	 * Plain concatenation, with no separator added between the base and the path.
	 */
	private static String getAbsoluteUrl(String url) {
		return RenroZoUtils.BASIC_URL + url;
	}
	
	private T transform(Class<? extends Object> cls, byte[] jsonArray){
		Gson g = new Gson();
		// Decodes with the platform default charset. A malformed body throws from Gson inside
		// onSuccess before mWebClient is notified.
		T t = (T) g.fromJson(new String(jsonArray), cls);
    	return t;
	}
	
	/**
	 * Created during field initialization, before the constructor body runs. It reads mGenericT,
	 * mWebClient and mContext only when a callback fires.
	 */
	private ResponseHandlerInterface mPostResponseHandler =  new AsyncHttpResponseHandler() {
		   
	    @Override
	    public void onStart() {
	    }
	   
	    @Override
	    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
	    	Log.d("Response","Response "+new String(response));
	    	T t = transform(mGenericT,response);
	    	mWebClient.onSuccess(t);
	    }
	   
	    @Override
	    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
	    	// A 500 gets the localized error string; any other failure status is reported as a
	    	// network problem.
	    	if(statusCode == 500){
	    		mWebClient.onFailure(mContext.getString(R.string.error));
	    	}
	    	else{
	    		String errorMsg = "Network Issue";
	    		mWebClient.onFailure(errorMsg);
	    	}
	    }

	};
	
}
