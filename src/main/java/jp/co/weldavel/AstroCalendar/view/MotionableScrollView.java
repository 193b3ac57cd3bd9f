package jp.co.weldavel.AstroCalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MotionableScrollView extends ScrollView {
	public static final int ACTION_MASK = 0xff;

	/**
	 * Constructor
	 * @param   context
	 */
	public MotionableScrollView(final Context context) {
		super(context);
	}


	/**
	 * Constructor
	 * @param   context
	 * @param   attrs
	 */
	public MotionableScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Constructor
	 * @param   context
	 * @param   attrs
	 * @param   defStyle
	 */
	public MotionableScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// The low byte holds the action code; masking drops the pointer index bits, so multi-touch
		// moves still match ACTION_MOVE.
		switch (ev.getAction() & ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				// Moves are only intercepted when the content is taller than the view
				if (!this.canScroll()) {
					return false;
				}
				// fall through
			default:
				return super.onInterceptTouchEvent(ev);
		}
	}


	/**
	 * True only when the first child plus vertical padding is taller than this view. Example:
	 * height 800, child 700, padding 50 and 50 gives 800 < 800, so false. No child also gives
	 * false.
	 */
	private boolean canScroll() {
		View child = this.getChildAt(0);

		if (child != null) {
			int childHeight = child.getHeight();
			return this.getHeight() < childHeight + this.getPaddingTop() + this.getPaddingBottom();
		}
		return false;
	}
}
