/*
 * Attendance screen that places the fragment returned by CalendarFragment.newInstance into the
 * R.id.calendar_fragment container.
 */
package mtx.andorid.mtxparent.attendmanager.activity;

import android.app.Fragment;
import android.os.Bundle;

import common.ui.activity.BaseActivity;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.attendmanager.fragment.CalendarFragment;

/**
 * 签到
 */
public class AttendActivity extends BaseActivity {

	private Fragment calendarFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attend);

		if (calendarFragment == null) {
			calendarFragment = CalendarFragment.newInstance();
		}
		
		// replace swaps out any fragment already in that container instead of stacking another one
		// on top of it.
		getFragmentManager().beginTransaction().replace(R.id.calendar_fragment, calendarFragment).commit();
	}
}
