/*
 * Runs one extra action chosen by an integer type and reports the result through an
 * ExtraActionCallback. setAction stores the callback and type, then sends either a role-behavior
 * request or a platform-info request through RequestHelper. The HTTP success or error is forwarded
 * with that same type, and an unsupported type fails at once without a request.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.brireren.sdk.callback.ExtraActionCallback;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;

import java.util.Map;

public class ExtraActionImpl {
	
	public static final int TYPE_ACTION_BEHAVIOR = 99;
	public static final int TYPE_ACTION_PLATFORM_INFO = 98;

	private int actionType;
	
	private ExtraActionCallback extraActionCallback;
	
	private ExtraActionImpl() {
	}
	
	/**
	 * Returns a new object on every call, so the stored type and callback belong to that single
	 * action.
	 */
	public static ExtraActionImpl getInstance(){
		return new ExtraActionImpl();
	}
	
	public void setAction(Activity activity, int type, Map<String, Object> map, ExtraActionCallback extraActionCallback){
		this.extraActionCallback = extraActionCallback;
		actionType = type;
		if (type == TYPE_ACTION_BEHAVIOR) {
			setBehavior(activity, map);
		}else if (type == TYPE_ACTION_PLATFORM_INFO) {
			getPlatformInfo(activity);
		}else {
			actionError("type no support...");
		}
	}
	
	private HttpCallback getHttpCallback(){
		// Each request gets its own adapter that relays the HTTP result to actionSuccess or
		// actionError.
		return new HttpCallback() {
			
			@Override
			public void onHttpSuccess(String msg) {
				actionSuccess(msg);
			}
			
			@Override
			public void onHttpError(String msg) {
				actionError(msg);
			}
		};
	}
	
	private void setBehavior(Activity activity, Map<String, Object> map){
		// An empty map fails here, before the action key is read, and no request is sent.
		if (map.isEmpty()) {
			actionError("参数为空");
			return;
		}
		String behavior = (String) map.get("action");
		if (TextUtils.isEmpty(behavior)) {
			actionError("参数缺失，不存在action内容");
			return;
		}
		RequestHelper.setRoleBehavior(activity, behavior, getHttpCallback());
	}
	private void getPlatformInfo(Activity activity){
		RequestHelper.getPlatformInfo(activity, getHttpCallback());
	}
	private void actionSuccess(String msg){
		if (extraActionCallback != null) {
			extraActionCallback.onSuccess(actionType, msg);
		}
	}
	private void actionError(String msg){
		if (extraActionCallback != null) {
			extraActionCallback.onError(actionType, msg);
		}
	}
	
}
