/*
 * Callback contract for receiving CalendarSelectionEvent notifications, as an EventListener type.
 */
package jp.co.weldavel.AstroCalendar.view.calendar;

import java.util.EventListener;

public interface OnCalendarSelectionListener extends EventListener {
	
	public void onCalendarSelection(CalendarSelectionEvent event);

}
