package com.renrozo;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test shadow: loopj 1.4.4 posts its answers through a handler that holds the callback only
 * weakly, so a GC while the paused test looper waits drops the callback. This keeps it strongly
 * for as long as the handler (and its queued messages) lives. Applied to every test through
 * robolectric.properties.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class StrongResponder {

	@RealObject
	private Object real;

	/**
	 * Never read. Holding the responder here keeps the callback reachable for as long as this
	 * shadow lives.
	 */
	private AsyncHttpResponseHandler responder;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler responder) {
		this.responder = responder;
		// The real constructor still runs with the same argument, so the handler is set up as
		// without the shadow.
		Shadow.invokeConstructor(real.getClass(), real, ClassParameter.from(AsyncHttpResponseHandler.class, responder));
	}
}
