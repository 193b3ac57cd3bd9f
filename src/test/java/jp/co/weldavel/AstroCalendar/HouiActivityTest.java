package jp.co.weldavel.AstroCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.weldavel.AstroCalendar.view.calendar.CalendarScreen;

@RunWith(RobolectricTestRunner.class)
public class HouiActivityTest {

	private static final String NO_BIRTHDAY = "生年月日の設定がありません";

	private final CalendarScreen screen = new CalendarScreen();

	/** Taps 2026-02-04 on the calendar and starts the screen that the tap asked for. */
	private HouiActivity openBoard() {
		screen.calendarView.setCalendar(2026, 2);
		screen.tapDay(4);
		Intent intent = shadowOf(screen.controller.get()).getNextStartedActivity();
		assertEquals(HouiActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HouiActivity.class, intent).setup().get();
	}

	private static TextCanvas board(HouiActivity activity, int flg) {
		shadowOf(activity).clickMenuItem(flg);
		shadowOf(Looper.getMainLooper()).idle();
		return TextCanvas.draw(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void aTappedDayOpensItsBoardAndAnEmptyCellOrADayWithoutTablesOpensNothing() {
		HouiActivity activity = openBoard();
		TextCanvas day = TextCanvas.draw(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(day.texts.contains("2026年2月4日　己酉 一白水星"));

		screen.tap(0, 4);  // February 2026 fills four rows
		assertNull(shadowOf(screen.controller.get()).getNextStartedActivity());

		screen.calendarView.setCalendar(1990, 2);  // before the almanac tables
		screen.tapDay(4);
		assertNull(shadowOf(screen.controller.get()).getNextStartedActivity());
	}

	@Test
	public void eachBoardDrawsAndSaysWhenNoBirthdayIsSet() {
		HouiActivity activity = openBoard();
		TextCanvas day = board(activity, 0);
		assertTrue(day.texts.contains("2026年2月4日　己酉 一白水星"));
		assertTrue(day.texts.contains(NO_BIRTHDAY));
		assertFalse(day.texts.contains("恵方"));

		TextCanvas month = board(activity, 1);
		assertTrue(month.texts.contains("2026年2月4日　庚寅 八白土星"));
		assertTrue(month.texts.contains("月健"));
		assertTrue(month.texts.contains("恵方"));
		assertTrue(month.texts.contains(NO_BIRTHDAY));

		TextCanvas year = board(activity, 2);
		assertTrue(year.texts.contains("2026年2月4日　丙午 一白水星"));
		assertTrue(year.texts.contains("大歳"));
		assertTrue(year.texts.contains(NO_BIRTHDAY));
	}

	@Test
	public void eachBoardDrawsTheBirthdayLines() {
		PreferenceManager.getDefaultSharedPreferences(screen.controller.get()).edit()
				.putString("birthday_key", "1975/05/10 00:00").putString("sex_key", "1").commit();
		HouiActivity activity = openBoard();
		for (int flg = 0; flg < 3; flg++) {
			TextCanvas board = board(activity, flg);
			assertTrue(board.texts.contains("生年月日：1975年5月10日   男性"));
			assertTrue(board.texts.contains("本命星：七赤金星    月命星：五黄土星"));
			assertTrue(board.texts.contains("最大吉方：二黒,八白,六白"));
			assertFalse(board.texts.contains(NO_BIRTHDAY));
		}
	}

	@Test
	public void aBirthdayThatDoesNotParseCountsAsNone() {
		PreferenceManager.getDefaultSharedPreferences(screen.controller.get()).edit()
				.putString("birthday_key", "1975/05/10").commit();
		screen.recreate();
		TextCanvas.draw(screen.page());
		assertTrue(board(openBoard(), 0).texts.contains(NO_BIRTHDAY));
	}
}
