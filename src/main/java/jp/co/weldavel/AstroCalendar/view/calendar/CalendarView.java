/*
 * Builds a month calendar widget: a header row of a previous-month button, year/month text, three
 * astrology labels and a next-month button, above a flipper holding two MonthlyCalendarView pages.
 * The calendar field is the shared state for the displayed month; buttons, flicks and the date
 * dialog first move it, then call showNextMonth or showPreviousMonth. Those load it into the
 * hidden page, rewrite the header and flip to that page with an animation. A tap is passed to the
 * current page's performClick, and its selected DateInfo goes to the registered
 * OnCalendarSelectionListener objects. The header colouring depends on a birthday read from the
 * default SharedPreferences each time the header is drawn.
 */
package jp.co.weldavel.AstroCalendar.view.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.weldavel.AstroCalendar.R;
import jp.co.weldavel.AstroCalendar.astrologyutils.AstrologyUtils;
import jp.co.weldavel.AstroCalendar.util.AnimationHelper;
import jp.co.weldavel.AstroCalendar.util.StrUtil;
import jp.co.weldavel.AstroCalendar.view.FixableViewFlipper;

public class CalendarView extends LinearLayout implements DatePickerDialog.OnDateSetListener
{
	protected static final String TAG = "CalendarView";

	private static final int TIME_DIALOG_ID = 0;
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Passed to showNextMonth and showPreviousMonth only to choose the slide animations: vertical
	 * for flicks that are mostly up or down and for dialog jumps, horizontal for the buttons and
	 * sideways flicks.
	 */
	private static final int DIRECTION_HORIZONTAL = 0;
	private static final int DIRECTION_VERTICAL = 1;
    
	/**
	 * Holds the month being displayed, with Calendar.MONTH 0-based. It is moved before a page is
	 * loaded from it, so the order "change calendar, then show page" must be kept.
	 */
	protected Calendar calendar = Calendar.getInstance();
	protected MonthlyCalendarView mViewPrevious;
	protected MonthlyCalendarView mViewNext;
	protected TextView txtHeader;
	protected TextView txtHeader1;
	protected TextView txtHeader2;
	protected TextView txtHeader3;
	protected SharedPreferences settings;
	protected int honmei;

	/**
	 * Where the last ACTION_DOWN happened; ACTION_UP measures the gesture from here.
	 */
	protected float lastTouchX;
	protected float lastTouchY;
	protected GestureDetector detector;

	protected ViewFlipper viewFlipper;

	/**
	 * Defaults used only if getResources returns null; init replaces all eight with the R.color
	 * values otherwise.
	 */
	protected int c_background = Color.parseColor("#f0ffffff");
	protected int c_foreground = Color.parseColor("#ff000000");
	protected int c_dark      = Color.parseColor("#6456648f");
	protected int c_hilite    = Color.parseColor("#ffffffff");
	protected int c_light     = Color.parseColor("#64c6d4ef");
	protected int c_holiday  = Color.parseColor("#ffFF0000");
	protected int c_saturday  = Color.parseColor("#ff0000FF");
	protected int c_selected  = Color.parseColor("#64FFA500");

	/**
	 * Listeners are notified from the last added back to the first.
	 */
	protected ArrayList<OnCalendarSelectionListener> listenerList = new ArrayList<OnCalendarSelectionListener>();

	// アニメーション：
	private static final Animation inFromLeft = AnimationHelper.inFromLeftAnimation();
	/**
	 * Static, so the eight animations are built once when the class loads and every CalendarView
	 * shares them.
	 */
	private static final Animation outToRight = AnimationHelper.outToRightAnimation();
	private static final Animation inFromRight = AnimationHelper.inFromRightAnimation();
	private static final Animation outToLeft = AnimationHelper.outToLeftAnimation();
	private static final Animation inFromTop = AnimationHelper.inFromTopAnimation();
	private static final Animation outToBottom = AnimationHelper.outToBottomAnimation();
	private static final Animation inFromBottom = AnimationHelper.inFromBottomAnimation();
	private static final Animation outToTop = AnimationHelper.outToTopAnimation();




