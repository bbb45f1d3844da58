/*
 * Prints a message to standard output, prefixed with the string z that the static initializer sets
 * once at class load.
 */
package cn.jpush.b.a.c;

public final class b {

	/**
	 * a and b produce identical output; a null what is appended as the text "null".
	 */
	public static void a(String what) {
		System.out.println(new StringBuilder(z)
		.append(what).toString());
	}
	
	public static void b(String what) {
		System.out.println(new StringBuilder(z).append(what).toString());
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
					int slot = pos % 5;
					int key = 67;
					switch (slot) {
					case 0:
					case 2:
						break;
					case 1:
						key = 125;
						break;
					case 3:
						key = 66;
						break;
					default:
						key = 21;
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
}
