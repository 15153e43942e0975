// Stand-in for the Rave Social SDK (a sign-in service, not rebuilt): holds the users manager.
package co.ravesocial.sdk;

import co.ravesocial.sdk.core.RaveUsersManager;

public class RaveSocial {
    public static final RaveUsersManager usersManager = new RaveUsersManager();
}
