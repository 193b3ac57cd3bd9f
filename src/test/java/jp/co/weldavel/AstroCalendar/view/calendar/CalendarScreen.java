package jp.co.weldavel.AstroCalendar.view.calendar;

import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import jp.co.weldavel.AstroCalendar.MainActivity;
import jp.co.weldavel.AstroCalendar.R;

/**
 * The app started at MainActivity, and its calendar as a finger uses it.
 */
public class CalendarScreen {

	public final ActivityController<MainActivity> controller =
			Robolectric.buildActivity(MainActivity.class).setup();
	public CalendarView calendarView = controller.get().findViewById(R.id.calendarView);

	public void recreate() {
		controller.recreate();
		calendarView = controller.get().findViewById(R.id.calendarView);
	}

	public MonthlyCalendarView page() {
		return (MonthlyCalendarView) calendarView.viewFlipper.getCurrentView();
	}

	/** {col, row} of the day on the shown page, row counted from the first date row. */
	public int[] cellOf(int day) {
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				if (page().matrix[row][col] != null && page().matrix[row][col].day == day) {
					return new int[] {col, row};
				}
			}
		}
		throw new AssertionError("no day " + day);
	}

	public void swipe(float fromX, float fromY, float toX, float toY) {
		calendarView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		calendarView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	public void tap(int col, int row) {
		MonthlyCalendarView page = page();
		float x = (col + 0.5f) * page.getCellWidth();
		float y = calendarView.viewFlipper.getTop() + page.captionHeight + (row + 0.5f) * page.getCellHeight();
		swipe(x, y, x, y);
	}

	public void tapDay(int day) {
		int[] cell = cellOf(day);
		tap(cell[0], cell[1]);
	}

	public int monthBranchColor() {
		return calendarView.txtHeader2.getCurrentTextColor();
	}
}
