// Stand-in for the call SDK's MtcBuddy (com.cyvabex.cloud.lemon, not served): no call cloud here. A user's login
// query asks the app's socket server for the user's online state (QUERY_ONLINE); DialUtil hands the answer on.
// A status query is accepted (0) and no answer notification follows.
package com.cyvabex.cloud.lemon;

import com.cyvabex.cloud.DialUtil;
import com.google.gson.JsonObject;

public class MtcBuddy {

    public static int Mtc_BuddyQueryUsersStatus(long cookie, String uris, String info) {
        return 0;
    }

    public static int Mtc_BuddyQueryLoginInfo(long cookie, String uri, int time) {
        JsonObject data = new JsonObject();
        data.addProperty("uri", uri);
        DialUtil.send("QUERY_ONLINE", data);
        return 0;
    }
}
