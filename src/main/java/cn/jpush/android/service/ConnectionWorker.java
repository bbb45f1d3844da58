/*
 * Runs the push connection on its own thread, one step after another: it creates a native
 * connection handle through PushProtocol, fetches SIS info, opens the connection, registers if
 * needed, logs in, and then loops receiving packets. Each received packet is either forwarded to
 * the handler as message 7302, handled here through ResponseDispatcher or PayloadProcessor, or
 * both. Connection state reaches the handler as message codes: 7304 after login, 7306 for a
 * positive login result, 7303 for a disconnect control and 7301 after a close. The static
 * connHandle and closing fields are shared with ServiceHandler. stop() may be called from another
 * thread; the receive loop checks its flag after each receive.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.PushConfig;
import cn.jpush.android.PushSdkChecker;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.PayloadFilter;
import cn.jpush.android.helpers.ResponseDispatcher;
import cn.jpush.android.util.Logger2;
import cn.jpush.proto.packet.command.ControlMessage;
import cn.jpush.proto.packet.command.PacketParser;
import cn.jpush.proto.packet.command.PayloadMessage;
import cn.jpush.proto.packet.command.PushMessage;
import cn.jpush.proto.packet.payload.Payload;
import cn.jpush.proto.packet.payload.PayloadProcessor;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 连接线程
 * @see PushProtocol
 * @see cn.jpush.android.helpers.ConnectingHelper
 */
public final class ConnectionWorker implements Runnable {

    /**
     * Log tag and message fragments, each passed through decode when the class loads; index 1
     * serves as the log tag throughout.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
    /**
     * Native connection handle, where 0 means no connection. It is static, so ServiceHandler reads
     * the same value for outgoing packets, and closeConnection replaces it with whatever
     * PushProtocol.Close returns.
     */
    public static AtomicLong connHandle = new AtomicLong(0L);
    /**
     * Set true while PushProtocol.Close runs and cleared once it returns; ServiceHandler also
     * clears it on message 7307. If Close throws, this stays true until that message arrives.
     */
    public static AtomicBoolean closing = new AtomicBoolean(false);
    private Context context;
    private Handler handler;
    /**
     * Volatile because stop() writes it from another thread while run() reads it in the receive
     * loop.
     */
    private volatile boolean stopped = false;
    private boolean forceRegister;

    // 解密混淆的字符串常量
    private static String decode(String s) {
        // XORs each character with a key picked by its position modulo 5, cycling through 26, 87,
        // 96, 64 and 71, so positions 0 and 5 share key 26; the result is interned.
        char[] cs = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 71;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }

    public ConnectionWorker(Context context, Handler handler,
            boolean forceRegister) {
        this.context = context;
        this.handler = handler;
        this.forceRegister = false;
    }

    private void closeConnection() {
        Logger2.debug(strings[1], new StringBuilder(strings[0]).append(connHandle.get()).toString());
        // With a zero handle there is nothing to close, so only a debug line is logged and no 7301
        // is posted.
        if (0L != connHandle.get()) {
            try {
                closing.set(true);
                // The handle Close returns becomes the new shared handle, and that is the value
                // 7301 carries below.
                connHandle.set(PushProtocol.Close(connHandle.get()));
                Logger2.debug(strings[1],
                              new StringBuilder(strings[2]).append(connHandle.get()).toString());
                closing.set(false);
            } catch (Exception e) {
                Logger2.logException();
            }
            // Still runs after an exception from Close; in that case it carries the unchanged
            // handle.
            ConnectingHelper.sendConnectionToHandler(Message.obtain(handler,
                        7301), connHandle.get());
        } else {
            Logger2.logDebug();
        }
    }

    public final void stop() {
        Logger2.debug(strings[1], new StringBuilder(strings[19]).append(connHandle.get()).toString());
        // The flag is set before PushProtocol.Stop so that once the blocked RecvPush returns, the
        // loop condition already sees it and leaves.
        stopped = true;
        PushProtocol.Stop(connHandle.get());
    }

    public final boolean isStopped() {
        return stopped;
    }

