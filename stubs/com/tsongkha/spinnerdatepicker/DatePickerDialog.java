/*
 * Stand-in for the spinner date picker library, which no package registry here serves: the dialog
 * around DatePicker. OK hands the chosen year, zero-based month and day to the OnDateSetListener.
 */
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import java.text.DateFormat;
import java.util.Calendar;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateSetListener {
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	private final DatePicker datePicker;
	private final OnDateSetListener callback;

	DatePickerDialog(Context context, int spinnerTheme, OnDateSetListener callback,
			final boolean showTitle, boolean showDaySpinner, Calendar defaultDate,
			Calendar minDate, Calendar maxDate) {
		super(context);
		this.callback = callback;
		this.datePicker = new DatePicker(new ContextThemeWrapper(context, spinnerTheme),
				defaultDate, minDate, maxDate, showDaySpinner, new Runnable() {
					@Override
					public void run() {
						updateTitle(showTitle);
					}
				});
		setView(this.datePicker);
		setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this);
		updateTitle(showTitle);
	}

	private void updateTitle(boolean showTitle) {
		if (showTitle) {
			Calendar date = Calendar.getInstance();
			date.clear();
			date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			setTitle(DateFormat.getDateInstance().format(date.getTime()));
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && callback != null) {
			datePicker.clearFocus();
			callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth());
		}
	}
}
