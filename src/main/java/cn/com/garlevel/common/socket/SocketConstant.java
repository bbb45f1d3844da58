/*
 * Constants for the socket package. They cover the foreground flag values with a source-only
 * annotation, the heartbeat line texts, and the offline and online status texts. SocketService
 * uses HEARTBEAT_RESPONSE to label heartbeat replies in its log.
 */
package cn.com.garlevel.common.socket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class SocketConstant {

    static final int FOREGROUND_FLAG_DEFAULT = 0;
    public static final int FOREGROUND_FLAG_OPEN = 1;
    public static final int FOREGROUND_FLAG_CLOSE = 2;

    @Retention(RetentionPolicy.SOURCE)
    @interface ForegroundFlag {
    }

    //心跳
    static final String HEARTBEAT_REQUEST = "heartbeat_request";
    static final String HEARTBEAT_RESPONSE = "heartbeat_response";

    static final String SERVICE_OFFLINE = "Off Line.Please click start tutoring";
    static final String SERVICE_ONLINE = "On Line.Can answer the phone";

}
