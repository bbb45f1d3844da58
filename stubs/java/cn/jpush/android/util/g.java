// Stand-in for the JPush SDK's obfuscated byte reader g (not served; cn.jpush.b.a.c.a calls it): reads a
// string's length (an unsigned short) and its bytes from a packet body.
package cn.jpush.android.util;

import cn.jpush.b.a.a.i;

import java.nio.ByteBuffer;

public class g {

    public static int b(ByteBuffer body, i packet) {
        return body.getShort() & 0xffff;
    }

    public static void a(ByteBuffer body, byte[] buffer, i packet) {
        body.get(buffer);
    }
}
