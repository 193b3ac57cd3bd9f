/*
 * Checks the Japanese public holiday rules against fixed dates, and checks that the calendar view
 * draws a holiday in red. The first test starts MainActivity under Robolectric, shows January 2026
 * and reads the colour that TextCanvas recorded for each drawn string, keyed by its text. The
 * other tests build a DateInfo for one day and compare its holiday name and flag.
 */
package jp.co.weldavel.AstroCalendar.view.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.weldavel.AstroCalendar.MainActivity;
import jp.co.weldavel.AstroCalendar.R;
import jp.co.weldavel.AstroCalendar.TextCanvas;

@RunWith(RobolectricTestRunner.class)
public class HolidayTest {

	@Test
	public void aShownHolidayCarriesItsNameAndItsNumberInTheHolidayColour() {
		CalendarView calendarView = Robolectric.buildActivity(MainActivity.class).setup().get()
				.findViewById(R.id.calendarView);
		// Month 1 is January here, since the test expects the Coming of Age Day on the 12th.
		calendarView.setCalendar(2026, 1);
		TextCanvas canvas = TextCanvas.draw(calendarView.viewFlipper.getCurrentView());
		int red = Color.parseColor("#ffFF0000");
		assertEquals(red, (int) canvas.colors.get("成人の日"));
		assertEquals(red, (int) canvas.colors.get("12"));
		// The 13th, a Tuesday, is an ordinary weekday and stays black.
		assertEquals(Color.BLACK, (int) canvas.colors.get("13"));
	}

	private static void assertHoliday(String name, int year, int month, int day) {
		DateInfo info = new DateInfo(year, month, day);
		assertEquals(name, info.holidayName);
		// An empty name marks an ordinary day, so the flag must be true exactly when a name is
		// present.
		assertEquals(name.length() > 0, info.isHoliday);
	}

	@Test
	public void holidaysFollowTheLawOfTheirYear() {
		assertHoliday("成人の日", 2026, 1, 12);
		assertHoliday("", 2026, 1, 13);
		assertHoliday("春分の日", 2026, 3, 20);
		assertHoliday("秋分の日", 2026, 9, 23);
		assertHoliday("天皇誕生日", 2018, 12, 23);
		// 2019 has no Emperor's Birthday: 23 December ends with 2018 and 23 February starts with
		// 2020.
		assertHoliday("", 2019, 12, 23);
		assertHoliday("天皇誕生日", 2020, 2, 23);
		assertHoliday("みどりの日", 2006, 4, 29);
		assertHoliday("昭和の日", 2007, 4, 29);
		assertHoliday("海の日", 2002, 7, 20);
		// Marine Day is fixed on 20 July through 2002 and falls on the third Monday from 2003.
		assertHoliday("海の日", 2003, 7, 21);
		assertHoliday("", 2015, 8, 11);
		assertHoliday("山の日", 2016, 8, 11);
		assertHoliday("体育の日", 2019, 10, 14);
		assertHoliday("スポーツの日", 2026, 10, 12);
	}

	@Test
	public void specialLawsOf2019To2021() {
		assertHoliday("天皇の即位の日", 2019, 5, 1);
		// 30 April and 2 May lie between two holidays, so each becomes a citizens' holiday.
		assertHoliday("国民の休日", 2019, 4, 30);
		assertHoliday("国民の休日", 2019, 5, 2);
		assertHoliday("即位礼正殿の儀の行われる日", 2019, 10, 22);
		// The 2021 dates come from the special law, which moved Marine Day and Sports Day to 22
		// and 23 July.
		assertHoliday("海の日", 2021, 7, 22);
		assertHoliday("スポーツの日", 2021, 7, 23);
		assertHoliday("", 2021, 10, 11);
		assertHoliday("山の日", 2020, 8, 10);
		assertHoliday("", 2020, 8, 11);
	}

	@Test
	public void substituteAndCitizensHolidays() {
		// 11 February 2024 is a Sunday, so the holiday moves to Monday the 12th.
		assertHoliday("振替休日", 2024, 2, 12);
		assertHoliday("振替休日", 2018, 12, 24);
		assertHoliday("振替休日", 2021, 8, 9);
		assertHoliday("振替休日", 2009, 5, 6);  // after 5/3 on a Sunday, 5/4 and 5/5
		// 22 September 2026 lies between Respect for the Aged Day on the 21st and the equinox on
		// the 23rd.
		assertHoliday("国民の休日", 2026, 9, 22);
		assertHoliday("", 2003, 5, 4);  // a Sunday between two holidays, before 2007
		assertFalse(new DateInfo(2031, 1, 1).isHoliday);
		assertTrue(new DateInfo(2001, 1, 1).isHoliday);
	}
}