	public CalendarView(Context context)
	{
		super(context);
		init(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 表示中のカレンダーを返します。
	 * 
	 * @return
	 */
	public Calendar getCalandar() {
		return this.calendar;
	}
	/**
	 * 表示カレンダーを選択(年・月・日)
	 * 
	 * @param calendar
	 *            表示したいカレンダー
	 */
	public void setCalandar(Calendar calendar) {
		// A copy is kept, so the page and the month buttons never move the caller's Calendar.
		calendar = (Calendar) calendar.clone();
		this.calendar = calendar;
		// The page moves the calendar to the month's last day, so the day is read first.
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (this.viewFlipper != null) {
			// Only the two MonthlyCalendarView pages from init are added to the flipper, so the
			// child at getDisplayedChild is the page on screen.
			MonthlyCalendarView iCalendarView = (MonthlyCalendarView) this.viewFlipper.getChildAt(this.viewFlipper.getDisplayedChild());
			if (iCalendarView != null) {
				iCalendarView.setCalendar(this.calendar);
				this.setHeader(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH));
				if (this.calendar.equals(calendar)) {
					iCalendarView.setToDay(day);
				}
			}
		}
	}
	/**
	 * 表示カレンダーを選択(年・月)
	 * 
	 * @param year
	 * @param month
	 */
	public void setCalendar(int year, int month) {
		// clear resets every field, the time of day included, so the month starts at 00:00 of day
		// 1.
		this.calendar.clear();
		// month is 1-based here; setCalendar(2024, 3) stores MONTH 2, DAY_OF_MONTH 1.
		this.calendar.set(year, month - 1, 1);
		if (this.viewFlipper != null) {
			MonthlyCalendarView iCalendarView = (MonthlyCalendarView) this.viewFlipper.getChildAt(this.viewFlipper.getDisplayedChild());
			if (iCalendarView != null) {
				iCalendarView.setCalendar(this.calendar);
				this.setHeader(year, month - 1);
			}
		}
	}
	/**
	 * 初期処理
	 * @param context
	 * @param attrs AttributeSet
	 */
	private void init(Context context, AttributeSet attrs)
	{
		/** Backgroud color **/

		Resources res = context.getResources();
		// Resource colours win over the hard-coded defaults; the "background" attribute below can
		// still override c_background.
		if(res!=null){
			c_background = res.getColor(R.color.calendar_background);
			c_foreground = res.getColor(R.color.calendar_foreground);
			c_dark = res.getColor(R.color.calendar_dark);
			c_hilite = res.getColor(R.color.calendar_hilite);
			c_light = res.getColor(R.color.calendar_light);
			c_holiday = res.getColor(R.color.calendar_holiday);
			c_saturday = res.getColor(R.color.calendar_saturday);
			c_selected = res.getColor(R.color.calendar_selected);
		}

		// A "date" attribute in yyyy/MM form sets the first month. If it fails to parse, the
		// "background" attribute is skipped too, since both reads share one try block.
		if (attrs != null) {
			try {
				String value = attrs.getAttributeValue(null, "date");
				if (StrUtil.isNotEmpty(value)) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy/MM");
					 Date date = df.parse(value);
					 Calendar cal = Calendar.getInstance();
					 cal.setTime(date);

					 // viewFlipper is still null at this point, so only the calendar field
					 // changes. The header and both pages are filled from that field further down
					 // in init.
					 this.setCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);

				}
				value = attrs.getAttributeValue(null, "background");
				if (StrUtil.isNotEmpty(value)) {
					this.c_background = Color.parseColor(value);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		this.setClickable(true);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		this.setBackgroundColor(c_background);

		LayoutParams layparam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		this.setLayoutParams(layparam);

		/** Select button. **/
		LinearLayout head_ll = new LinearLayout(context);
		head_ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		head_ll.setPadding(1, 1, 1, 1);
		head_ll.setBackgroundColor(c_background);

		Button btn1 = new Button(context, attrs);
		// Weights 3, 2, 1, 1, 2, 3 across the row split the width left over after each view's
		// wrapped content.
		btn1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3.0f));
		btn1.setBackgroundColor(Color.TRANSPARENT);
		btn1.setText("<<　");
		btn1.setFocusable(false);
		btn1.setFocusableInTouchMode(false);
		btn1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Calendar.add keeps the day where it can and clamps it otherwise: March 31 minus
				// one month gives the last day of February.
				calendar.add(Calendar.MONTH, -1);

				CalendarView.this.showPreviousMonth(DIRECTION_HORIZONTAL);
			}});
		head_ll.addView(btn1);

		// The header views are given the CalendarView's own AttributeSet, so any attributes in it
		// are applied to them as well.
		this.txtHeader = new TextView(context, attrs);
		this.txtHeader.setGravity(Gravity.CENTER);
		this.txtHeader.setBackgroundColor(c_background);
		this.txtHeader.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 2.0f));
		this.txtHeader.setTextColor(c_foreground);
		this.txtHeader.setBackgroundColor(Color.TRANSPARENT);
		this.txtHeader.setTextSize(15.0f);
		this.txtHeader.setTypeface(Typeface.SANS_SERIF);
		this.txtHeader.setFocusable(true);
				
		this.txtHeader.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 選択ダイアログを開く
				setYearAndMonthFromDialog();
			}
		});
		this.txtHeader1 = new TextView(context, attrs);
		this.txtHeader1.setGravity(Gravity.CENTER);
		this.txtHeader1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		this.txtHeader1.setTextColor(c_foreground);
		this.txtHeader1.setBackgroundColor(Color.TRANSPARENT);
		this.txtHeader1.setTypeface(Typeface.SANS_SERIF);

		this.txtHeader2 = new TextView(context, attrs);
		this.txtHeader2.setGravity(Gravity.CENTER);
		this.txtHeader2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		this.txtHeader2.setTextColor(c_foreground);
		this.txtHeader2.setBackgroundColor(Color.TRANSPARENT);
		this.txtHeader2.setTypeface(Typeface.SANS_SERIF);

		this.txtHeader3 = new TextView(context, attrs);
		this.txtHeader3.setGravity(Gravity.CENTER);
		this.txtHeader3.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 2.0f));
		this.txtHeader3.setTextColor(c_foreground);
		this.txtHeader3.setBackgroundColor(Color.TRANSPARENT);
		this.txtHeader3.setTypeface(Typeface.SANS_SERIF);

		// Needs txtHeader through txtHeader3 to exist, so it must stay after the four TextViews
		// are built.
		setHeader(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH));

		head_ll.addView(this.txtHeader);
		head_ll.addView(this.txtHeader1);
		head_ll.addView(this.txtHeader2);
		head_ll.addView(this.txtHeader3);

		Button btn2 = new Button(context, attrs);
		btn2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3.0f));
		btn2.setBackgroundColor(Color.TRANSPARENT);
		btn2.setFocusable(false);
		btn2.setFocusableInTouchMode(false);
		btn2.setText("　>>");
		btn2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The month moves before showNextMonth, which loads the calendar field into the
				// hidden page.
				calendar.add(Calendar.MONTH, 1);

				CalendarView.this.showNextMonth(DIRECTION_HORIZONTAL);
			}});
		head_ll.addView(btn2);

		this.addView(head_ll);

		/** cal show main viewFlipper**/
		this.viewFlipper = new FixableViewFlipper(context);
		LayoutParams paramsFlipper = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.viewFlipper.setLayoutParams(paramsFlipper);
		// Both pages start on the same month; from then on only the hidden page is reloaded before
		// each flip.
		this.mViewPrevious = new MonthlyCalendarView(context);
		this.mViewPrevious.setId(R.id.calendar_page_previous);
		this.mViewPrevious.setCalendar(this.calendar);
		this.mViewPrevious.setBackgroundColor(c_background);
		this.viewFlipper.addView(this.mViewPrevious);
		this.mViewNext = new MonthlyCalendarView(context);
		this.mViewNext.setId(R.id.calendar_page_next);
		this.mViewNext.setCalendar(this.calendar);
		this.mViewNext.setBackgroundColor(c_background);
		this.viewFlipper.addView(this.mViewNext);
		this.addView(this.viewFlipper);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action keeps this view receiving the rest of a gesture once
		// ACTION_DOWN has arrived.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				this.lastTouchX = event.getX();
				this.lastTouchY = event.getY();

				break;
			case MotionEvent.ACTION_UP:
				float touchX = event.getX();
				float touchY = event.getY();

				float figureX = touchX - this.lastTouchX;
				float figureY = touchY - this.lastTouchY;

				this.flickOrTaptoDate(touchX, figureX, touchY, figureY);
				break;
			// ACTION_CANCEL returns at once: it skips both the gesture handling and the pause
			// below.
			case MotionEvent.ACTION_CANCEL:
				return true;
		}
		
		try
		{
			// Each event other than ACTION_CANCEL holds the calling thread for about 16 ms before
			// returning.
			Thread.sleep(16);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		
		return true;
	}

	private boolean flickOrTaptoDate(final float touchX, final float figureX, final float touchY, final float figureY) {
		// The framework's minimum fling velocity is used here as a distance in pixels. If both
		// moves are below it, the gesture counts as a tap.
		int flickMinDistance = ViewConfiguration.getMinimumFlingVelocity();
		// Example with a threshold of 50: dx 10, dy -5 is a tap; dx -120, dy 30 is a horizontal
		// flick to the next month.
		if ((Math.abs(figureX) < flickMinDistance) && (Math.abs(figureY) < flickMinDistance)) {
			MonthlyCalendarView calendarView = (MonthlyCalendarView) this.viewFlipper.getCurrentView();

			if(calendarView != null){
				boolean flag = calendarView.performClick();

				this.performSelectionCalendar(calendarView);

				return flag;
			}
		} else {
			// Equal movements count as vertical: dx 80, dy -80 is a vertical flick.
			int flickDirection = (Math.abs(figureY) >= Math.abs(figureX))?
					CalendarView.DIRECTION_VERTICAL: DIRECTION_HORIZONTAL;
			// Upward or leftward movement (coordinate went down) means the next month; downward or
			// rightward means the previous.
			boolean flickNext= (flickDirection == DIRECTION_VERTICAL) ? (
					touchY < this.lastTouchY ): touchX < this.lastTouchX;
			// The calendar field moves first, since showNextMonth and showPreviousMonth load it
			// into the hidden page.
			this.calendar.add(Calendar.MONTH, flickNext ? 1 : -1);

			if (flickNext) {
				this.showNextMonth(flickDirection);
			} else {
				this.showPreviousMonth(flickDirection);
			}
		}
		return true;
	}

	protected void performSelectionCalendar(MonthlyCalendarView iCalendarView)
	{
		DateInfo dateInfo = iCalendarView.getSelectedDateInfo();

		if (dateInfo != null) {
			// Nothing is sent when the page has no selected date. A fresh event is built for each
			// listener. Walking backwards means a listener that removes itself during its callback
			// does not make the loop skip another.
			int length = this.listenerList.size();
			if (0 < length) {
				for (int i = length - 1; i >= 0; i--) {
					OnCalendarSelectionListener listener = this.listenerList.get(i);
					CalendarSelectionEvent event = new CalendarSelectionEvent(this, dateInfo);
					listener.onCalendarSelection(event);
				}
			}
		}
	}


	/**
	 * 指定された日付が選択された状態にある場合にカレンダーを表示します<br/>
	 * 
	 * <strong>日付選択処理は、年、月の値も選択されている必要があるため注意が必要です。</strong>
	 *
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 *
	 */
	public void selectCalendar(int year, int month, int day)
	{

		// Only YEAR and MONTH are set on the calendar field; month is 1-based, and DAY_OF_MONTH
		// keeps its earlier value.
		this.calendar.set(Calendar.YEAR, year);
		this.calendar.set(Calendar.MONTH, month - 1);
		this.setHeader(year, month - 1);

		MonthlyCalendarView calendarView = (MonthlyCalendarView) this.viewFlipper.getCurrentView();

		if(calendarView != null){
			// The page gets the 1-based month and the day, and listeners are then sent whatever
			// getSelectedDateInfo returns, null included, with no flip animation.
			calendarView.setCalendar(year, month, day);
			DateInfo dateInfo = calendarView.getSelectedDateInfo();
			int length = this.listenerList.size();
			if (0 < length) {
				for (int i = length - 1; i >= 0; i--)
				{
					OnCalendarSelectionListener listener = this.listenerList.get(i);
					CalendarSelectionEvent event = new CalendarSelectionEvent(this, dateInfo);
					listener.onCalendarSelection(event);
				}
			}
		}
	}

	/**
	 * 選択された日付の情報
	 * @return DateInfo
	 */
	public DateInfo getDateInfo()
	{
		// No null check: the flipper always has its two pages after init.
		MonthlyCalendarView monthlyCalendarView = (MonthlyCalendarView) this.viewFlipper.getCurrentView();
		return monthlyCalendarView.getSelectedDateInfo();
	}
	
	public void addOnCalendarSelectionListener(OnCalendarSelectionListener listener) {
		this.listenerList.add(listener);
	}

	public void removeOnCalendarSelectionListener(OnCalendarSelectionListener listener) {
		this.listenerList.remove(listener);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		MonthlyCalendarView tmpView = (MonthlyCalendarView)this.viewFlipper.getChildAt(this.viewFlipper.getDisplayedChild());
		// Read from the page on screen, not from the calendar field; both months here are 0-based,
		// as is monthOfYear.
		int disp_year = tmpView.getCalendar().get(Calendar.YEAR);
		int disp_month = tmpView.getCalendar().get(Calendar.MONTH);
		int disp_day = tmpView.getCalendar().get(Calendar.DAY_OF_MONTH);

		Log.d("datepicker", "DATE=" + disp_year + "/" + disp_month + "/" + disp_day);

		// The day is ignored, since the dialog hides the day spinner; only a different year or
		// month triggers a jump, with showYearMonth taking a 1-based month.
		if(disp_year != year || disp_month != monthOfYear){
			this.showYearMonth(year, monthOfYear+1);
		}
	}

	protected void setYearAndMonthFromDialog() {
		Context context = this.getContext();

		MonthlyCalendarView tmpView = (MonthlyCalendarView)this.viewFlipper.getChildAt(this.viewFlipper.getDisplayedChild());
		int disp_year = tmpView.getCalendar().get(Calendar.YEAR);
		int disp_month = tmpView.getCalendar().get(Calendar.MONTH);

		// The picker starts at the shown page's year and 0-based month on day 1, limits choices to
		// 1950-01-01 through 2099-01-01, and reports back through onDateSet.
		DatePickerDialog dialog = new SpinnerDatePickerDialogBuilder()
			.context(context)
			.callback(this)
			.spinnerTheme(R.style.NumberPickerStyle)
			.showTitle(false)
			.showDaySpinner(false)
			.defaultDate(disp_year, disp_month, 1)
			.maxDate(2099, 0, 1)
			.minDate(1950, 0, 1)
			.build();
		dialog.show();
	}


	private void showPreviousMonth(final int direction) {
		// With exactly two pages, the hidden one is always the other index: 0 becomes 1 and 1
		// becomes 0.
		int displayedChild = this.viewFlipper.getDisplayedChild();

		if (displayedChild == 0) {
			displayedChild = 1;
		} else {
			displayedChild = 0;
		}

		// The hidden page is filled and the header rewritten before the flip, so the incoming page
		// already shows the new month.
		MonthlyCalendarView iCalendarView = (MonthlyCalendarView) this.viewFlipper.getChildAt(displayedChild);
		if (iCalendarView != null) {
			iCalendarView.setCalendar(this.calendar);
			this.setHeader(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH));

			if(direction == DIRECTION_VERTICAL){
				this.viewFlipper.setInAnimation(CalendarView.inFromTop);
				this.viewFlipper.setOutAnimation(CalendarView.outToBottom);
			}else{
				this.viewFlipper.setInAnimation(CalendarView.inFromLeft);
				this.viewFlipper.setOutAnimation(CalendarView.outToRight);
			}

			// With two children, showPrevious wraps round and shows the page just loaded, the same
			// one showNext would show.
			this.viewFlipper.showPrevious();
		}
	}




	private void showNextMonth(final int direction) {
		// Same toggle as showPreviousMonth. Only the animations differ: the new page comes from
		// the bottom or right.
		int displayedChild = this.viewFlipper.getDisplayedChild();

		if (displayedChild == 0) {
			displayedChild = 1;
		} else {
			displayedChild = 0;
		}

		MonthlyCalendarView iCalendarView = (MonthlyCalendarView) this.viewFlipper.getChildAt(displayedChild);
		if (iCalendarView != null) {
			iCalendarView.setCalendar(this.calendar);
			this.setHeader(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH));

			if(direction == DIRECTION_VERTICAL){
				this.viewFlipper.setInAnimation(CalendarView.inFromBottom);
				this.viewFlipper.setOutAnimation(CalendarView.outToTop);
			}else{
				this.viewFlipper.setInAnimation(CalendarView.inFromRight);
				this.viewFlipper.setOutAnimation(CalendarView.outToLeft);
			}

			this.viewFlipper.showNext();
		}
	}


	private void showYearMonth(int year, int month)
	{
		// The current values are captured before the fields change, so the direction can be chosen
		// from them; now_month is made 1-based to compare with month.
		int now_year = this.calendar.get(Calendar.YEAR);
		int now_month = 1+this.calendar.get(Calendar.MONTH);

		// Picking the month already shown does nothing: no reload, no animation.
		if(year == now_year && month == now_month){
			// 同じ日付の場合は無視
			return;
		}

		this.calendar.set(Calendar.YEAR, year);
		this.calendar.set(Calendar.MONTH, month - 1);

		// year, month 
		if(year > now_year){
			// Later year, or same year and later month, slides up as next; otherwise down as
			// previous. From 2023/11, choosing 2024/2 shows next; choosing 2023/4 shows previous.
			this.showNextMonth(DIRECTION_VERTICAL);
		}else if(year < now_year){
			this.showPreviousMonth(DIRECTION_VERTICAL);
		}else{
			if(month > now_month){
				this.showNextMonth(DIRECTION_VERTICAL);
			}else{
				this.showPreviousMonth(DIRECTION_VERTICAL);
			}
		}
	}

	/**
	 * ヘッダー文字の設定を行います。
	 *
	 * @param year		年
	 * @param month		月(1月　＝　0)
	 */
	private void setHeader(int year, int month) {
		// Callers pass Calendar's 0-based month; from here month is 1-based, both for display and
		// for the AstrologyUtils calls.
		month++;

		// Preferences are read again on every header update, so a newly saved birthday shows on
		// the next month change.
		this.settings = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		// Reset each time, so honmei stays 0 unless a stored birthday parses, and 0 matches no
		// case in the switch below.
		this.honmei = 0;

		// "no data", "nodata", "null" and the empty string all mean no birthday is stored. Any
		// other value is read in yyyy/MM/dd HH:mm form, and one that does not parse counts as none.
		String data = this.settings.getString("birthday_key", "no data");
		if(!(data.equals("no data") | data.equals("nodata") | data.equals("null") | data.equals("") )){

			// 本命星を取得
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

			Date birthdayData = null;

			// Date.getYear counts from 1900 and getMonth from 0, hence +1900 and +1: a stored
			// "1985/07/04 09:30" calls getHonmei(1985, 7, 4).
			try{
				birthdayData = sdf.parse(data);
			}catch (ParseException ex){
				ex.printStackTrace();
			}
			// 本命星の取得
			if (birthdayData != null) this.honmei = AstrologyUtils.getHonmei((birthdayData.getYear()+1900), birthdayData.getMonth()+1, birthdayData.getDate());
		}

		// Japanese locale gives "2024年3月"; any other gives "2024 3月".
		this.txtHeader.setText(year + (Locale.getDefault().equals(Locale.JAPAN) ? "年" : " ") + month + "月");

		// The stem name for the shown year and 1-based month goes in the first small label.
		this.txtHeader1.setText(AstrologyUtils.getCeles_Name(AstrologyUtils.getMonthCelestialStem(year, month, 10)));		// 月の天干設定

		// 月の地支設定
		String tmpChineseZodiac = AstrologyUtils.getChineseZodiac(month);
		// The colour is reset to c_foreground first, so a highlight from an earlier month does not
		// carry over.
		this.txtHeader2.setTextColor(this.c_foreground);
		this.txtHeader2.setText(tmpChineseZodiac + " ");

		// Honmei values are grouped in threes (1,4,7 / 2,5,8 / 3,6,9). Each group lists four
		// branch names, and a match sets the branch label to c_holiday; any other honmei value
		// leaves the label in c_foreground.
		switch (this.honmei) {
		case 1:
		case 4:
		case 7:
			if ((tmpChineseZodiac == "子") || (tmpChineseZodiac == "卯")
					|| (tmpChineseZodiac == "午") || (tmpChineseZodiac == "酉")) {
				this.txtHeader2.setTextColor(this.c_holiday);
			}
			break;
		case 2:
		case 5:
		case 8:
			if ((tmpChineseZodiac == "寅") || (tmpChineseZodiac == "巳")
				|| (tmpChineseZodiac == "申") || (tmpChineseZodiac == "亥")) {
				this.txtHeader2.setTextColor(this.c_holiday);
			}
			break;
		case 3:
		case 6:
		case 9:
			if ((tmpChineseZodiac == "丑") || (tmpChineseZodiac == "辰")
				|| (tmpChineseZodiac == "未") || (tmpChineseZodiac == "戌")) {
				this.txtHeader2.setTextColor(this.c_holiday);
			}
			break;
		}

		// The star name from getMonthAstrology for the same year and 1-based month goes in the
		// last label.
		this.txtHeader3.setText(AstrologyUtils.getAstro_Name(AstrologyUtils.getMonthAstrology(year, month, 10)));	//月の星設定
	}

}
