package jp.co.weldavel.AstroCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import jp.co.weldavel.AstroCalendar.view.calendar.CalendarScreen;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private static final int RED = Color.parseColor("#ffFF0000");

	private final CalendarScreen screen = new CalendarScreen();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen.controller.get());
	private IntentForResult request;
	private SettingsActivity settings;

	/** Opens the settings from the main screen's options menu. */
	private void openSettings() {
		shadowOf(screen.controller.get()).clickMenuItem(MainActivity.MENU_SETTINGS);
		request = shadowOf(screen.controller.get()).getNextStartedActivityForResult();
		settings = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
	}

	/** Goes back from the settings to the calendar. */
	private void back() {
		settings.finish();
		shadowOf(screen.controller.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
	}

	private void clickSetting(int position) {
		settings.getListView().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private DatePicker openBirthday() {
		clickSetting(0);
		return ShadowDialog.getLatestDialog().findViewById(R.id.datePicker);
	}

	private void closeBirthday(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertDate(int year, int month, int day, DatePicker picker) {
		assertEquals(year, picker.getYear());
		assertEquals(month, picker.getMonth());
		assertEquals(day, picker.getDayOfMonth());
	}

	@Test
	public void birthdayDialogOpensOnTheStoredDateAndOkStoresThePickedOne() {
		prefs.edit().putString("birthday_key", "1980/07/15 12:30").commit();
		openSettings();
		DatePicker picker = openBirthday();
		assertDate(1980, 6, 15, picker);
		picker.updateDate(1981, 2, 3);
		closeBirthday(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1981/03/03 00:00", prefs.getString("birthday_key", null));
	}

	@Test
	public void withoutABirthdayTheDialogOpensOn1975AndCancelStoresNothing() {
		openSettings();
		DatePicker picker = openBirthday();
		assertDate(1975, 0, 1, picker);
		picker.updateDate(1981, 2, 3);
		closeBirthday(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prefs.contains("birthday_key"));
	}

	@Test
	public void mondayStartMovesTheFirstOneColumnLeftBackOnTheCalendar() {
		screen.calendarView.setCalendar(2026, 4);  // April 2026 begins on a Wednesday
		assertEquals(3, screen.cellOf(1)[0]);
		openSettings();
		clickSetting(2);
		back();
		assertEquals(2, screen.cellOf(1)[0]);
		screen.calendarView.setCalendar(2026, 3);  // a Sunday
		assertEquals(6, screen.cellOf(1)[0]);
	}

	@Test
	public void sexIsStoredAsItsValue() {
		openSettings();
		clickSetting(1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", prefs.getString("sex_key", null));
	}

	@Test
	public void aBirthdayHighlightsTheBranchesOfItsHonmeiBackOnTheCalendar() {
		screen.calendarView.setCalendar(2026, 3);  // 卯月
		assertEquals(Color.BLACK, screen.monthBranchColor());

		openSettings();
		openBirthday().updateDate(1975, 4, 10);  // 七赤金星: 子, 卯, 午 and 酉
		closeBirthday(AlertDialog.BUTTON_POSITIVE);
		back();
		assertEquals(RED, screen.monthBranchColor());
		TextCanvas page = TextCanvas.draw(screen.page());
		assertEquals(RED, (int) page.colors.get("卯"));
		assertEquals(Color.BLACK, (int) page.colors.get("辰"));

		screen.calendarView.setCalendar(2026, 4);  // 辰月
		assertEquals(Color.BLACK, screen.monthBranchColor());
	}
}
