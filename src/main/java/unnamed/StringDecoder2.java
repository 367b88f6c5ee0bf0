package unnamed;

public class StringDecoder2 {

	private StringDecoder2(){
	}

	public static String decode(Object obj){

		final String encoded = (String) obj;
		char[] chars = new char[encoded.length()];
		int i = 0;
		for (i = i + encoded.length() - 1; i >= 0; i--){
			if (i >= 0) chars[i] = (char) (encoded.charAt(i) ^ 0x1F );
			i--;
			if (i >= 0) chars[i] = (char) (encoded.charAt(i) ^ 0x15);
		}
		return new String(chars);
	}

	public static boolean objectEquals(Object a, Object b) {
		return (a != null) ? a.equals(b) : b == null;
	}
}
