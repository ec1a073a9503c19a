/*
 * Hosts the main screen, where three tab areas (school, message and my) each put one fragment into
 * the R.id.fragment container. Each fragment is created the first time its tab is chosen and is
 * reused after that. The active tab is held in currentTag. switchLinearDrawable uses it to set the
 * old tab's background back to its unselected image and the new tab's background to its selected
 * image. Each resume also starts an update check.
 */
package mtx.andorid.mtxparent;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import common.ui.activity.BaseActivity;

import mtx.andorid.mtxparent.classmanager.fragment.ClassFragment;
import mtx.andorid.mtxparent.homemanager.fragment.MessageFragment;
import mtx.andorid.mtxparent.usermanager.fragment.MyInfoFragment;
import mtx.andorid.mtxparent.usermanager.request.CheckUpdateAsyncTask;
import mtx.andorid.mtxparent.weight.ActionBarWeight;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {

	@ViewInject(R.id.school_linear)
	private LinearLayout schoolLinear;
	@ViewInject(R.id.message_linear)
	private LinearLayout messageLinear;
	@ViewInject(R.id.my_linear)
	private LinearLayout myLinear;

	@ViewInject(R.id.main_view)
	private RelativeLayout mainView;
	private ClassFragment classFragment;
	private MessageFragment messageFragment;
	private MyInfoFragment myInfoFragment;

	private Context mContext;
	private GridView popupWindowGrid;

	/**
	 * Starts empty so that the first switchLinearDrawable call matches no tab in its first switch
	 * and only highlights the new tab.
	 */
	private String currentTag = "";
	private static final String FRAGMENT_TAG_SCHOOL = "school";
	private static final String FRAGMENT_TAG_MESSAGE = "message";
	private static final String FRAGMENT_TAG_MY = "my";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Fills the @ViewInject fields. It must run after setContentView and before
		// switchLinearDrawable, which uses those layouts.
		ViewUtils.inject(this);

		mContext = this;

		if (classFragment == null) {
			classFragment = new ClassFragment();
		}
		// The school tab is the opening tab, so its fragment is shown and its background is marked
		// as selected.
		getFragmentManager().beginTransaction().replace(R.id.fragment, classFragment).commit();

		switchLinearDrawable(FRAGMENT_TAG_SCHOOL);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just at creation, so coming back to this screen checks for an
        // update again. THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of
        // waiting for them in the serial queue.
        new CheckUpdateAsyncTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{});
    }

    /**
     * One handler serves all three tabs. Each branch builds its fragment only if the field is
     * still null, updates the tab images, then replaces the container content, so the same
     * fragment instance is shown again on later clicks.
     */
    @OnClick({R.id.school_linear, R.id.message_linear, R.id.my_linear})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.school_linear:
			if (classFragment == null) {
				classFragment = new ClassFragment();
			}

			switchLinearDrawable(FRAGMENT_TAG_SCHOOL);

			getFragmentManager().beginTransaction().replace(R.id.fragment, classFragment).commit();
			break;
		case R.id.message_linear:
			if (messageFragment == null) {
				messageFragment = new MessageFragment();
			}
			switchLinearDrawable(FRAGMENT_TAG_MESSAGE);

			getFragmentManager().beginTransaction().replace(R.id.fragment, messageFragment).commit();
			break;
		case R.id.my_linear:
			if (myInfoFragment == null) {
				myInfoFragment = new MyInfoFragment();
			}
			switchLinearDrawable(FRAGMENT_TAG_MY);

			getFragmentManager().beginTransaction().replace(R.id.fragment, myInfoFragment).commit();
			break;
		default:
			break;
		}
	}

	/**
	 * 替换图片
	 * 
	 * @param currentTag
	 */
	private void switchLinearDrawable(String currentTag) {

		// Choosing the tab that is already active does nothing, so repeated clicks skip redrawing
		// the backgrounds.
		if (!this.currentTag.equals(currentTag)) {
			// 取消前一个的选中状态
			switch (this.currentTag) {
			case FRAGMENT_TAG_SCHOOL:
				schoolLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_school_2x));
				break;
			case FRAGMENT_TAG_MESSAGE:
				messageLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_message_2x));
				break;
			case FRAGMENT_TAG_MY:
				myLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_my_2x));
				break;
			default:
				break;
			}

			// Maps the tag to an index that picks the selected image below, e.g. "message" gives
			// 0. An unknown tag gives -1 and highlights nothing, but currentTag is still set to
			// it.
			int i = -1;
			switch (currentTag) {
			case FRAGMENT_TAG_SCHOOL:
				i = 1;
				break;
			case FRAGMENT_TAG_MESSAGE:
				i = 0;
				break;
			case FRAGMENT_TAG_MY:
				i = 2;
				break;
			default:
				i = -1;
				break;
			}
			switch (i) {
			case 1:
				schoolLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_school_2x));
				break;
			case 0:
				messageLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_message_2x));
				break;
			case 2:
				myLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_my_2x));
				break;
			default:
				break;
			}

			// Stored only after both switches, because the first switch needs the old value to
			// clear its highlight.
			this.currentTag = currentTag;
		}
	}

	/**
	 * 弹出框
	 */
	public class PopupMenuItem {
		public int iconRes;
		public CharSequence menuText;
		public View.OnClickListener iconClickListener;
	}

	/**
	 * Callbacks for an action bar: one sets the bar up, and two handle clicks on its right and
	 * center areas. Each click callback receives the activity, the clicked view and the bar.
	 */
	public interface ActivityActionBarClick {
		void initActionBar(ActionBarWeight actionBarWeight);

		void onActivityRightClick(Activity context, View v, ActionBarWeight bar);

		void onActivityCenterClick(Activity context, View v, ActionBarWeight bar);
	}

}
