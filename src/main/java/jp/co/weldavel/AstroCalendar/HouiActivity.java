package jp.co.weldavel.AstroCalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import jp.co.weldavel.AstroCalendar.view.calendar.DateInfo;
import jp.co.weldavel.AstroCalendar.view.calendar.HouiView;

/**
 * The direction board of one day. It opens on the day board; the options menu switches between the
 * day (0), month (1) and year (2) boards.
 */
public class HouiActivity extends Activity {

	public static final String EXTRA_YEAR = "year";
	public static final String EXTRA_MONTH = "month";
	public static final String EXTRA_DAY = "day";

	private DateInfo dateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.dateInfo = new DateInfo(getIntent().getIntExtra(EXTRA_YEAR, 0),
				getIntent().getIntExtra(EXTRA_MONTH, 0), getIntent().getIntExtra(EXTRA_DAY, 0));
		showBoard(0);
	}

	private void showBoard(int flg) {
		setContentView(new HouiView(this, this.dateInfo, flg));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String[] titles = getResources().getStringArray(R.array.board_titles);
		for (int flg = 0; flg < titles.length; flg++) {
			menu.add(Menu.NONE, flg, flg, titles[flg]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		showBoard(item.getItemId());
		return true;
	}
}
