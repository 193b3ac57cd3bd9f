/*
 * Stand-in for the spinner date picker library, which no package registry here serves: a row of
 * year, month and day spinners whose choice stays between a minimum and a maximum date.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private final NumberPicker yearSpinner;
	private final NumberPicker monthSpinner;
	private final NumberPicker daySpinner;
	private final Calendar minDate;
	private final Calendar maxDate;
	private final Runnable onChanged;

	DatePicker(Context context, Calendar date, Calendar minDate, Calendar maxDate,
			boolean showDaySpinner, Runnable onChanged) {
		super(context);
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.onChanged = onChanged;
		setGravity(Gravity.CENTER_HORIZONTAL);
		yearSpinner = addSpinner(context);
		monthSpinner = addSpinner(context);
		daySpinner = addSpinner(context);
		daySpinner.setVisibility(showDaySpinner ? View.VISIBLE : View.GONE);
		show((Calendar) date.clone());
	}

	private NumberPicker addSpinner(Context context) {
		NumberPicker spinner = new NumberPicker(context);
		spinner.setOnValueChangedListener(this);
		addView(spinner);
		return spinner;
	}

	public int getYear() {
		return yearSpinner.getValue();
	}

	/** Zero-based, like Calendar.MONTH. */
	public int getMonth() {
		return monthSpinner.getValue() - 1;
	}

	public int getDayOfMonth() {
		return daySpinner.getValue();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(getYear(), getMonth(), 1);
		date.set(Calendar.DATE, Math.min(getDayOfMonth(), date.getActualMaximum(Calendar.DATE)));
		show(date);
		if (onChanged != null) {
			onChanged.run();
		}
	}

	/** Shows the date, moved into the bounds, with each spinner's range narrowed to them. */
	private void show(Calendar date) {
		if (date.before(minDate)) {
			date = (Calendar) minDate.clone();
		} else if (date.after(maxDate)) {
			date = (Calendar) maxDate.clone();
		}
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		boolean minYear = year == minDate.get(Calendar.YEAR);
		boolean maxYear = year == maxDate.get(Calendar.YEAR);
		boolean minMonth = minYear && month == minDate.get(Calendar.MONTH);
		boolean maxMonth = maxYear && month == maxDate.get(Calendar.MONTH);

		setRange(yearSpinner, minDate.get(Calendar.YEAR), maxDate.get(Calendar.YEAR), year);
		setRange(monthSpinner, minYear ? minDate.get(Calendar.MONTH) + 1 : 1,
				maxYear ? maxDate.get(Calendar.MONTH) + 1 : 12, month + 1);
		setRange(daySpinner, minMonth ? minDate.get(Calendar.DATE) : 1,
				maxMonth ? maxDate.get(Calendar.DATE) : date.getActualMaximum(Calendar.DATE),
				date.get(Calendar.DATE));
	}

	private static void setRange(NumberPicker spinner, int min, int max, int value) {
		spinner.setMinValue(min);
		spinner.setMaxValue(max);
		spinner.setValue(value);
	}
}
