package jp.co.weldavel.AstroCalendar;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings: birthday, sex and the week's first day, kept in the default SharedPreferences.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
