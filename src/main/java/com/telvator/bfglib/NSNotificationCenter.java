/*
 * Delivers named notifications to registered observers by calling their methods through
 * reflection. addObserver looks up a public method on the observer that takes one NSNotification
 * and files it in a list for that name. handleNotification runs every method in the list for a
 * notification's name, on the calling thread. postNotification instead sends the notification's
 * Message to this Handler after a delay, so delivery comes later through handleMessage on the
 * handler's looper thread. initialize must run before defaultCenter returns anything, and destroy
 * empties all lists and drops the shared instance.
 */
package com.telvator.bfglib;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class NSNotificationCenter extends Handler {

	public static final String BFG_NOTIFICATION_ACTIVITY_RESUME 	= "bfg_activity_resume";
	public static final String BFG_NOTIFICATION_ACTIVITY_PAUSE 	= "bfg_activity_pause";
	public static final String BFG_NOTIFICATION_APP_RESUME 		= "bfg_app_resume";
	public static final String BFG_NOTIFICATION_APP_PAUSE 			= "bfg_app_pause";
	public static final String BFG_NOTIFICATION_APP_STOP   		= "bfg_app_stop";
	

	// This is the current default NSNotificationCenter
	private static NSNotificationCenter sDefaultCenter = null;

	private static final String TAG = "NSNotificationCenter";

	/**
	 * Maps a notification name to its observer list. A list is created on the first addObserver
	 * for that name and is removed only by clearAllObservers.
	 */
	private HashMap<String, bfgObserverList> mEventObservers = new HashMap<String, bfgObserverList>();

	// list of observers registered for one notification name
	private static class bfgObserverList {
		
		public bfgObserverList(String strEventName) {
		}
		
		// --------------------------------------------------------------------
		// observer record struct
		// --------------------------------------------------------------------
		private class bfgObserverRec {

			public Object	mObserver 	= null;
			public Method	mSelector 	= null;
			public Object	mSender 	= null;

			public bfgObserverRec(Object observer, Method selector, Object sender) {
				mObserver = observer;
				mSelector = selector;
				mSender 	= sender;
			}
		};
		
		private Vector<bfgObserverRec> 	mVctListeners;

		{
			mVctListeners = new Vector<bfgObserverRec>();
		}

		// ------------------------------------------------------------------------
		// add observer
		// ------------------------------------------------------------------------
		public void addObserver(Object observer, Method selector, Object sender) {
			// An observer counts once per name, matched by identity, so a second registration
			// under the same name keeps the first selector and sender.
			bfgObserverRec observerRec = findObserver(observer);
			if (observerRec == null) {
				observerRec = new bfgObserverRec(observer, selector, sender);
				mVctListeners.add(observerRec);
			}	
		}

		// ------------------------------------------------------------------------
		// remove observer
		// ------------------------------------------------------------------------
		public int removeObserver(Object observer, Object sender) {
			bfgObserverRec observerRec = findObserver(observer);

			if(observerRec != null){
				// A null sender removes the observer whatever sender it registered with; otherwise
				// the sender must be the very same object.
				if(sender == null || observerRec.mSender == sender){
					mVctListeners.remove(observerRec);
				}
			}

			// Returns how many observers remain under this name, whether or not anything was
			// removed.
			return mVctListeners.size();
		}
		public void removeAllObservers(){
			mVctListeners.clear();			
		}

		private bfgObserverRec findObserver(Object observer){
			bfgObserverRec result = null;

			int i;
			for (i = 0; i < mVctListeners.size(); i++) {
				bfgObserverRec curObs = mVctListeners.elementAt(i);

				if (curObs.mObserver == observer) {
					result = curObs;
					break;
				}
			}
			return result;
		}
		
		// ------------------------------------------------------------------------
		// notify the observers
		// ------------------------------------------------------------------------
		public void notifyObservers(NSNotification msg) {
			
			// Walk a copy, so an observer that removes itself while notified does not make the
			// loop skip the next one.
			Vector<bfgObserverRec> listeners = new Vector<bfgObserverRec>(mVctListeners);
			int i;
			for (i = 0; i < listeners.size(); i++) {
				bfgObserverRec curObs = listeners.elementAt(i);

				try {
					// Observers are invoked in registration order. Failures are caught and
					// dropped, so one failing observer does not stop delivery to the rest, and its
					// exception is lost.
					curObs.mSelector.invoke(curObs.mObserver, msg);
				} catch (IllegalAccessException e) {
					
				} catch (IllegalArgumentException e) {
					
				} catch (InvocationTargetException e) {
					
				}
			}
		}

	}

	/**
	 * Handler's no-argument constructor binds to the looper of the creating thread, so posted
	 * notifications are handled on the thread that first called initialize().
	 */
	private NSNotificationCenter() {
		// Private constructor for a singleton. use initialze() instead.
	}

	/**
	 * Initialize Method. Allocates a default NSNotificationCenter.
	 */
	synchronized static public void initialize() {		
		// Repeated calls keep the existing center and its observers.
		if(sDefaultCenter == null){
			sDefaultCenter = new NSNotificationCenter();
		}
	}
	
	synchronized static public void destroy(){
		if(sDefaultCenter != null){
			sDefaultCenter.clearAllObservers();
			sDefaultCenter = null;
		}
	}

	/**
	 * Dispatches a notification to all observing callbacks.
	 * @param note The notification to deliver to all obesrvers.
	 */
	static public void dispatchNotification(NSNotification note) {
		// Silently drops the notification when initialize hasn't run or destroy has.
		if(sDefaultCenter != null){
			sDefaultCenter.handleNotification(note);
		}
	}

	/**
	 * Gets the Default Notification Center for the process.
	 * @return the default NSNotification Center.
	 */
	static public NSNotificationCenter defaultCenter() {
		return sDefaultCenter;
	}

	/**
	 * Overridden Message Handler. dispatches the notification contained in the message.
	 * @param msg A Message with a NSNotification Object.
	 */
	public void handleMessage(Message msg) {
		// Messages carrying anything other than an NSNotification are ignored.
		if (msg.obj instanceof NSNotification) {
			NSNotification note = (NSNotification) msg.obj;
			handleNotification(note);
		}
	}

	private void clearAllObservers(){
		if(mEventObservers != null){
			Set<String> setKeys = mEventObservers.keySet();
			Iterator<String> i = setKeys.iterator();
			while (i.hasNext()) {
				String strKey = i.next();
				bfgObserverList observerList = mEventObservers.get(strKey);
				observerList.removeAllObservers();
			}

			mEventObservers.clear();
		}
	}

	public void handleNotification(NSNotification note) {
		String strName = note.getName();
		// A notification with no name, or one that nobody observes, reaches no one.
		if (strName != null) {
			bfgObserverList observerList = mEventObservers.get(strName);
			if (observerList != null)
				observerList.notifyObservers(note);
		}

	}

	public void postNotification(NSNotification note, long lSecs) {
		Message msg = note.getMessage();
		// The delay is given in seconds and converted to milliseconds, so 2 becomes 2000.
		// sendMessageDelayed makes this center the message's target.
		sendMessageDelayed(msg, lSecs * 1000);
	}

	public void addObserver(Object observer, String strSelector, String strEventName, Object sender) 
	{
		Method selector = null;

		Class<?> classParams[] = new Class[1];
		classParams[0] = NSNotification.class;
		Class<?> observerClass = observer.getClass();

		synchronized (mEventObservers) {
			try {
				// getMethod finds only public methods, including inherited ones, whose single
				// parameter is exactly NSNotification. If none exists, the exception is swallowed
				// and nothing is registered.
				selector = observerClass.getMethod(strSelector, classParams);
				if (selector != null) {
					bfgObserverList observerList = mEventObservers.get(strEventName);
					if (observerList == null)
						observerList = new bfgObserverList(strEventName);

					observerList.addObserver(observer, selector, sender);					
					// The list is put on every call so that a newly created list gets stored; for
					// an existing list this just stores the same object again.
					mEventObservers.put(strEventName, observerList);
				}
			} catch (Exception e) {
			}
		}
	}

	public void removeObserver(Object observer) {
		Set<String> setKeys = mEventObservers.keySet();
		Iterator<String> i = setKeys.iterator();
		while (i.hasNext()) {
			String strKey = i.next();
			bfgObserverList observerList = mEventObservers.get(strKey);
			// A null sender removes the observer from every name, whatever sender it registered
			// with. The emptied lists stay in the map.
			observerList.removeObserver(observer, null);
		}
	}
	
	public void removeObserver(Object observer, String strEventName, Object sender) {
		bfgObserverList observerList = mEventObservers.get(strEventName);
		// Nothing to remove if nothing was ever registered under this event name.
		if (observerList != null)
			observerList.removeObserver(observer, sender);
	}

}
