package jp.co.weldavel.AstroCalendar.view.calendar;

import java.util.EventObject;

/**
 * Tells an OnCalendarSelectionListener which day of the calendar was selected.
 */
public class CalendarSelectionEvent extends EventObject {

	private final DateInfo dateInfo;

	public CalendarSelectionEvent(Object source, DateInfo dateInfo) {
		super(source);
		this.dateInfo = dateInfo;
	}

	/**
	 * @return the selected day
	 */
	public DateInfo getDateInfo() {
		return this.dateInfo;
	}
}
