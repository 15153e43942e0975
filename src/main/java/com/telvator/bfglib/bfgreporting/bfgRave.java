package com.telvator.bfglib.bfgreporting;

import co.ravesocial.sdk.RaveSocial;
import co.ravesocial.sdk.core.RaveUser;

/**
 * Answers for the current Rave user.
 */
public class bfgRave {
	private static final bfgRave sInstance = new bfgRave();

	public static bfgRave sharedInstance() {
		return sInstance;
	}

	/**
	 * @return whether the current user is signed in, not a guest.
	 */
	public boolean isCurrentAuthenticated() {
		RaveUser user = RaveSocial.usersManager.getCurrent();
		// No current user counts as not signed in.
		return user != null && !user.isGuest();
	}

	/**
	 * @return whether the current user is a guest whose profile has been personalized.
	 */
	public boolean isCurrentPersonalized() {
		RaveUser user = RaveSocial.usersManager.getCurrent();
		// Only guests can count as personalized. A signed-in user gives false.
		return user != null && user.isGuest() && user.isPersonalized();
	}
}
