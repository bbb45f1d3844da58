/*
 * Returned by SocketService.onBind so a client in the same process can reach the service instance
 * directly.
 */
package cn.com.garlevel.common.socket;

import android.os.Binder;

class SocketBinder extends Binder {

    private SocketService mSocketService;

    SocketBinder(SocketService service) {
        mSocketService = service;
    }

    public SocketService getSocketService() {
        return mSocketService;
    }

}
