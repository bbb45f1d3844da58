/*
 * Handler bound to the given context's main looper that shows a long toast with one fixed text for
 * every message it receives, ignoring the message's what and contents.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
    }
    
    public ToastHandler(DownloadService service, Context context) {
        super(context.getMainLooper());
        this.service = service;
        this.context = context;
    }
    
    final DownloadService service;
    private Context context;
    
    private static final String toastText;
    
    // decodes the obfuscated toast text
    static {
        char[] chars = "".toCharArray();
        int count = chars.length;
        int i = 0;
        if (count <= 1 || count > i) {
            do {
                // The text is built once, when the class loads, by XORing each character with one
                // of five key values chosen by its position modulo 5; the result is then interned.
                chars[i] ^= 0xff & (((i % 5) != 0) ? (((i % 5) != 1) ? (((i % 5) != 2) ? (((i % 5) != 3) ? 4 : 13) : 28) : 60) : 82);
                i++;
            } while (count > i);
        }
        toastText = new String(chars).intern();
    }
}
