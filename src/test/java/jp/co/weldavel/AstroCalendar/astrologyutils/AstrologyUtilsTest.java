package jp.co.weldavel.AstroCalendar.astrologyutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Test;

/**
 * The almanac rules, with values checked by hand against the almanac.
 */
public class AstrologyUtilsTest {

	@Test
	public void sixLabelsFollowTheOldCalendarIncludingTheYearBeforeItsNewYearAndALeapMonth() {
		assertEquals("赤口", AstrologyUtils.getSixLabels(2024, 1, 1));   // 旧11月20日
		assertEquals("仏滅", AstrologyUtils.getSixLabels(2025, 1, 28));  // 旧12月29日, from 2024's table
		assertEquals("先勝", AstrologyUtils.getSixLabels(2025, 1, 29));  // 旧1月1日
		assertEquals("友引", AstrologyUtils.getSixLabels(2012, 4, 20));  // 旧3月30日
		assertEquals("先負", AstrologyUtils.getSixLabels(2012, 4, 21));  // 旧閏3月1日
		assertEquals("", AstrologyUtils.getSixLabels(2031, 1, 1));
	}

	@Test
	public void solarTermsFallOnTheirDayWithTheirTime() {
		assertEquals("立春", AstrologyUtils.get24TermsName(2026, 2, 4));
		assertEquals("5:02", AstrologyUtils.getTermsTime(2026, 2, 4));
		assertEquals("", AstrologyUtils.get24TermsName(2026, 2, 3));
		assertEquals("", AstrologyUtils.getTermsTime(2026, 2, 3));
		assertEquals("春分", AstrologyUtils.get24TermsName(2026, 3, 20));
		assertEquals("23:46", AstrologyUtils.getTermsTime(2026, 3, 20));
		assertEquals(4, AstrologyUtils.getSetuDay(2026, 2));
		assertEquals("立春", AstrologyUtils.get24TermsName(2027, 2, 4));
		assertEquals("10:46", AstrologyUtils.getTermsTime(2027, 2, 4));
	}

	@Test
	public void doyouRunsFromItsStartToTheNextTermAndMarksTheOxDays() {
		assertEquals("", AstrologyUtils.getDoyouDay(2026, 1, 16));
		assertEquals("土用", AstrologyUtils.getDoyouDay(2026, 1, 17));
		assertEquals("土用鰻", AstrologyUtils.getDoyouDay(2026, 1, 27));
		assertEquals("土用", AstrologyUtils.getDoyouDay(2026, 2, 3));
		assertEquals("", AstrologyUtils.getDoyouDay(2026, 2, 4));
		assertEquals("土用鰻", AstrologyUtils.getDoyouDay(2026, 7, 26));
		assertEquals("", AstrologyUtils.getDoyouDay(2026, 10, 19));
	}

	@Test
	public void dayStarTurnsAtTheSolsticesAndCountsAcrossTheYear() {
		assertEquals(9, AstrologyUtils.getAstrology2(2026, 6, 19));
		assertEquals(8, AstrologyUtils.getAstrology2(2026, 6, 20));
		assertEquals(1, AstrologyUtils.getAstrology2(2026, 12, 16));
		assertEquals(2, AstrologyUtils.getAstrology2(2026, 12, 17));
		assertEquals(3, AstrologyUtils.getAstrology2(2027, 1, 5));
		assertEquals(0, AstrologyUtils.getAstrology2(2000, 1, 1));
	}

	@Test
	public void dayStemAndBranchAdvanceByOneEveryDayFrom2001() {
		// 2001-01-01 is 甲子; the count must be exact on every day, whatever the clock does
		int i = 0;
		for (LocalDate d = LocalDate.of(2001, 1, 1); d.getYear() <= 2030; d = d.plusDays(1), i++) {
			String day = d.toString();
			assertEquals(day, "甲乙丙丁戊己庚辛壬癸".substring(i % 10, i % 10 + 1),
					AstrologyUtils.getCelestialStem(d.getYear(), d.getMonthValue(), d.getDayOfMonth()));
			assertEquals(day, "子丑寅卯辰巳午未申酉戌亥".substring(i % 12, i % 12 + 1),
					AstrologyUtils.getChineseZodiac(d.getYear(), d.getMonthValue(), d.getDayOfMonth()));
		}
	}

