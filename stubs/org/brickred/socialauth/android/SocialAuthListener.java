// Stand-in for the socialauth Android adapter's result listener for profile and post requests.
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
	void onExecute(String providerName, T t);

	void onError(SocialAuthError e);
}
