/*
 * Handles, on the service's looper, the message codes that ConnectionWorker posts (73xx) and those
 * the service sends itself (10xx, 75xx), turning each into a call on PushService or its
 * networkThread. It holds the service only through a weak reference, and it drops every message
 * once the service is gone or its network thread is not alive. Codes 1006 and 1007 set up delayed
 * follow-ups, 1011 and 1010, so a burst of 1006 messages collapses into a single restart. The 73xx
 * codes carry a connection handle in the message's data bundle, while 1009 uses the current shared
 * ConnectionWorker.connHandle.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.EventReporter;
import cn.jpush.android.util.Logger2;
import cn.jpush.proto.packet.command.RequestMessage;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler {
    /**
     * Index 0 is the bundle key holding the connection handle; indexes 1 and 2 prefix log lines.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode("")
    };
    /**
     * The weak reference keeps pending or delayed messages from holding the service in memory;
     * get() returns null once the service is collected.
     */
    private final WeakReference<PushService> serviceRef;

    // 解密混淆的字符串常量
    private static String decode(String s) {
        // Same position-keyed XOR as the other classes, with keys 92, 102, 51, 49 and 105.
        char[] cs = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 105;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }

    public ServiceHandler(PushService service) {
        this.serviceRef = new WeakReference<>(service);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        new StringBuilder(strings[1]).append(msg.toString());
        Logger2.logVerbose();

        PushService service = serviceRef.get();
        // Every case below uses the service or its networkThread, so all messages are dropped here
        // when either is missing or the thread has finished.
        if ((service == null) || (service.networkThread == null)
                || (!service.networkThread.isAlive())) {
            Logger2.logWarn();
            return;
        }
        Context applicationContext = service.getApplicationContext();
        switch (msg.what) {
            case 1001:
                Logger2.logDebug();
                service.stopSelf();
                ConnectingHelper.sendConnectionChanged(applicationContext, ConnectionState.DISCONNECTED);
                break;
            case 1002:
                EventReporter.report(applicationContext, true,
                        PushService.reportType,
                        PushService.reportCode,
                        PushService.reportMessage);
                break;
            case 1003:
                service.stopSelf();
                break;
            case 1004:
                PushService.access$7400(service, true);
                break;
            case 1005:
                PushService.access$7400(service, false);
                break;
            case 1006:
                // Debounces restarts: each 1006 cancels pending 1011 and 1010 and schedules a new
                // 1011 three seconds later. Two 1006 messages one second apart give a single
                // restart three seconds after the second.
                removeMessages(1011);
                removeMessages(1010);
                sendEmptyMessageDelayed(1011, 3000L);
                break;
            case 1007:
                // Not deduplicated: two 1007 messages give two 1010 messages, unless a 1006
                // cancels them first.
                sendEmptyMessageDelayed(1010, 200L);
                break;
            case 1010:
                PushService.access$7300(service, service.connectivityState);
                break;
            case 1011:
                service.restartConnection();
                break;
            case 1009:
                // Uses the handle current at handling time, whereas 7302 uses the handle stored in
                // the message.
                service.networkThread.sendPacket(ConnectionWorker.connHandle.get(),
                        msg.obj);
                break;
            case 1022:
                PushService.access$10600(service);
                break;
            case 7301:
                // Bundle.getLong returns 0 when the key is absent, so a 73xx message without a
                // handle passes 0.
                PushService.access$10300(service, msg.getData()
                        .getLong(strings[0]));
                break;
            case 7302:
                service.networkThread.sendPacket(msg.getData()
                        .getLong(strings[0]),
                        msg.obj);
                break;
            case 7303:
                PushService.access$10500(service, msg.getData()
                        .getLong(strings[0]));
                break;
            case 7304:
                PushService.access$7100(service, msg.getData()
                        .getLong(strings[0]));
                break;
            case 7306:
                // Also passes arg2 from the message.
                PushService.access$7200(service, msg.getData()
                        .getLong(strings[0]),
                        msg.arg2);
                break;
            case 7307:
                // Clears the closing flag that ConnectionWorker.closeConnection sets around
                // PushProtocol.Close.
                ConnectionWorker.closing.set(false);
                break;
            case 7501:
                service.networkThread.sendRequest((RequestMessage) msg.obj, 0);
                break;
            // Handled exactly like 7501.
            case 7502:
                service.networkThread.sendRequest((RequestMessage) msg.obj, 0);
                break;
            default:
                new StringBuilder(strings[2]).append(msg.what);
                Logger2.logVerbose();
        }
    }
}
