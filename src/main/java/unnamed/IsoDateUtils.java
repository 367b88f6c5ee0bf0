/*
 * Converts between epoch milliseconds and UTC timestamp text; parsing returns the current time
 * instead of failing on null or unparsable input.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class IsoDateUtils {
	public static long parseIsoDate(String dateString) {
		if (dateString == null) {
			return System.currentTimeMillis();
		}
		// Reads only to whole seconds; parse accepts a leading match, so a trailing fraction or
		// zone suffix is ignored.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		long ret = 0L;
		try {
			ret = dateFormat.parse(dateString).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			ret = System.currentTimeMillis();
		}
		return ret;
	}
	public static String formatIsoDate(long time){
		Date date =new Date(time);
        // SSS prints the milliseconds as the fraction: 123 ms prints .123.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
	}
}
