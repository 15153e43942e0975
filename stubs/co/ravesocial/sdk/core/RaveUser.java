// Stand-in for the Rave Social SDK's user: guest or signed in, personalized or not, and the linked
// Facebook id, if any.
package co.ravesocial.sdk.core;

public class RaveUser {
    private final boolean mGuest;
    private final boolean mPersonalized;
    private final String mFacebookId;

    public RaveUser(boolean guest, boolean personalized, String facebookId) {
        mGuest = guest;
        mPersonalized = personalized;
        mFacebookId = facebookId;
    }

    public boolean isGuest() {
        return mGuest;
    }

    public boolean isPersonalized() {
        return mPersonalized;
    }

    public String getFacebookId() {
        return mFacebookId;
    }
}
