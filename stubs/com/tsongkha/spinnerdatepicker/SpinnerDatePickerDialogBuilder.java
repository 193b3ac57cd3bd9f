/*
 * Stand-in for the spinner date picker library, which no package registry here serves: builds a
 * DatePickerDialog. Months are zero-based, like Calendar.MONTH.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

import java.util.Calendar;

public class SpinnerDatePickerDialogBuilder {

	private Context context;
	private DatePickerDialog.OnDateSetListener callback;
	private int spinnerTheme;
	private boolean showTitle = true;
	private boolean showDaySpinner = true;
	private Calendar defaultDate = Calendar.getInstance();
	private Calendar minDate = date(1900, 0, 1);
	private Calendar maxDate = date(2100, 11, 31);

	public SpinnerDatePickerDialogBuilder context(Context context) {
		this.context = context;
		return this;
	}

	public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
		this.callback = callback;
		return this;
	}

	public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
		this.spinnerTheme = spinnerTheme;
		return this;
	}

	public SpinnerDatePickerDialogBuilder showTitle(boolean showTitle) {
		this.showTitle = showTitle;
		return this;
	}

	public SpinnerDatePickerDialogBuilder showDaySpinner(boolean showDaySpinner) {
		this.showDaySpinner = showDaySpinner;
		return this;
	}

	public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthIndexedFromZero, int day) {
		this.defaultDate = date(year, monthIndexedFromZero, day);
		return this;
	}

	public SpinnerDatePickerDialogBuilder minDate(int year, int monthIndexedFromZero, int day) {
		this.minDate = date(year, monthIndexedFromZero, day);
		return this;
	}

	public SpinnerDatePickerDialogBuilder maxDate(int year, int monthIndexedFromZero, int day) {
		this.maxDate = date(year, monthIndexedFromZero, day);
		return this;
	}

	public DatePickerDialog build() {
		return new DatePickerDialog(context, spinnerTheme, callback, showTitle, showDaySpinner,
				defaultDate, minDate, maxDate);
	}

	private static Calendar date(int year, int month, int day) {
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(year, month, day);
		return date;
	}
}
