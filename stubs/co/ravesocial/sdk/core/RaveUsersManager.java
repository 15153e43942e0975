// Stand-in for the Rave Social SDK's users manager: the current user starts as a guest; only a test
// or the start example sets another, as the sign-in screens would.
package co.ravesocial.sdk.core;

public class RaveUsersManager {
    private RaveUser mCurrent = new RaveUser(true, false, null);

    public RaveUser getCurrent() {
        return mCurrent;
    }

    public void setCurrent(RaveUser user) {
        mCurrent = user;
    }
}
