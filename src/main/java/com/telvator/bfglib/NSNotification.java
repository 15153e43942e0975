package com.telvator.bfglib;

import android.os.Message;

/**
 * A named notification with an optional object, delivered by NSNotificationCenter.
 */
public class NSNotification {
	private final String mName;
	private final Object mObject;

	public NSNotification(String name, Object object) {
		mName = name;
		mObject = object;
	}

	public String getName() {
		return mName;
	}

	public Object getObject() {
		return mObject;
	}

	/**
	 * @return a Message carrying this notification, for NSNotificationCenter.postNotification.
	 */
	public Message getMessage() {
		// A pooled Message that must not be kept or reused once it has been sent.
		Message msg = Message.obtain();
		msg.obj = this;
		return msg;
	}
}
