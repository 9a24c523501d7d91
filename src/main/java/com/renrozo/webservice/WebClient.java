/*
 * The callback pair through which RenroZoRestClient reports a parsed reply or an error text.
 */
package com.renrozo.webservice;

public interface WebClient {
	public <T> void onSuccess(T data);
	public void onFailure(String errorMsg);	
}
