/*
 * Splash screen that waits one second after creation and then either opens the guidance screen on
 * first launch or tries an automatic login with the phone and password saved from an earlier
 * session. The login reply goes to loginCallBack. It merges the reply with the stored parent
 * record, saves the result, logs an auto login and picks the next screen. That is the main screen
 * when there is one child or a full stored selection, the child chooser otherwise, and the login
 * screen on any failure. Every path finishes this activity, so Back does not return to the splash.
 */
package mtx.andorid.mtxparent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import common.exception.BaseException;
import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.ui.activity.BaseActivity;

import java.util.List;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.systemmanager.datasource.MtxLog;
import mtx.andorid.mtxparent.systemmanager.datasource.UserManage;
import mtx.andorid.mtxparent.usermanager.activity.ChoiceChildActivity;
import mtx.andorid.mtxparent.usermanager.activity.GuidanceActivity;
import mtx.andorid.mtxparent.usermanager.activity.LoginActivity;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;
import mtx.andorid.mtxparent.usermanager.request.LoginRequest;

public class WelcomeActivity extends BaseActivity {

	public final static String TAG = WelcomeActivity.class.getName();

	@ViewInject(R.id.welcome_image)
	private ImageView welcomeImage;
	private Context mContext;
	private LoginRequest<List<AppParent>> loginRequest;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);
		ViewUtils.inject(this);
		mContext = this;
		init();
	}

	private void init() {
		// Delays by 1000 ms on the image view's handler, so the welcome image shows before
		// navigation and the runnable runs on the main thread.
		welcomeImage.postDelayed(new Runnable() {

			@Override
			public void run() {
				final SharedPreferences appShare = getSharedPreferences(MtxParent.DB_MARK_APP_USER, Context.MODE_PRIVATE);
				// Defaults to true, so a fresh install with no stored key takes the guidance path.
				// The flag is cleared before leaving, so later launches take the login path.
				boolean isFirst = appShare.getBoolean("isFirst", true);

				if (isFirst) {
					appShare.edit().putBoolean("isFirst", false).commit();
					Intent intent = new Intent(mContext, GuidanceActivity.class);
					startActivity(intent);
					finish();
				} else {
					UserInfoSharePreference sharePreference=UserInfoSharePreference.getInstance();
					String theMobile=sharePreference.getUserInfoInSP().getUserPhone();
					// The password is looked up by the phone saved at the last login. Both are
					// posted as the username and password fields, and the reply arrives in
					// loginCallBack.
					String password=UserManage.getInstance().getPasswordByPhone(theMobile,WelcomeActivity.this);
					MapRequestData requestData=new MapRequestData();
					requestData.add("username",theMobile);
					requestData.add("password",password);
					loginRequest = new LoginRequest<List<AppParent>>(loginCallBack,requestData);
					loginRequest.doPost();
				}
			}
		}, 1000);
	}

	/**
	 * Handles the auto-login reply. getTypeToken tells the request to parse the data as a list of
	 * AppParent.
	 */
	ClassRequestCallback<List<AppParent>> loginCallBack= new ClassRequestCallback<List<AppParent>>() {
		@Override
		public TypeToken getTypeToken() {
			return new TypeToken<List<AppParent>>() {
			};
		}

		@Override
		public void onSuccess(ResponseData<List<AppParent>> result) {
			if ("SUCCESS".equals(result.getCode())) {
				// A SUCCESS code with a null or empty list falls through to the login screen.
				if(result.getData()!=null&&result.getData().size()>0){
					AppParent beforeAppParent=UserInfoSharePreference.getInstance().getUserInfoInSP();
					// Only the first parent in the list is used. Each id that is 0 in the reply is
					// replaced with the value saved earlier. For example, a reply with classId 0
					// keeps the stored class instead of clearing it.
					AppParent appParent=result.getData().get(0);
					//克单数校准
					if(appParent.getKdsId()==0){
						appParent.setKdsId(beforeAppParent.getKdsId());
					}
					//班级校准
					if(appParent.getClassId()==0){
						appParent.setClassId(beforeAppParent.getClassId());
					}
					//学校校准
					if(appParent.getSchoolId()==0) {
						appParent.setSchoolId(beforeAppParent.getSchoolId());
					}
					//孩子校准
					if(appParent.getChildId()==0){
						appParent.setChildId(beforeAppParent.getChildId());
					}
					// Saved before the child count check, so the next screens and the check below
					// read the merged ids.
					UserInfoSharePreference.getInstance().saveUserInfoInSP(appParent);
					MtxLog.saveLoginLog(appParent,MtxLog.LOG_TYPE_LOGIN_AUTO);
					// With exactly one child no choice is needed. With more children, the main
					// screen opens only if all four stored ids are non-zero; otherwise the chooser
					// opens with Model set to choice.
					if(appParent.getChildCount()==1){
						Intent intent = new Intent(mContext, MainActivity.class);
						startActivity(intent);
						finish();
						return;
					}else{
						AppParent userDefaultsParent=UserInfoSharePreference.getInstance().getUserInfoInSP();
						if(userDefaultsParent.getChildId()!=0&&userDefaultsParent.getClassId()!=0&&userDefaultsParent.getSchoolId()!=0&&userDefaultsParent.getKdsId()!=0){
							Intent intent = new Intent(mContext, MainActivity.class);
							startActivity(intent);
							finish();
							return;
						}else{
							//当Sp中不够的时候，需要选择默认家长
							Intent intent=new Intent(mContext, ChoiceChildActivity.class);
							intent.putExtra("Model","choice");
							startActivity(intent);
							finish();
							return;
						}

					}
				}
				else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
					finish();
				}

			} else if ("FAIL".equals(result.getCode())) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			// Reached only from the empty-list, FAIL and other-code paths, because every path
			// through the child count check returns first.
			dismiss();
		}

		@Override
		public void onFailure(int code, BaseException error, String msg) {
			// A request failure also sends the user to manual login.
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			finish();
			dismiss();
		}

		@Override
		public void onCancelled() {
			dismiss();
		}

	};
}
