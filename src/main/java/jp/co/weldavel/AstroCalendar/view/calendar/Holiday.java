package jp.co.weldavel.AstroCalendar.view.calendar;

import java.util.Calendar;

import jp.co.weldavel.AstroCalendar.astrologyutils.AstrologyUtils;

/**
 * Japan's national holidays (国民の祝日に関する法律), as the law stood in each year the almanac covers.
 * Other years have no holidays.
 */
public class Holiday {

	protected final static int START_YEAR = 2001;
	protected final static int END_YEAR   = 2030;

	/**
	 * @param month one-based
	 * @return the holiday's name, or "" when the day is no holiday
	 */
	public static String getName(int year, int month, int day) {
		if (year < START_YEAR || END_YEAR < year) {
			return "";
		}
		String name = getNationalHoliday(year, month, day);
		if (name.length() > 0) {
			return name;
		}

		// 振替休日: a holiday on a Sunday moves to the next day that is not a holiday.
		Calendar before = date(year, month, day);
		do {
			before.add(Calendar.DATE, -1);
			if (!isNationalHoliday(before)) {
				break;
			}
		} while (before.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
		if (isNationalHoliday(before)) {
			return "振替休日";
		}

		// 国民の休日: a day between two holidays; until 2006 a Sunday stayed a plain Sunday.
		Calendar today = date(year, month, day);
		Calendar yesterday = date(year, month, day - 1);
		Calendar tomorrow = date(year, month, day + 1);
		if (isNationalHoliday(yesterday) && isNationalHoliday(tomorrow)
				&& (year >= 2007 || today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)) {
			return "国民の休日";
		}
		return "";
	}

	private static boolean isNationalHoliday(Calendar cal) {
		return getNationalHoliday(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE)).length() > 0;
	}

	private static Calendar date(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day);
		return cal;
	}

	/**
	 * The 国民の祝日 themselves, and the days that special laws made holidays in 2019 to 2021.
	 */
	private static String getNationalHoliday(int year, int month, int day) {
		boolean monday = date(year, month, day).get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
		int week = (day - 1) / 7 + 1;
		// The Olympic games moved 海の日, スポーツの日 and 山の日 in 2020 and 2021.
		boolean olympic = (year == 2020) || (year == 2021);

		switch (month) {
		case 1:
			if (day == 1) return "元日";
			if (monday && week == 2) return "成人の日";
			break;
		case 2:
			if (day == 11) return "建国記念の日";
			if (day == 23 && year >= 2020) return "天皇誕生日";
			break;
		case 3:
			if ("春分".equals(AstrologyUtils.get24TermsName(year, month, day))) return "春分の日";
			break;
		case 4:
			if (day == 29) return (year >= 2007) ? "昭和の日" : "みどりの日";
			break;
		case 5:
			if (year == 2019 && day == 1) return "天皇の即位の日";
			if (day == 3) return "憲法記念日";
			if (day == 4 && year >= 2007) return "みどりの日";
			if (day == 5) return "こどもの日";
			break;
		case 7:
			if ((year == 2020 && day == 23) || (year == 2021 && day == 22)) return "海の日";
			if ((year == 2020 && day == 24) || (year == 2021 && day == 23)) return "スポーツの日";
			if (year < 2003 ? day == 20 : (!olympic && monday && week == 3)) return "海の日";
			break;
		case 8:
			if ((year == 2020 && day == 10) || (year == 2021 && day == 8)
					|| (year >= 2016 && !olympic && day == 11)) return "山の日";
			break;
		case 9:
			if (year < 2003 ? day == 15 : (monday && week == 3)) return "敬老の日";
			if ("秋分".equals(AstrologyUtils.get24TermsName(year, month, day))) return "秋分の日";
			break;
		case 10:
			if (year == 2019 && day == 22) return "即位礼正殿の儀の行われる日";
			if (!olympic && monday && week == 2) return (year >= 2020) ? "スポーツの日" : "体育の日";
			break;
		case 11:
			if (day == 3) return "文化の日";
			if (day == 23) return "勤労感謝の日";
			break;
		case 12:
			if (day == 23 && year < 2019) return "天皇誕生日";
			break;
		default:
			break;
		}
		return "";
	}
}
