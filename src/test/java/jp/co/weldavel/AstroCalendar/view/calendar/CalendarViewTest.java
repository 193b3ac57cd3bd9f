package jp.co.weldavel.AstroCalendar.view.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.tsongkha.spinnerdatepicker.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipFile;

import jp.co.weldavel.AstroCalendar.TextCanvas;
import jp.co.weldavel.AstroCalendar.astrologyutils.AstrologyUtils;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

	private CalendarScreen screen;
	private CalendarView calendarView;
	private final List<DateInfo> selections = new ArrayList<>();
	private final OnCalendarSelectionListener listener = event -> selections.add(event.getDateInfo());

	@Before
	public void launch() {
		screen = new CalendarScreen();
		calendarView = screen.calendarView;
		calendarView.addOnCalendarSelectionListener(listener);
	}

	private MonthlyCalendarView page() {
		return (MonthlyCalendarView) calendarView.viewFlipper.getCurrentView();
	}

	private void swipe(float fromX, float fromY, float toX, float toY) {
		screen.swipe(fromX, fromY, toX, toY);
	}

	private void assertShows(int year, int month) {
		assertEquals(year + " " + month + "月", calendarView.txtHeader.getText().toString());
		DateInfo first = page().matrix[0][6];
		for (int col = 0; first == null || first.day != 1; col++) {
			first = page().matrix[0][col];
		}
		assertEquals(year, first.year);
		assertEquals(month, first.month);
	}

	private void assertShows(Calendar month) {
		assertShows(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
	}

	@Test
	public void launchShowsThisMonthWithTodaySelectedAndTheDayDataInTheCells() {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		assertShows(year, month);
		assertEquals(AstrologyUtils.getCeles_Name(AstrologyUtils.getMonthCelestialStem(year, month, 10)),
				calendarView.txtHeader1.getText().toString());
		assertEquals(AstrologyUtils.getChineseZodiac(month) + " ", calendarView.txtHeader2.getText().toString());
		assertEquals(AstrologyUtils.getAstro_Name(AstrologyUtils.getMonthAstrology(year, month, 10)),
				calendarView.txtHeader3.getText().toString());

		DateInfo today = new DateInfo(year, month, now.get(Calendar.DATE));
		assertEquals(today, calendarView.getDateInfo());
		TextCanvas canvas = TextCanvas.draw(page());
		assertTrue(canvas.bold.contains(String.valueOf(today.day)));
		assertTrue(canvas.texts.contains(today.sixLabels));
		assertTrue(canvas.texts.contains(today.celestialStem));
		assertTrue(canvas.texts.contains(today.chineseZodiac));
		assertTrue(canvas.texts.contains(today.astrologyName.substring(0, 2)));
		assertTrue(canvas.texts.contains(MonthlyCalendarView.weekdays[0]));
	}

	@Test
	public void arrowButtonsAndFlicksChangeTheMonth() {
		Calendar month = Calendar.getInstance();
		ViewGroup head = (ViewGroup) calendarView.getChildAt(0);
		head.getChildAt(5).performClick();
		month.add(Calendar.MONTH, 1);
		assertShows(month);
		head.getChildAt(0).performClick();
		head.getChildAt(0).performClick();
		month.add(Calendar.MONTH, -2);
		assertShows(month);

		float y = calendarView.viewFlipper.getTop() + 150;
		swipe(250, y, 50, y + 20);
		month.add(Calendar.MONTH, 1);
		assertShows(month);
		swipe(50, y, 250, y);
		month.add(Calendar.MONTH, -1);
		assertShows(month);
		swipe(160, y + 100, 150, y - 60);
		month.add(Calendar.MONTH, 1);
		assertShows(month);
		swipe(160, y - 60, 160, y + 100);
		month.add(Calendar.MONTH, -1);
		assertShows(month);
	}

	private NumberPicker[] openPicker() {
		calendarView.txtHeader.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		List<NumberPicker> spinners = new ArrayList<>();
		collect(dialog.getWindow().getDecorView(), spinners);
		return spinners.toArray(new NumberPicker[0]);
	}

	private static void collect(View view, List<NumberPicker> spinners) {
		if (view instanceof NumberPicker) {
			spinners.add((NumberPicker) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), spinners);
			}
		}
	}

	private void pressOk() {
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickerShowsTheChosenYearAndMonthAndIgnoresTheShownOne() {
		Calendar now = Calendar.getInstance();
		NumberPicker[] spinners = openPicker();
		assertEquals(now.get(Calendar.YEAR), spinners[0].getValue());
		assertEquals(now.get(Calendar.MONTH) + 1, spinners[1].getValue());
		assertEquals(View.GONE, spinners[2].getVisibility());
		spinners[0].setValue(2012);
		spinners[1].setValue(3);
		pressOk();
		assertShows(2012, 3);

		int shownPage = calendarView.viewFlipper.getDisplayedChild();
		openPicker();
		pressOk();
		assertShows(2012, 3);
		assertEquals(shownPage, calendarView.viewFlipper.getDisplayedChild());
	}

	@Test
	public void tapSelectsADayAndTellsTheListenersAndArrowKeysAndTrackballMoveTheSelection() {
		calendarView.setCalendar(2026, 3);
		screen.tapDay(15);
		assertEquals(1, selections.size());
		assertEquals(new DateInfo(2026, 3, 15), selections.get(0));
		assertEquals(new DateInfo(2026, 3, 15), calendarView.getDateInfo());

		screen.tap(6, 5);  // March 2026 ends on a Tuesday: the last cell is empty
		assertNull(page().getSelectedDateInfo());
		assertEquals(1, selections.size());

		screen.tapDay(1);  // a Sunday, in the first column
		page().requestFocus();
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(1, calendarView.getDateInfo().day);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(9, calendarView.getDateInfo().day);
		press(KeyEvent.KEYCODE_DPAD_UP);
		press(KeyEvent.KEYCODE_DPAD_UP);
		press(KeyEvent.KEYCODE_DPAD_UP);
		assertNull(calendarView.getDateInfo());
		assertEquals(0, page().selRow);

		int[] cell = screen.cellOf(20);
		page().dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				(cell[0] + 0.5f) * page().getCellWidth(), page().captionHeight + (cell[1] + 0.5f) * page().getCellHeight(), 0));
		assertEquals(20, calendarView.getDateInfo().day);
		assertEquals(2, selections.size());
	}

	private void press(int keyCode) {
		screen.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void selectionSurvivesTheActivityBeingRecreated() {
		screen.tapDay(Calendar.getInstance().get(Calendar.DATE) == 2 ? 3 : 2);
		DateInfo chosen = calendarView.getDateInfo();

		screen.recreate();
		assertEquals(chosen, screen.calendarView.getDateInfo());
	}

	@Test
	public void dateAttributeChoosesTheMonthAndAnUnparsableOneKeepsTheCurrentMonth() throws Exception {
		byte[] xml;
		try (ZipFile apk = new ZipFile("target/test-layouts.ap_")) {
			xml = apk.getInputStream(apk.getEntry("res/layout/calendar_dates.xml")).readAllBytes();
		}
		Class<?> xmlBlock = Class.forName("android.content.res.XmlBlock");
		Object block = ReflectionHelpers.callConstructor(xmlBlock, ClassParameter.from(byte[].class, xml));
		XmlResourceParser parser = ReflectionHelpers.callInstanceMethod(block, "newParser");
		ViewGroup layout = (ViewGroup) LayoutInflater.from(screen.controller.get()).inflate(parser, null);

		calendarView = (CalendarView) layout.getChildAt(0);
		assertShows(2012, 3);
		calendarView = (CalendarView) layout.getChildAt(1);
		assertShows(Calendar.getInstance());
	}

	@Test
	public void widgetMethodsShowAndSelectDaysAndTellTheListeners() {
		calendarView.setCalendar(2013, 5);
		assertShows(2013, 5);

		Calendar day = Calendar.getInstance();
		day.set(2014, Calendar.JULY, 20);
		calendarView.setCalandar(day);
		assertShows(2014, 7);
		assertEquals(20, day.get(Calendar.DATE));
		assertEquals(new DateInfo(2014, 7, 20), calendarView.getDateInfo());
		assertTrue(selections.isEmpty());

		calendarView.selectCalendar(2012, 3, 15);
		assertShows(2012, 3);
		assertEquals(new DateInfo(2012, 3, 15), selections.get(0));

		calendarView.removeOnCalendarSelectionListener(listener);
		calendarView.selectCalendar(2012, 3, 16);
		assertEquals(1, selections.size());
	}

	/** A vertical flick on the month page, through the window and the scroll container. */
	private void flickUpThroughTheScrollView() {
		int[] at = new int[2];
		calendarView.getLocationInWindow(at);
		float x = at[0] + 160;
		float y = at[1] + 140;
		View window = screen.controller.get().getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y - 60, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y - 120, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y - 120, 0));
	}

	@Test
	public void scrollViewLeavesVerticalFlicksToACalendarThatFits() {
		Calendar month = Calendar.getInstance();
		flickUpThroughTheScrollView();
		month.add(Calendar.MONTH, 1);
		assertShows(month);
	}

	@Test
	@Config(qualifiers = "h200dp")
	public void scrollViewScrollsACalendarTallerThanTheScreen() {
		flickUpThroughTheScrollView();
		assertShows(Calendar.getInstance());
		assertTrue(((View) calendarView.getParent()).getScrollY() > 0);
	}
}
