package jp.co.weldavel.AstroCalendar.view;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * The ViewFlipper that holds CalendarView's two month pages.
 */
public class FixableViewFlipper extends ViewFlipper {

	public FixableViewFlipper(Context context) {
		super(context);
	}
}