    @Override
    public final void run() {
        Logger2.info(strings[1],
                new StringBuilder(strings[7]).append(Thread.currentThread().getId()).toString());

        // Published to the static field first, because every later step and ServiceHandler read
        // the handle from there.
        connHandle.set(PushProtocol.InitConn());

        new StringBuilder(strings[16]).append(connHandle.get());
        Logger2.logDebug();

        // The SIS result may be null. It is configured only when present, but openConnection still
        // receives it either way.
        SisInfo si = ConnectingHelper.sendSis(context);
        if (si != null) {
            si.configure();
        }

        // stop() may have arrived during the SIS lookup; checking here keeps a connection from
        // being opened after a stop.
        if (stopped) {
            Logger2.logWarn();
            closeConnection();
            return;
        }

        if (!ConnectingHelper.openConnection(this, context, connHandle.get(), si)) {
            closeConnection();
            return;
        }

        // Registration is tried only when PushConfig reports no registration. On failure, a retry
        // interval equal to 86400 posts 1001 after 100 ms, which ServiceHandler treats as stopping
        // the service and reporting DISCONNECTED.
        if ((!PushConfig.isRegistered())
                && (!ConnectingHelper.register(context, connHandle.get(),
                        forceRegister))) {

            if (86400 == PushConfig.getRetryInterval()) {
                Logger2.logVerbose();
                handler.sendEmptyMessageDelayed(1001, 100L);
            } else {
                Logger2.logVerbose();
            }
            closeConnection();
            return;
        }
        // A negative result closes the connection; a positive one, for example 3, posts 7306 and
        // then closes; zero goes on to the receive loop.
        int result = ConnectingHelper.login(context, connHandle.get());
        if (result < 0) {
            closeConnection();
            return;
        }
        if (result > 0) {
            // Captured before closeConnection so that 7306 carries the handle that logged in, not
            // the value Close returns.
            long handle = connHandle.get();
            new StringBuilder(strings[17]).append(result);
            Logger2.logVerbose();
            ConnectingHelper.sendConnectionToHandler(Message.obtain(handler,
                        7306), handle);
            closeConnection();
            return;
        }
        // A zero handle here skips the loop and only warns; there is nothing for closeConnection
        // to close.
        if (0L != connHandle.get()) {
            long handle = connHandle.get();
            Logger2.verbose(strings[1],
                    new StringBuilder(strings[13]).append(handle).toString());

            ConnectingHelper.sendConnectionToHandler(Message.obtain(handler,
                        7304), handle);

            // One 8192-byte buffer is reused for every receive. Each packet is copied into an
            // array of exactly its length, because the parser and PayloadProcessor both keep
            // working on those bytes.
            byte[] temp = new byte[8192];
            while (!stopped) {
                PushMessage msg = null;
                Logger2.debug(strings[1], strings[11]);
                // A positive return is a packet length, -994 keeps the loop going, and any other
                // value (zero or a different negative) ends the loop.
                int len = PushProtocol.RecvPush(connHandle.get(), temp, 86400);
                Logger2.debug(strings[1],
                              new StringBuilder(strings[8]).append(len).append(strings[12]).append(connHandle.get()).append(strings[4])
                                      .append(PushSdkChecker.status).toString());

                // Returns without closeConnection, which does nothing but log when the handle is
                // 0.
                if (0L == connHandle.get()) {
                    Logger2.warn(strings[1],
                            strings[10]);
                    return;
                }

                if (len > 0) {
                    byte[] data = new byte[len];
                    System.arraycopy(temp, 0, data, 0, len);
                    msg = PacketParser.parse(data);
                    if (null != msg) {
                        Logger2.debug(strings[1],
                                new StringBuilder(strings[3]).append(msg.getCommand()).toString());
                        Logger2.verbose(strings[1],
                                msg.toString());

                        // Decides whether the packet is also forwarded as 7302. Command 3, control
                        // types 2 and 10, and payload types that PayloadFilter.isLocalOnly accepts
                        // stay local; a null payload leaves the flag false and is forwarded.
                        boolean shouldNotToServiceHandler = false;
                        switch (msg.getCommand()) {
                            case 3:
                                shouldNotToServiceHandler = true;
                                break;
                            case 19:
                                ControlMessage controlMessage = (ControlMessage) msg;
                                int controlType = controlMessage.getType();
                                if ((10 == controlType) || (2 == controlType)) {
                                    shouldNotToServiceHandler = true;
                                }
                                break;
                            case 100:
                                Payload pushMessage = ((PayloadMessage) msg).getPayload();
                                if (null != pushMessage) {
                                    shouldNotToServiceHandler = PayloadFilter.isLocalOnly(pushMessage.getType());
                                } else {
                                    Logger2.logError();
                                }

                                break;
                            default:
                                break;
                        }

                        // Forwarding happens before the error-code check, so a packet with a
                        // nonzero code is still forwarded unless the filter above kept it local.
                        if (!shouldNotToServiceHandler) {
                            ConnectingHelper.sendConnectionToHandler(Message.obtain(handler,
                                        7302, msg), connHandle.get());
                        }
                        // A nonzero code only logs a warning, and the packet gets none of the
                        // dispatching below.
                        if (0 != msg.code) {
                            Logger2.warn(strings[1],
                                    new StringBuilder(strings[6]).append(msg.code).append(strings[18]).append(msg.errorMessage).toString());
                        } else {
                            switch (msg.getCommand()) {
                                case 3:
                                    ResponseDispatcher.dispatchResponse(context, handler, connHandle.get(), msg);
                                    break;
                                case 10:
                                    Logger2.logWarn();
                                    break;
                                case 19:
                                    // Only control type 2 posts 7303; type 10 is just logged and
                                    // other types are warned about.
                                    long disconnectHandle = connHandle.get();
                                    int controlType = ((ControlMessage) msg).getType();
                                    if (2 == controlType) {
                                        Logger2.logDebug();
                                        ConnectingHelper.sendConnectionToHandler(Message.obtain(handler,
                                                    7303), disconnectHandle);
                                    } else if (10 == controlType) {
                                        Logger2.logDebug();
                                    } else {
                                        new StringBuilder(strings[15]).append(controlType);
                                        Logger2.logWarn();
                                    }

                                    break;
                                case 25:
                                    ResponseDispatcher.dispatchReply(context, handler, connHandle.get(), msg);
                                    break;
                                case 100:
                                    // Receives the raw bytes as well as the parsed message.
                                    PayloadProcessor.process(context, handler, msg, data);
                                    break;
                                default:
                                    new StringBuilder(strings[9]).append(msg.getCommand());
                                    Logger2.logWarn();
                                    break;
                            }

                        }
                    } else {
                        Logger2.logError();
                    }
                } else if (len == -994) {
                    Logger2.logDebug();
                } else {
                    Logger2.debug(strings[1],
                            new StringBuilder(strings[5]).append(len).toString());
                    break;
                }
            }

            // Only logs here; closeConnection runs after the loop whether it ended through stop or
            // through a failed receive.
            if (stopped) {
                Logger2.debug(strings[1],
                        new StringBuilder(strings[14]).append(connHandle.get()).toString());
            }
            closeConnection();
        } else {
            Logger2.logWarn();
        }
    }

}
