// Stand-in for the call SDK's MtcBuddy (com.cyvabex.cloud.lemon, not served): no call cloud here, so a status
// query is accepted (0) and no answer notification ever follows.
package com.cyvabex.cloud.lemon;

public class MtcBuddy {

    public static int Mtc_BuddyQueryUsersStatus(long cookie, String uris, String info) {
        return 0;
    }

    public static int Mtc_BuddyQueryLoginInfo(long cookie, String uri, int time) {
        return 0;
    }
}