	@Test
	public void yearAndMonthChangeAtRisshun() {
		assertEquals("丙", AstrologyUtils.getCeles_Name(AstrologyUtils.getYearCelestialStem(2026, 2, 4)));
		assertEquals("午", AstrologyUtils.getChineseZodiac(AstrologyUtils.getYearZodiac(2026, 2, 4)));
		assertEquals("乙", AstrologyUtils.getCeles_Name(AstrologyUtils.getYearCelestialStem(2026, 2, 3)));
		assertEquals("巳", AstrologyUtils.getChineseZodiac(AstrologyUtils.getYearZodiac(2026, 2, 3)));

		assertEquals("庚", AstrologyUtils.getCeles_Name(AstrologyUtils.getMonthCelestialStem(2026, 2, 4)));
		assertEquals("寅", AstrologyUtils.getChineseZodiac(AstrologyUtils.getMonthZodiac(2026, 2, 4)));
		assertEquals(8, AstrologyUtils.getMonthAstrology(2026, 2, 4));
		assertEquals("己", AstrologyUtils.getCeles_Name(AstrologyUtils.getMonthCelestialStem(2026, 2, 3)));
		assertEquals("丑", AstrologyUtils.getChineseZodiac(AstrologyUtils.getMonthZodiac(2026, 2, 3)));
		assertEquals(9, AstrologyUtils.getMonthAstrology(2026, 2, 3));
	}

	@Test
	public void honmeiIsTheYearStarCountedFromRisshun() {
		assertEquals(7, AstrologyUtils.getHonmei(1975, 5, 5));
		assertEquals(7, AstrologyUtils.getHonmei(1976, 2, 3));
		assertEquals(7, AstrologyUtils.getHonmei(1976, 2, 4));  // 立春 fell on 2/5 that year
		assertEquals(6, AstrologyUtils.getHonmei(1976, 2, 5));
		assertEquals(1, AstrologyUtils.getHonmei(1999, 6, 1));
		assertEquals(1, AstrologyUtils.getHonmei(2026, 3, 1));
	}

	@Test
	public void getumeiIsTheMonthStarAndMovesWhenItEqualsTheHonmei() {
		assertEquals(6, AstrologyUtils.getGetumei(1975, 5, 5, 7, "1"));  // before 立夏: 辰月
		assertEquals(5, AstrologyUtils.getGetumei(1975, 5, 10, 7, "1"));
		assertEquals(6, AstrologyUtils.getGetumei(1976, 2, 3, 7, "1"));  // 丑月 of 1975
		assertEquals(8, AstrologyUtils.getGetumei(1976, 1, 3, 7, "1"));  // 子月 七赤 equals the honmei
		assertEquals(7, AstrologyUtils.getGetumei(1977, 8, 10, 5, "1"));
		assertEquals(6, AstrologyUtils.getGetumei(1977, 8, 10, 5, "2"));
	}

	@Test
	public void kipouEhouAndTendou() {
		assertEquals("286", AstrologyUtils.getKipou(7, 5));
		assertEquals("", AstrologyUtils.getKipou(7, 7));
		// 恵方: 丙 for 丙辛戊癸, 甲 for 甲己, 壬 for 丁壬
		assertEquals(3, AstrologyUtils.getEhou(5));
		assertEquals(3, AstrologyUtils.getEhou(10));
		assertEquals(1, AstrologyUtils.getEhou(6));
		assertEquals(9, AstrologyUtils.getEhou(4));

		assertArrayEquals(new int[] {10, 6, 2}, AstrologyUtils.getTendou(10, 2026, 4, 10, 1));
		assertArrayEquals(new int[] {10, 2, 6}, AstrologyUtils.getTendou(10, 2026, 4, 3, 1));
		assertArrayEquals(new int[] {10, 2, 6}, AstrologyUtils.getTendou(10, 2026, 4, 10, 2));
	}
}
