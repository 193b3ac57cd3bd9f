package jp.co.weldavel.AstroCalendar.util;

/**
 * String helpers.
 */
public class StrUtil {

	/**
	 * @return true when the string holds at least one character
	 */
	public static boolean isNotEmpty(String value) {
		return value != null && value.length() > 0;
	}
}
