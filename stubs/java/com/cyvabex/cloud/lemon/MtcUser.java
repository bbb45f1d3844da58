// Stand-in for the call SDK's MtcUser (com.cyvabex.cloud.lemon, not served): forms a user URI from type and id.
package com.cyvabex.cloud.lemon;

public class MtcUser {

    public static String Mtc_UserFormUri(int type, String id) {
        return "[username:" + id + "]";
    }
}
