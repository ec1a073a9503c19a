/*
 * Shows the signed-in parent's profile screen. onCreateView inflates the layout, and initView
 * looks up the views, wires the click listeners and shows or hides the child-switch row by the
 * stored child count. onResume reloads the name, phone and avatar from UserInfoSharePreference
 * each time the fragment comes back to the front, so edits made in other screens appear without
 * rebuilding the view. Taps on the menu rows go through onClick, which starts the matching
 * activity but ignores taps within 500 ms of the last handled one. Taps inside the user info block
 * use a separate listener that opens the parent detail screen with no such delay.
 */
package mtx.andorid.mtxparent.usermanager.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.XUtilImageLoader;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.usermanager.activity.ChildInfoActivity;
import mtx.andorid.mtxparent.usermanager.activity.ChoiceChildActivity;
import mtx.andorid.mtxparent.usermanager.activity.CollectionActivity;
import mtx.andorid.mtxparent.usermanager.activity.ParentDetailInfoActivity;
import mtx.andorid.mtxparent.usermanager.activity.SettingActivity;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;
import mtx.andorid.mtxparent.util.ResourceUtil;
import mtx.andorid.mtxparent.weight.PullScrollView;
import mtx.andorid.mtxparent.weight.SettingMenu;

/**
 * 我的 fragment
 * 
 */
public class MyInfoFragment extends Fragment implements View.OnClickListener, PullScrollView.OnTurnListener {

	private PullScrollView mScrollView;
	private ImageView mHeadImg;
	private View headCover;
	/**
	 * Time in milliseconds of the last tap onClick acted on. It starts at 0, so the first tap
	 * always passes the 500 ms check.
	 */
	long clickTime;

	private LinearLayout userInfoLinear;
	private TextView userInfoNameMode;
	private TextView userInfoPhoneMode;
	private ImageView userHeaderImageView;
	private SettingMenu childInfoMode;
	private SettingMenu favouriteMode;
	private SettingMenu settingMode;
	private SettingMenu childChangeMode;
	private XUtilImageLoader imageLoader;
	private View childChangeGap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initView(View view) {
		headCover = view.findViewById(R.id.header_cover);
		mHeadImg = (ImageView) view.findViewById(R.id.background_img);
		userInfoLinear = (LinearLayout) view.findViewById(R.id.user_info_linear);
		userInfoNameMode = (TextView) view.findViewById(R.id.user_info_name_mode);
		userInfoPhoneMode = (TextView) view.findViewById(R.id.user_info_phone_mode);
		userHeaderImageView = (ImageView) view.findViewById(R.id.user_header_image_mode);
		childInfoMode = (SettingMenu) view.findViewById(R.id.child_detail_mode);
		settingMode = (SettingMenu) view.findViewById(R.id.setting_detail_mode);
		favouriteMode = (SettingMenu) view.findViewById(R.id.favourite_detail_mode);
		childChangeMode = (SettingMenu) view.findViewById(R.id.child_change_mode);
		childChangeGap = view.findViewById(R.id.child_change_view);
		mScrollView = (PullScrollView) view.findViewById(R.id.scroll_view);

		headCover.setOnClickListener(this);
		mHeadImg.setOnClickListener(this);
		settingMode.setOnClickListener(this);
		favouriteMode.setOnClickListener(this);
		childInfoMode.setOnClickListener(this);
		childChangeMode.setOnClickListener(this);
		mScrollView.setOnTurnListener(this);
		mScrollView.setHeader(mHeadImg);

		// Created here and used in onResume, which runs after onCreateView and so finds this
		// loader already set.
		imageLoader = new XUtilImageLoader(getActivity());

		// With exactly one child, the switch row and its spacer are hidden; with more than one,
		// they are shown. A count of 0 matches neither branch, so the visibility from the layout
		// file stays.
		if (UserInfoSharePreference.getInstance().getUserInfoInSP().getChildCount() == 1) {
			childChangeMode.setVisibility(SettingMenu.GONE);
			childChangeGap.setVisibility(View.GONE);
		} else if(UserInfoSharePreference.getInstance().getUserInfoInSP().getChildCount() > 1){
			childChangeMode.setVisibility(SettingMenu.VISIBLE);
			childChangeGap.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_my_info, container, false);
		// Must run before onResume, because onResume reads the fields that initView assigns.
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume rather than once, so a name, phone or avatar saved in another
		// screen shows when the user returns.
		AppParent appParent = UserInfoSharePreference.getInstance().getUserInfoInSP();
		userInfoNameMode.setText(appParent.getNickName());
		userInfoPhoneMode.setText(appParent.getUserPhone());
		// The loading placeholder and the failure image are both the default avatar, so a missing
		// or unreachable head image still shows a picture.
		imageLoader.getBitmapUtils().configDefaultLoadingImage(R.drawable.user_header_w_2x);
		imageLoader.getBitmapUtils().configDefaultLoadFailedImage(R.drawable.user_header_w_2x);
		imageLoader.display(userHeaderImageView, ResourceUtil.generate(appParent.getHeadImgResourceUuid()));
		// Every child of the info block is made clickable and given the detail-screen listener.
		// Repeating this on each resume only sets the same listener again.
		for (int i = 0; i < userInfoLinear.getChildCount(); i++) {
			userInfoLinear.getChildAt(i).setClickable(true);
			userInfoLinear.getChildAt(i).setOnClickListener(userInfoLinearClickListener);
		}
	}

	/**
	 * Opens the parent detail screen without the 500 ms check that onClick applies.
	 */
	private View.OnClickListener userInfoLinearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), ParentDetailInfoActivity.class);
			startActivity(intent);
		}
	};

	@Override
	public void onClick(View view) {
		// A tap 499 ms after the last handled one is dropped; one at 500 ms or later is handled.
		// For example, with the last tap at 10,000 ms, a tap at 10,300 ms is ignored and clickTime
		// stays unchanged.
		if (System.currentTimeMillis() - clickTime >= 500) {
			Intent intent;
			switch (view.getId()) {
			case R.id.user_info_linear:
				intent = new Intent(getActivity(), ParentDetailInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.child_detail_mode:
				intent = new Intent(getActivity(), ChildInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.favourite_detail_mode:
				intent = new Intent(getActivity(), CollectionActivity.class);
				startActivity(intent);
				break;
			case R.id.setting_detail_mode:
				intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.child_change_mode:
				intent = new Intent(getActivity(), ChoiceChildActivity.class);
				// Tells the child chooser it was opened in switch mode through the extra Model set
				// to switch.
				intent.putExtra("Model", "switch");
				startActivity(intent);
				break;
			}
			// Updated after any tap that passes the check, including ids with no case, so such a
			// tap also starts a new 500 ms window.
			clickTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onTurn() {

	}

}
