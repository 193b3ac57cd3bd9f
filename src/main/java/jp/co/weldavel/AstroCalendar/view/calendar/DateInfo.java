package jp.co.weldavel.AstroCalendar.view.calendar;

import jp.co.weldavel.AstroCalendar.astrologyutils.AstrologyUtils;

/**
 * The almanac of one day, as a calendar cell shows it. month is one-based.
 */
public class DateInfo {

	public int year;
	public int month;
	public int day;
	/** 九星 of the day, 1 to 9, or 0 outside the tables. */
	public int astrology;
	public String astrologyName;
	public String celestialStem;
	public String chineseZodiac;
	/** 六曜 */
	public String sixLabels;
	/** 土用 */
	public String doyouDay;
	/** 二十四節気 falling on the day, and its time. */
	public String termsName;
	public String termsTime;
	public boolean isHoliday;
	public String holidayName;

	public DateInfo(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.astrology = AstrologyUtils.getAstrology2(year, month, day);
		this.astrologyName = AstrologyUtils.getAstro_Name(this.astrology);
		this.celestialStem = AstrologyUtils.getCelestialStem(year, month, day);
		this.chineseZodiac = AstrologyUtils.getChineseZodiac(year, month, day);
		this.sixLabels = AstrologyUtils.getSixLabels(year, month, day);
		this.doyouDay = AstrologyUtils.getDoyouDay(year, month, day);
		this.termsName = AstrologyUtils.get24TermsName(year, month, day);
		this.termsTime = AstrologyUtils.getTermsTime(year, month, day);
		this.holidayName = Holiday.getName(year, month, day);
		this.isHoliday = this.holidayName.length() > 0;
	}

	/**
	 * Two DateInfo are equal when they are for the same day.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DateInfo)) {
			return false;
		}
		DateInfo other = (DateInfo) obj;
		return this.year == other.year && this.month == other.month && this.day == other.day;
	}

	@Override
	public int hashCode() {
		return (this.year * 100 + this.month) * 100 + this.day;
	}
}
