/*
 * Receives the outcome of an extra action, tagged with the type code it was started with.
 */
package com.brireren.sdk.callback;

public interface ExtraActionCallback {

	void onSuccess(int type, String msg);
	
	void onError(int type, String msg);
}
