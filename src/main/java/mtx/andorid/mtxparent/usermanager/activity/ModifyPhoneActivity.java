/*
 * Sends a verification code to the phone number shown on screen and then checks the code the user
 * types, in one of two modes chosen by the "model" intent extra: changing the phone number or
 * recovering a forgotten password. onClick builds the request data and posts one of four requests,
 * each paired with its own callback. A successful code send starts a 60-second countdown on a
 * background thread, which posts each tick to timeHandler; timeHandler updates the button label
 * and restores the button at zero. phoneNUmberStr and verifyCodeStr are written in onClick and
 * read later by the callbacks when the replies arrive.
 */
package mtx.andorid.mtxparent.usermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import common.exception.BaseException;
import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.ui.activity.BaseActivity;
import common.util.ToastUtil;

import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.usermanager.entity.ValidEntity;
import mtx.andorid.mtxparent.usermanager.request.SendPasswordChangeRequest;
import mtx.andorid.mtxparent.usermanager.request.SendPhoneChangeCodeRequest;
import mtx.andorid.mtxparent.usermanager.request.ValidCodeRequest;
import mtx.andorid.mtxparent.usermanager.request.ValidPhoneChangeRequest;
import mtx.andorid.mtxparent.weight.ActionBarWeight;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Compared with the "model" extra; any other value, or a missing extra, leaves the title unset
	 * and makes both buttons send nothing.
	 */
	public static final String MODEL_CHANGE_PHONE = "changePhone";
	public static final String MODEL_CHANGE_PASSWORD = "changePassword";
	@ViewInject(R.id.my_info_actionbar)
	private ActionBarWeight actionbar;
	@ViewInject(R.id.get_verify_code_button)
	private Button getVerifyCode;
	@ViewInject(R.id.submit)
	private Button submit;
	@ViewInject(R.id.modify_phone_tv)
	private TextView phoneNumber;
	@ViewInject(R.id.modify_phone_verify_code)
	private EditText verifyCode;
	private SendPhoneChangeCodeRequest<Void> sendPhoneChangeCodeRequest;
	private ValidPhoneChangeRequest<List<ValidEntity>> validPhoneChangeRequest;
	private SendPasswordChangeRequest<Void> sendPasswordChangeRequest;
	private ValidCodeRequest<List<ValidEntity>> validCodeRequest;
	private static final int WAIT_TIME = 60;
	/**
	 * Counted down by the background thread and reset by waitStatus, so it holds the seconds left
	 * in the current countdown.
	 */
	private int waitTime = WAIT_TIME;
	private String MODEL;
	private String phoneNUmberStr;
	private String verifyCodeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		ViewUtils.inject(this);
		// Null when the extra is absent; every comparison calls equals on the constant, so null
		// simply matches neither mode.
		MODEL = getIntent().getStringExtra("model");
		getVerifyCode.setOnClickListener(this);
		submit.setOnClickListener(this);
		if (MODEL_CHANGE_PHONE.equals(MODEL)) {
			actionbar.setCenterText("修改手机号");
		} else if (MODEL_CHANGE_PASSWORD.equals(MODEL)) {
			actionbar.setCenterText("忘记密码");
		}
	}

	@Override
	public void onClick(View v) {
		// A new request data object per click keeps fields from an earlier click out of this
		// request.
		MapRequestData requestData = new MapRequestData();
		switch (v.getId()) {
		case R.id.get_verify_code_button:
			// Disabling the button first keeps repeated taps from sending several code requests.
			// It comes back through normalStatus on a failed reply or request, or when the
			// countdown ends.
			midStatus();
			phoneNUmberStr = phoneNumber.getText().toString();
			requestData.add("phoneNumber", phoneNUmberStr);
			if (MODEL_CHANGE_PHONE.equals(MODEL)) {
				sendPhoneChangeCodeRequest = new SendPhoneChangeCodeRequest<Void>(
						callback, requestData);
				sendPhoneChangeCodeRequest.doPost();
			} else if (MODEL_CHANGE_PASSWORD.equals(MODEL)) {
				sendPasswordChangeRequest = new SendPasswordChangeRequest<Void>(
						passwordCallback, requestData);
				sendPasswordChangeRequest.doPost();
			}
			break;
		case R.id.submit:
			// Read again at submit time, so the number saved or passed on by the callbacks is the
			// one verified here.
			phoneNUmberStr = phoneNumber.getText().toString();
			verifyCodeStr = verifyCode.getText().toString();
			requestData.add("phoneNumber", phoneNUmberStr);
			requestData.add("verificationCode", verifyCodeStr);
			if (MODEL_CHANGE_PHONE.equals(MODEL)) {
				// Only the phone-change check sends the stored user id; the password-recovery
				// check sends just phone and code.
				requestData.add("userId", UserInfoSharePreference.getInstance()
						.getUserIdInSP());
				validPhoneChangeRequest = new ValidPhoneChangeRequest<List<ValidEntity>>(
						validCallback, requestData);
				validPhoneChangeRequest.doPost();
			} else if (MODEL_CHANGE_PASSWORD.equals(MODEL)) {
				validCodeRequest = new ValidCodeRequest<List<ValidEntity>>(
						validCodeCallback, requestData);
				validCodeRequest.doPost();
			}
			break;
		}
	}

	/**
	 * 正常状态
	 */
	private void normalStatus() {
		getVerifyCode.setEnabled(true);
		getVerifyCode.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.get_verify_code));
		getVerifyCode.setText("获取验证码");
	}

	/**
	 * 获取中。。。
	 */
	private void midStatus() {
		getVerifyCode.setEnabled(false);
		getVerifyCode.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.disable_bg));
		getVerifyCode.setText("获取中...");
	}

	/**
	 * 等待状态
	 */
	private void waitStatus() {
		// Resetting before the thread starts makes each new countdown begin at the full 60
		// seconds.
		waitTime = WAIT_TIME;
		new Thread(timeSleepRunnable).start();
	}

	private Runnable timeSleepRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Each pass sleeps one second, then decrements and posts the new value, so a full
				// run posts 59, 58 … 0, and the final 0 is what restores the button.
				while (waitTime > 0) {
					Thread.sleep(1000);
					waitTime--;
					Message message = new Message();
					Bundle data = new Bundle();
					data.putInt("time", waitTime);
					message.setData(data);
					timeHandler.sendMessage(message);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread, where touching the button is allowed.
	 */
	private Handler timeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int time = msg.getData().getInt("time");
			// For example, a tick carrying 42 shows 42 followed by the resend suffix; only 0 ends
			// the countdown.
			if (time != 0) {
				getVerifyCode.setText(time + "秒后重发");
			} else {
				normalStatus();
			}
		}

	};

	// 获取验证码回调
	private ClassRequestCallback<Void> callback = new ClassRequestCallback<Void>() {

		@Override
		public TypeToken<Void> getTypeToken() {
			return new TypeToken<Void>() {
			};
		}

		@Override
		public void onSuccess(ResponseData<Void> result) {
			// Only the "SUCCESS" code starts the countdown; any other code restores the button at
			// once so the user can request another code.
			if ("SUCCESS".equals(result.getCode())) {
				waitStatus();
				ToastUtil.show(result.getUsrMsg());
			} else {
				ToastUtil.show(result.getUsrMsg());
				normalStatus();
			}
		}

		@Override
		public void onFailure(int code, BaseException error, String msg) {
			super.onFailure(code, error, msg);
			normalStatus();
		}
	};

	// 验证码验证回调
	private ClassRequestCallback<List<ValidEntity>> validCallback = new ClassRequestCallback<List<ValidEntity>>() {
		@Override
		public TypeToken<List<ValidEntity>> getTypeToken() {
			return new TypeToken<List<ValidEntity>>() {
			};
		}

		@Override
		public void onSuccess(ResponseData<List<ValidEntity>> result) {
			if ("SUCCESS".equals(result.getCode())) {
				// The code counts as accepted only if the list is non-null and non-empty and its
				// first entry reports true; any later entries are not read.
				if (result.getData() != null && !result.getData().isEmpty()
						&& result.getData().get(0).isResult()) {
					// Saves the number captured at the last submit click, then closes the screen
					// once the server message has been shown.
					UserInfoSharePreference.getInstance().saveUserPhone(
							phoneNUmberStr);
					ToastUtil.show(result.getUsrMsg());
					finish();
				} else {
					ToastUtil.show(result.getUsrMsg());
				}
			} else {
				ToastUtil.show(result.getUsrMsg());
			}
		}
	};
	private ClassRequestCallback<Void> passwordCallback = new ClassRequestCallback<Void>() {

		@Override
		public TypeToken<Void> getTypeToken() {
			return new TypeToken<Void>() {
			};
		}

		@Override
		public void onSuccess(ResponseData<Void> result) {
			if ("SUCCESS".equals(result.getCode())) {
				waitStatus();
			} else {
				normalStatus();
			}
			// The server message is shown whichever branch ran above.
			ToastUtil.show(result.getUsrMsg());
		}

		@Override
		public void onFailure(int code, BaseException error, String msg) {
			super.onFailure(code, error, msg);
			normalStatus();
		}
	};
	/**
	 * Has no failure handler of its own, so on a failed request only the base class behaviour
	 * runs.
	 */
	private ClassRequestCallback<List<ValidEntity>> validCodeCallback = new ClassRequestCallback<List<ValidEntity>>() {

		@Override
		public TypeToken<List<ValidEntity>> getTypeToken() {
			return new TypeToken<List<ValidEntity>>() {
			};
		}

		@Override
		public void onSuccess(ResponseData<List<ValidEntity>> result) {
			if ("SUCCESS".equals(result.getCode())) {
				if (result.getData() != null && !result.getData().isEmpty()
						&& result.getData().get(0).isResult()) {
					Intent intent = new Intent(ModifyPhoneActivity.this,
							ModifyPasswordActivity.class);
					// Passes the mode, the verified code and the phone number so the next screen
					// can finish the password reset with them.
					intent.putExtra("model", "forgetPassword");
					intent.putExtra("code", verifyCodeStr);
					intent.putExtra("phone", phoneNUmberStr);
					startActivity(intent);
					finish();
				}
			}
			// Shown in every case, including right after finish has been called on success.
			ToastUtil.show(result.getUsrMsg());
		}
	};
}
