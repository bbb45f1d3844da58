package cn.jpush.b.a.c;

/**
 * Formats each byte as two characters from the lookup table z, followed by a space.
 */
public final class c {
	
	public static String a(byte[] bytes) {
		
		if (bytes == null) {
			return "";
		}

		StringBuffer sb= new StringBuffer(bytes.length * 2);

		for (int i= 0; i < bytes.length; ++i) {

			int b= bytes[i];
			sb.append(z.charAt((b>>4) & 0xf));
			sb.append(z.charAt(b & 0xf));
			sb.append(' ');
		}
		return sb.toString();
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
						key = 67;
						break;
					case 1:
						key = 75;
						break;
					case 2:
						key = 77;
						break;
					case 3:
						key = 80;
						break;
					default:
						key = 101;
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
