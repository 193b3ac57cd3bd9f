/*
 * Draws one month as a grid with a caption row of weekday names above six rows of seven day cells,
 * and tracks one selected cell. calcCalendarMatrix fills matrix from calendar and the
 * "startday_key" preference, onSizeChanged derives cell sizes and text paints from the view size,
 * and onDraw renders each cell from its DateInfo. Touch, trackball and D-pad input all go through
 * select, which clamps the selection and keeps selRect in step. Selection row 0 is the caption;
 * rows 1 to 6 map to matrix rows 0 to 5, and the selection survives recreation through a Bundle.
 */
package jp.co.weldavel.AstroCalendar.view.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.weldavel.AstroCalendar.R;
import jp.co.weldavel.AstroCalendar.astrologyutils.AstrologyUtils;

public class MonthlyCalendarView extends View {

	protected static final String TAG = MonthlyCalendarView.class.getSimpleName(); 

	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
	 */
	protected static final String SELECT_COL = "selectCol"; 
	protected static final String SELECT_ROW = "selectRow"; 
	protected static final String VIEW_STATE = "viewState"; 

	/**
	 * Pixel sizes that measureWidth and measureHeight use when the parent does not fix the size
	 * exactly.
	 */
	protected static final int DEF_HEIGHT = 298; 
	protected static final int DEF_WIDTH = 320; 
	protected static final int DEF_HEIGHT_CAPTION = 22; 
	/**
	 * Indexed Sunday = 0 through Saturday = 6. onDraw shifts the index by one when the week starts
	 * on Monday.
	 */
	protected static final String[] weekdays = new String[] {
			DateUtils.getDayOfWeekString(Calendar.SUNDAY, DateUtils.LENGTH_MEDIUM),
			DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_MEDIUM),
			DateUtils.getDayOfWeekString(Calendar.TUESDAY, DateUtils.LENGTH_MEDIUM),
			DateUtils.getDayOfWeekString(Calendar.WEDNESDAY, DateUtils.LENGTH_MEDIUM),
			DateUtils.getDayOfWeekString(Calendar.THURSDAY, DateUtils.LENGTH_MEDIUM),
			DateUtils.getDayOfWeekString(Calendar.FRIDAY, DateUtils.LENGTH_MEDIUM),
			DateUtils.getDayOfWeekString(Calendar.SATURDAY, DateUtils.LENGTH_MEDIUM) 
		}; 

	/**
	 * Pixel bounds of the selected cell, rebuilt by getRect and drawn last in onDraw as a
	 * translucent overlay.
	 */
	protected final Rect selRect = new Rect(); 
	/**
	 * All three sizes stay 0 until onSizeChanged runs, so touch mapping and getRect depend on
	 * layout having happened.
	 */
	protected float cellHeight; 
	protected float cellWidth; 
	protected float captionHeight; 

	/**
	 * Each is captured from its paint in onSizeChanged and used to centre text vertically around a
	 * fractional cell position.
	 */
	protected FontMetrics metricsForD; 
	protected FontMetrics metricsForH; 
	protected FontMetrics metricsForI; 
	protected FontMetrics metricsForA; 

	/**
	 * Holds the displayed month. calcCalendarMatrix leaves it on that month's last day, not on the
	 * day that was set.
	 */
	protected Calendar calendar = Calendar.getInstance();

	/**
	 * Day of month at construction time; setCalendar(Calendar) reselects this day in the new
	 * month.
	 */
	protected int today = calendar.get(Calendar.DATE); 
	/**
	 * selCol ranges 0..6 and selRow 0..6, where selRow 0 is the weekday caption.
	 */
	protected int selCol; 
	protected int selRow; 

	/**
	 * Indexed matrix[week][column]; cells before the 1st and after the last day stay null.
	 */
	protected DateInfo matrix[][] = new DateInfo[6][7];

	/**
	 * Fallback colours, replaced from resources in initResource.
	 */
	protected int c_background = Color.parseColor("#f0ffffff"); 
	protected int c_foreground = Color.parseColor("#ff000000"); 
	protected int c_dark = Color.parseColor("#6456648f"); 
	protected int c_hilite = Color.parseColor("#ffffffff"); 
	protected int c_light = Color.parseColor("#64c6d4ef"); 
	protected int c_holiday = Color.parseColor("#ffFF0000"); 
	protected int c_saturday = Color.parseColor("#ff0000FF"); 
	protected int c_selected = Color.parseColor("#64FFA500"); 

	protected Paint background = new Paint();
	protected Paint dark = new Paint();
	protected Paint hilite = new Paint();
	protected Paint light = new Paint();
	protected Paint weekdayText = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint holidayText = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint infoText = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG); 
	protected Paint astroText = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG); 
	protected Paint selected = new Paint();
	private Bitmap img_torii;

	/**
	 * Read for "startday_key" (true means weeks start on Monday) and "birthday_key".
	 */
	protected SharedPreferences settings;

	/**
	 * Focusable and clickable so that the key, trackball and touch handlers receive events.
	 */
	public MonthlyCalendarView(Context context) {
		super(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setClickable(true);

		initResource(null);
	}

	public MonthlyCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setClickable(true);

		initResource(attrs);
	}

	/**
	 * settings must be assigned before calcCalendarMatrix runs, because that method reads
	 * "startday_key" from it.
	 */
	private void initResource(AttributeSet attrs) {
		Context cnxt = this.getContext();

		Resources res = cnxt.getResources();
		if (null != res) {
			c_background = res.getColor(R.color.calendar_background);
			c_foreground = res.getColor(R.color.calendar_foreground);
			c_dark = res.getColor(R.color.calendar_dark);
			c_hilite = res.getColor(R.color.calendar_hilite);
			c_light = res.getColor(R.color.calendar_light);
			c_holiday = res.getColor(R.color.calendar_holiday);
			c_saturday = res.getColor(R.color.calendar_saturday);
			c_selected = res.getColor(R.color.calendar_selected);
		}

		settings = PreferenceManager.getDefaultSharedPreferences(getContext());

		background.setColor(c_background);
		dark.setColor(c_dark);
		hilite.setColor(c_hilite);
		light.setColor(c_light);
		selected.setColor(c_selected);
		holidayText.setColor(c_holiday);

		img_torii = BitmapFactory
				.decodeResource(res, R.drawable.torii1);

		Log.d(TAG, "initResource");
		this.calcCalendarMatrix();
	}

	/**
	 * Assumes the state is the Bundle built by onSaveInstanceState; the selection is reapplied and
	 * the wrapped parent state goes to super.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		Log.d(TAG, "onRestoreInstanceState");
		Bundle bundle = (Bundle) state;
		int col = bundle.getInt(SELECT_COL);
		int row = bundle.getInt(SELECT_ROW);
		this.select(col, row);
		Parcelable viewState = bundle.getParcelable(VIEW_STATE);
		super.onRestoreInstanceState(viewState);
	}

	/**
	 * Wraps the parent's state together with the selected column and row, so that
	 * onRestoreInstanceState can unpack both.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();
		Log.d(TAG, "onSaveInstanceState");

		Bundle bundle = new Bundle();
		bundle.putInt(SELECT_COL, selCol);
		bundle.putInt(SELECT_ROW, selRow);
		bundle.putParcelable(VIEW_STATE, parcelable);

		return bundle;
	}

	/**
	 * The caption takes 7/120 of the height and six rows share the rest. For example, at 320x298
	 * the cells are 45.71 wide, the caption is 17.38 high and each cell is (298 - 17.38) / 6 =
	 * 46.77 high.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		this.cellWidth = w / 7f;

		this.captionHeight = (h / 6f / 20f) * 7f;
		this.cellHeight = (h - this.captionHeight) / 6f;
		// selRect is rebuilt because the cell sizes it depends on have just changed.
		this.getRect(selCol, selRow, selRect);

		Log.d(TAG, "onSizeChanged: width " + this.cellWidth + " , height "
				+ this.cellHeight + " , captionheight " + this.captionHeight);

		this.weekdayText.setStyle(Style.FILL);
		// Text sizes are fractions of the cell height. Scale X stretches glyphs by the cell's
		// width-to-height ratio (about 0.977 in the example above).
		this.weekdayText.setTextSize(this.cellHeight * 0.3f);
		this.weekdayText.setTextScaleX(this.cellWidth / this.cellHeight);
		this.weekdayText.setTextAlign(Align.LEFT);
		this.weekdayText.setTypeface(Typeface.DEFAULT);
		this.metricsForD = this.weekdayText.getFontMetrics();

		this.holidayText.setStyle(Style.FILL);
		this.holidayText.setTextSize(this.cellHeight * 0.18f);
		this.holidayText.setTextScaleX(this.cellWidth / this.cellHeight);
		this.holidayText.setTextAlign(Align.LEFT);
		this.metricsForH = this.holidayText.getFontMetrics();

		this.infoText.setStyle(Style.FILL);
		this.infoText.setTextSize(this.cellHeight * 0.13f);
		this.infoText.setTextScaleX(this.cellWidth / this.cellHeight);
		this.infoText.setTextAlign(Align.LEFT);
		this.infoText.setTypeface(Typeface.DEFAULT);
		this.metricsForI = this.infoText.getFontMetrics();

		this.astroText.setStyle(Style.FILL);
		this.astroText.setTextSize(this.cellHeight * 0.19f);
		this.astroText.setTextScaleX(this.cellWidth / this.cellHeight);
		this.astroText.setTextAlign(Align.LEFT);
		this.astroText.setTypeface(Typeface.DEFAULT);
		this.metricsForA = this.astroText.getFontMetrics();

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = measureWidth(widthMeasureSpec);
		int measuredHeight = measureHeight(heightMeasureSpec);

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * EXACTLY takes the offered size and UNSPECIFIED takes the default plus padding. For example,
	 * AT_MOST 480 with no padding gives min(320, 480) = 320.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result;
		switch (specMode) {
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		case MeasureSpec.AT_MOST:
			// AT_MOST takes the smaller of the default-plus-padding width and the offered size.
			result = Math.min(DEF_WIDTH + getPaddingLeft() + getPaddingRight(),
					specSize);
			break;
		default:
			result = DEF_WIDTH + getPaddingLeft() + getPaddingRight();
			break;
		}

		return result;
	}

	/**
	 * Same rule as measureWidth, using DEF_HEIGHT and vertical padding.
	 */
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result;

		switch (specMode) {
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(DEF_HEIGHT + getPaddingTop() + getPaddingBottom(),
					specSize);
			break;
		default:
			result = DEF_HEIGHT + getPaddingTop() + getPaddingBottom();
			break;
		}

		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();

		float row = 0;

		int tori_x = img_torii.getWidth();
		int tori_y = img_torii.getHeight();

		Rect src = new Rect(0, 0, tori_x, tori_y);

		Boolean start = settings.getBoolean("startday_key", false);

		// The sentinel strings and unparseable text both leave birth at 0, which matches none of
		// the zodiac highlight groups below.
		String strBirth = settings.getString("birthday_key", "no data");
		int birth = 0;
		if (strBirth.equals("no data") | strBirth.equals("nodata")
				| strBirth.equals("null") | strBirth.equals("")) {
			birth = 0;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			Date date = null;
			try {
				date = sdf.parse(strBirth);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Date.getYear counts from 1900 and getMonth is 0-based, hence the +1900 and +1.
			if (date != null) birth = AstrologyUtils.getHonmei(date.getYear() + 1900,
					date.getMonth() + 1, date.getDate());
		}

		// Eight vertical lines at multiples of cellWidth. The horizontal lines fall at 0, at
		// captionHeight, then every cellHeight down to the bottom edge. Each line gets a 1-pixel
		// hilite twin beside it.
		for (int x = 0; x < 8; x++) {
			canvas.drawLine(x * this.cellWidth, 0, x * this.cellWidth, h, light);
			canvas.drawLine(x * this.cellWidth + 1, 0, x * this.cellWidth + 1,
					h, hilite);

			if (x == 0) {
				row = 0;
			} else if (x == 1) {
				row = row + this.captionHeight;
			} else {
				row = row + cellHeight;
			}
			canvas.drawLine(0, row, w, row, dark);
			canvas.drawLine(0, row + 1, w, row + 1, hilite);
		}

		this.weekdayText.setTextAlign(Paint.Align.CENTER);
		float left = this.cellWidth / 2f;
		// Ascent is negative, so subtracting the metrics sum moves the baseline down toward
		// vertical centring.
		float top = cellHeight / 4f - (metricsForD.ascent + metricsForD.descent) / 4f;
		for (int x = 0; x < 7; x++) {
			// When the week starts on Monday, column x shows weekdays[x + 1] and column 6 shows
			// Sunday. setForeground receives the Sunday-based index, so Sunday stays red and
			// Saturday blue whichever column they occupy.
			if (!start) {
				setForeground(this.weekdayText, x);
				canvas.drawText(weekdays[x], x * this.cellWidth + left, top,
						this.weekdayText);
			} else {
				if (x != 6) {
					setForeground(this.weekdayText, x + 1);
					canvas.drawText(weekdays[x + 1], x * this.cellWidth + left,
							top, this.weekdayText);
				} else {
					setForeground(this.weekdayText, 0);
					canvas.drawText(weekdays[0], x * this.cellWidth + left, top,
							this.weekdayText);
				}
			}
		}

		this.weekdayText.setTextAlign(Paint.Align.LEFT);

		// Positions inside a cell, as fractions of its size: the day number at top left, sixLabels
		// and doyouDay at 0.67 of the width, terms at 0.43 of the height, the stem/branch line at
		// 0.64, and the holiday name at 0.875. Each baseline is that fraction minus half of ascent
		// + descent, which centres the text on it.
		left = cellWidth * 0.1f;
		top = cellHeight * 0.2f - (metricsForD.ascent + metricsForD.descent) / 2f;

		float left_s = cellWidth * 0.67f;
		float top_s = cellHeight * 0.12f - (metricsForI.ascent + metricsForI.descent) / 2f; 

		float left_d = this.cellWidth * 0.67f;
		float top_d = cellHeight * 0.25f - (metricsForI.ascent + metricsForI.descent) / 2f;

		float left_t = cellWidth * 0.2f;
		float top_t = cellHeight * 0.43f - (metricsForI.ascent + metricsForI.descent) / 2f;

		float left_a = cellWidth * 0.1f;
		float top_a = cellHeight * 0.64f - (metricsForA.ascent + metricsForA.descent) / 2f;

		float left_h = cellWidth * 0.10f;
		float top_h = cellHeight * 0.875f - (metricsForH.ascent + metricsForH.descent) / 2f;

		// Drawing starts below the caption; ii runs 1..6 and reads matrix row ii - 1.
		row = this.captionHeight;
		for (int ii = 1; ii < 7; ii++) {
			for (int x = 0; x < 7; x++) {

				if (this.matrix[ii - 1][x] == null) {
					continue;
				}

				// Holiday red takes priority over the weekday colour.
				if (this.matrix[ii - 1][x].isHoliday) {

					this.weekdayText.setColor(c_holiday);
				} else {
					if (!start) {
						setForeground(this.weekdayText, x);
					} else {
						if (x != 6) {
							setForeground(this.weekdayText, x + 1);
						} else {

							setForeground(this.weekdayText, 0);
						}
					}
				}

				String s = String.valueOf(this.matrix[ii - 1][x].day);

				// Today's number is drawn bold. The typeface is reset for every cell because
				// weekdayText is shared by all cells.
				if (isToday(this.matrix[ii - 1][x])) {
					this.weekdayText.setTypeface(Typeface.DEFAULT_BOLD);
				} else {
					this.weekdayText.setTypeface(Typeface.DEFAULT);
				}

				canvas.drawText(s, x * this.cellWidth + left, row + top,
						this.weekdayText);
				float size = this.weekdayText.measureText(s);

				String sixLabels = String.valueOf(this.matrix[ii - 1][x].sixLabels);
				canvas.drawText(sixLabels, x * this.cellWidth + left_s, row
						+ top_s, infoText);

				String doyouDay = String.valueOf(this.matrix[ii - 1][x].doyouDay);
				// For a three-character value, the third character is drawn to the left of left_d,
				// offset by 1.25 times its own width, and the first two are drawn at left_d.
				if (doyouDay.length() == 3) {
					String c = doyouDay.substring(2, 3);
					size = this.infoText.measureText(c);
					canvas.drawText(c, x * this.cellWidth + left_d - size * 1.25f, row
							+ top_d, infoText);
					doyouDay = doyouDay.substring(0, 2);
				}
				canvas.drawText(doyouDay, x * this.cellWidth + left_d, row
						+ top_d, infoText);

				String termsnameday = this.matrix[ii - 1][x].termsName + " "
						+ this.matrix[ii - 1][x].termsTime;
				canvas.drawText(termsnameday, x * this.cellWidth + left_t, row
						+ top_t, infoText);


				String gan = String.valueOf(this.matrix[ii - 1][x].celestialStem);
				String shi = String.valueOf(this.matrix[ii - 1][x].chineseZodiac);
				String ss = String.valueOf(this.matrix[ii - 1][x].astrologyName);


				// A four-character astrology name is cut to its first two characters to fit the
				// cell.
				if (ss.length() == 4) {
					ss = ss.substring(0, 2);
				}


				// Stem, branch and name share one baseline: the branch starts after the stem's
				// width, and the name starts after both widths plus one space.
				float size_g = this.astroText.measureText(gan);
				float size_s = this.astroText.measureText(shi);
				float size_space = this.astroText.measureText(" ");
				canvas.drawText(gan, x * this.cellWidth + left_a, row + top_a,
						astroText);

				// highlight the zodiac branches that match the user's honmei star
				if ((birth == 2) || (birth == 5) || (birth == 8)) {
					// Group mapping: honmei 2, 5 and 8 highlight one set of four branches, 3, 6
					// and 9 another, and 1, 4 and 7 a third.
					if ("寅".equals(shi) || "巳".equals(shi) || "申".equals(shi) || "亥".equals(shi)) {
						astroText.setColor(c_holiday);
					}
				} else if ((birth == 3) || (birth == 6) || (birth == 9)) {
					if ("丑".equals(shi) || "辰".equals(shi) || "未".equals(shi) || "戌".equals(shi)) {
						astroText.setColor(c_holiday);
					}
				} else if ((birth == 1) || (birth == 4) || (birth == 7)) {
					if ("子".equals(shi) || "卯".equals(shi) || "午".equals(shi) || "酉".equals(shi)) {
						astroText.setColor(c_holiday);
					}
				}

				canvas.drawText(shi, x * this.cellWidth + left_a + size_g, row
						+ top_a, astroText);
				// Restores the colour after the branch so that the name and the following cells
				// are not drawn in highlight red.
				astroText.setColor(c_foreground);

				canvas.drawText(ss, x * this.cellWidth + left_a + size_g + size_s
						+ size_space, row + top_a, astroText);

				if (this.matrix[ii - 1][x].isHoliday) {
					canvas.drawText(this.matrix[ii - 1][x].holidayName, x
							* this.cellWidth + left_h, row + top_h,
							holidayText);
				}
			}
			row = row + cellHeight;
		}

		// Drawn after all cell contents so that the translucent selection colour lies over them.
		canvas.drawRect(this.selRect, this.selected);
	}

	/**
	 * Compares against the current clock, not the today field; Calendar months are 0-based, hence
	 * the +1.
	 */
	private boolean isToday(DateInfo info) {
		if (null == info) {
			return false;
		}

		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH) + 1;
		int day = today.get(Calendar.DATE);

		if ((year == info.year) && (month == info.month) && (day == info.day)) {
			DateInfo cmp = new DateInfo(year, month, day);

			if (cmp.equals(info)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * step is a Sunday-based weekday index: 0 (Sunday) is red, 6 (Saturday) is blue, and every
	 * other value uses the foreground colour.
	 */
	private void setForeground(Paint paint, int step) {
		switch (step) {
		case 0:
			paint.setColor(c_holiday);
			break;
		case 6:
			paint.setColor(c_saturday);
			break;
		default:
			paint.setColor(c_foreground);
			break;
		}
	}

	/**
	 * Rebuilds the grid for the calendar's month. For example, a month starting on Wednesday
	 * (DAY_OF_WEEK 4) begins in column 3 for Sunday-start weeks and in column 2 for Monday-start
	 * weeks, and a Sunday 1st goes to column 6 in Monday-start layout. A 31-day month starting in
	 * column 6 fills all six rows.
	 */
	protected void calcCalendarMatrix() {
		Boolean start = settings.getBoolean("startday_key", false);
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				this.matrix[row][col] = null;
			}
		}

		// Setting day 1, adding a month and stepping back one day lands on the last day. Its
		// DAY_OF_MONTH gives the month length, and year and month still read as the same month.
		this.calendar.set(Calendar.DATE, 1);
		int startOfmonth = this.calendar.get(Calendar.DAY_OF_WEEK);
		this.calendar.add(Calendar.MONTH, 1);
		this.calendar.add(Calendar.DATE, -1);
		int daysInMonth = this.calendar.get(Calendar.DAY_OF_MONTH);
		int row = 0, col;
		if (!start) {
			col = startOfmonth - 1;
		} else {
			if (startOfmonth == Calendar.SUNDAY) {
				col = 6;
			} else {
				col = startOfmonth - 2;
			}
		}

		// Wraps to the next row after column 6; each DateInfo gets a 1-based month.
		for (int day = 1; day <= daysInMonth; day++) {

			DateInfo info = new DateInfo(this.calendar.get(Calendar.YEAR),
					this.calendar.get(Calendar.MONTH) + 1, day);
			this.matrix[row][col] = info;

			if (col == 6) {
				row++;
				col = 0;
			} else {
				col++;
			}
		}

		// Requests a full redraw so that onDraw shows the new grid.
		this.invalidate();
	}

	/**
	 * Only ACTION_DOWN selects. A y inside the caption selects row 0; otherwise y = captionHeight
	 * + 1.5 * cellHeight gives row 2 (matrix row 1). Out-of-range columns are clamped by select.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_DOWN) {
			return super.onTouchEvent(event);
		}

		int col = (int) (event.getX() / this.cellWidth);
		float fRow = event.getY() - this.captionHeight;
		if (fRow <= 0) {
			this.select(col, 0);
		} else {
			this.select(col, (int) (fRow / this.cellHeight) + 1);
		}

		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Trackball coordinates are scaled by the device precision before the same mapping as
			// onTouchEvent.
			int col = (int) (event.getX() * event.getXPrecision() / this.cellWidth
					);
			float fRow = event.getY() * event.getYPrecision() - this.captionHeight;
			if (fRow <= 0) {
				this.select(col, 0);
			} else {
				this.select(col, (int) (fRow / this.cellHeight) + 1);
			}

			return false;
		}
		return super.onTrackballEvent(event);
	}

	/**
	 * The D-pad moves the selection one cell, clamped at the edges, and space or enter reselects
	 * the current cell. Handled keys return true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			this.select(this.selCol - 1, this.selRow);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			this.select(this.selCol + 1, this.selRow);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			this.select(this.selCol, this.selRow - 1);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			this.select(this.selCol, this.selRow + 1);
			break;
		case KeyEvent.KEYCODE_SPACE:
		case KeyEvent.KEYCODE_ENTER:
			this.select(this.selCol, this.selRow);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/**
	 * Recreates the calendar if setCalendar(Calendar) stored null.
	 */
	public Calendar getCalendar() {
		if (null == this.calendar) {
			this.calendar = Calendar.getInstance();
		}
		return this.calendar;
	}

	/**
	 * The passed instance is kept and then changed by calcCalendarMatrix, which moves it to the
	 * month's last day. Afterwards the cell whose day equals today is selected; the selection
	 * stays unchanged if the month has no such day.
	 */
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
		this.calcCalendarMatrix();
		this.setToDay(this.today);
	}


	public float getCellWidth() {
		return this.cellWidth;
	}

	public float getCellHeight() {
		return this.cellHeight;
	}

	/**
	 * month is 1-based; clear resets every field before the date is set. The selection is left as
	 * it was.
	 */
	public void setCalendar(int year, int month) {
		this.calendar.clear();
		this.calendar.set(year, month - 1, 1);
		this.calcCalendarMatrix();
	}

	public void setCalendar(int year, int month, int date) {
		this.calendar.clear();
		this.calendar.set(year, month - 1, date);
		this.calcCalendarMatrix();
		this.setToDay(date);
	}

	/**
	 * Day numbers are unique within a month, so at most one cell matches. Its row is offset by one
	 * because selection row 0 is the caption.
	 */
	public void setToDay(int date) {
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				if (this.matrix[row][col] == null) {
					continue;
				}
				if (this.matrix[row][col].day == date) {
					this.select(col, row + 1);
				}
			}
		}
	}

	/**
	 * Returns null when the caption is selected or when the selected cell lies outside the month.
	 */
	public DateInfo getSelectedDateInfo() {
		if (this.selRow == 0) {
			return null;
		}

		return this.matrix[this.selRow - 1][this.selCol];
	}

	/**
	 * The old rectangle is invalidated before it is moved, so the stale highlight is erased along
	 * with drawing the new one.
	 */
	private void select(int col, int row) {
		this.invalidate(this.selRect);
		this.selCol = Math.min(Math.max(col, 0), 6);
		this.selRow = Math.min(Math.max(row, 0), 6);

		this.getRect(this.selCol, this.selRow, this.selRect);
		this.invalidate(this.selRect);
	}

	/**
	 * Row 0 spans 0..captionHeight, and row n starts at captionHeight + (n - 1) * cellHeight.
	 * Coordinates are truncated to int. For example, col 2, row 3 with the sizes above gives left
	 * 91, top 110, right 137 and bottom 157.
	 */
	private void getRect(int col, int row, Rect r) {
		int top, left, bottom, right;

		float left_f = 0f;
		float top_f = 0f;
		float right_f = 0f;
		float bottom_f = 0f;

		if (row == 0) {

			left_f = col * this.cellWidth;
			top_f = row * this.cellHeight;
			right_f = col * this.cellWidth + this.cellWidth;
			bottom_f = row * this.cellHeight + this.captionHeight;
			left = (int) (left_f);
			top = (int) (top_f);
			right = (int) (right_f);
			bottom = (int) (bottom_f); 
		} else {
			left_f = col * this.cellWidth; 
			right_f = col * this.cellWidth + this.cellWidth;

			top_f = (row - 1) * this.cellHeight + this.captionHeight;
			bottom_f = this.captionHeight + (row - 1) * this.cellHeight
					+ this.cellHeight;
			left = (int) (left_f); 
			top = (int) (top_f);
			right = (int) (right_f);
			bottom = (int) (bottom_f); 
		}

		r.set(left, top, right, bottom);
	}
}
