/*
 * Reads and writes the fields of a binary message. Strings are read from a ByteBuffer either with
 * a length that the g helpers take under the i argument, or with a two-byte big-endian length
 * prefix. They are written back with that same two-byte prefix, and ints are written big-endian at
 * a given offset. Text conversion uses the charset named by z, which the static initializer sets
 * before any method can run.
 */
package cn.jpush.b.a.c;

import cn.jpush.android.util.g;
import cn.jpush.b.a.a.i;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class a {
	/**
	 * 读取字符串
	 */
	public static String a(ByteBuffer body,i treaty) {
		byte[] buffer = new byte[g.b(body, treaty)];
		g.a(body, buffer,treaty);
		String content = null;
		try {
			// If the charset named by z is unsupported, the exception is swallowed and the caller
			// receives null instead of a string.
			content = new String(buffer,z);
		} catch (UnsupportedEncodingException e) {
		}
		return content;
	}
	
	/**
	 * 把整形写入一个字节数组
	 */
	public static void a(byte[] from,int data,int offset){
		// Big-endian order: 0x01020304 becomes bytes 01 02 03 04. The array needs four free bytes
		// from offset, or arraycopy throws IndexOutOfBoundsException.
		byte[] type4bit = new byte[]{
				(byte)(data>>>24),
				(byte)(data>>>16),
				(byte)(data>>>8),
				(byte)(data)
			};
		System.arraycopy(type4bit, 0, from, offset, type4bit.length);
	}
	
	/**
	 * 把字符串写入一个字节数组
	 */
	public static void a(byte[] from, String what,int offset){
		// getBytes() with no argument uses the platform default charset, not z.
		byte[] type = what.getBytes();
		System.arraycopy(type, 0, from, offset, type.length);
	}
	
	/**
	 * 编码一个字符串
	 */
	public static byte[] a(String value) {
		 // A null or empty value becomes a zero length prefix with no body, which b(ByteBuffer)
		 // reads back as an empty string.
		 if(value==null||"".equals(value)){
			 return new byte[]{0,0};
		 }
		 byte[] valueBytes = null;
		 try {
			valueBytes = value.getBytes(z);
		} catch (UnsupportedEncodingException e) {
		}
		 // Example with a one-byte-per-char charset: "abc" gives prefix 00 03, so the result is 00
		 // 03 61 62 63.
		 short valueLength = (short)valueBytes.length;
		 byte[] shortBytes = new byte[]{(byte)(valueLength >>> 8),(byte)(valueLength)};
		 byte[] result = new byte[valueLength + 2];
		 System.arraycopy(shortBytes, 0, result, 0, 2);
		 System.arraycopy(valueBytes, 0, result, 2, valueLength);
		 return result;
	}
	
	/**
	 * 读取剩下字节
	 */
	public static byte[] a(ByteBuffer buffer){
		// Consumes everything between position and limit, leaving the buffer at its limit; yields
		// an empty array when nothing remains.
		byte[] result = new byte[buffer.remaining()];
		buffer.get(result);
		return result;
	}

	private final static String z;

	// z is decoded from an XOR-masked literal when the class loads
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		if (length <= 1 || length > index) {
			do {
				int pos = index;
				while (true) {
					char ch = chars[index];
					int key;
					switch (pos % 5) {
					case 0:
						key = 27;
						break;
					case 1:
						key = 101;
						break;
					case 2:
						key = 83;
						break;
					case 3:
						key = 25;
						break;
					default:
						key = 67;
						break;
					}
					chars[index] = (char) (ch ^ key);
					pos++;
					if (length != 0) {
						break;
					}
					index = length;
				}
				index = pos;
			} while (length > index);
		}
		z = new String(chars).intern();
	}

	public static String b(ByteBuffer body) {
		// Reads the signed two-byte prefix written by a(String). A negative prefix throws
		// NegativeArraySizeException, and a length past remaining() makes get throw
		// BufferUnderflowException.
		byte[] buffer = new byte[body.getShort()];
		body.get(buffer);
		String content = null;
		try {
			content = new String(buffer,z);
		} catch (UnsupportedEncodingException e) {
		}
		return content;
	}

	 
}
