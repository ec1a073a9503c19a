/*
 * Sets a new password in one of two modes chosen by the model extra: changing it for the logged-in
 * user or resetting it after phone verification. onCreate reads the extras, fills the account
 * field from the stored user or the verified phone, and wires the submit button. Submit runs
 * validatePassword, then posts the new password through the request for the current mode; a model
 * matching neither constant sends nothing. The logged-in change sends only the password, while the
 * reset also sends the phone and the code received through the intent.
 */
package mtx.andorid.mtxparent.usermanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import mtx.andorid.mtxparent.usermanager.entity.AppParent;
import mtx.andorid.mtxparent.usermanager.entity.ValidEntity;
import mtx.andorid.mtxparent.usermanager.request.ModifyPasswordRequest;
import mtx.andorid.mtxparent.usermanager.request.ValidPasswordChangeRequest;
import mtx.andorid.mtxparent.weight.ActionBarWeight;

/**
 * <p>
 * 修改密码
 * </p>
 *
 */
public class ModifyPasswordActivity extends BaseActivity implements ActionBarWeight.ActionBarClickListener {
    /**标示修改密码*/
    public static final String MODEL_MODIFY_PASSWORD = "modifyPassword";

    /**验证码*/
    public static final String ARG_VERIFY_CODE = "code";
    /**验证手机*/
    public static final String ARG_VERIFY_PHONE = "phone";
    /**标示忘记密码*/
    public static final String MODEL_FORGET_PASSWORD = "forgetPassword";

    /**
     * Injected by ViewUtils.inject in onCreate; null before that call.
     */
    @ViewInject(R.id.my_info_actionbar)
    private ActionBarWeight actionBarWeight;
    /** 用户名输入框 */
    @ViewInject(R.id.modify_pwd_username)
	private EditText userNameEditText;
    /** 新密码输入框 */
    @ViewInject(R.id.modify_pwd_nw_pwd)
	private EditText nwPasswordEditText;
    /** 再次输入密码输入框 */
    @ViewInject(R.id.modify_pwd_sure_pwd)
	private EditText surePasswordEditText;
	/** 提交按钮*/
    @ViewInject(R.id.submit_modify)
    private Button submitModifyButton;
    //修改方式
    private String MODEL;
    //验证手机号及验证码
    private String verifyPhone;
    /**
     * Both come from the intent extras and are only used in forget-password mode.
     */
    private String verifyCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		ViewUtils.inject(this);
        // MODEL decides both how the screen is filled and which request submit sends.
        MODEL = getIntent().getStringExtra("model");
        verifyPhone = getIntent().getStringExtra(ARG_VERIFY_PHONE);
        verifyCode = getIntent().getStringExtra(ARG_VERIFY_CODE);
		initViewInfo();

		submitModifyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (validatePassword()) {
                    if (MODEL_MODIFY_PASSWORD.equals(MODEL)) {
                        modifyPasswordRequest(nwPasswordEditText.getText().toString());
                    } else if (MODEL_FORGET_PASSWORD.equals(MODEL)) {
                        modifyValidPasswordRequest(nwPasswordEditText.getText().toString());
                    }
				}
			}
		});
        // Puts the cursor in the new-password box, since the account field is already filled.
        nwPasswordEditText.requestFocus();
	}

	private void initViewInfo() {
        // In modify mode the account is the phone of the user stored in UserInfoSharePreference,
        // and only this mode registers the action bar listener.
        if (MODEL_MODIFY_PASSWORD.equals(MODEL)) {
            AppParent user = UserInfoSharePreference.getInstance().getUserInfoInSP();
            userNameEditText.setText(user.getUserPhone());
            actionBarWeight.setActionBarListener(this);
        } else if (MODEL_FORGET_PASSWORD.equals(MODEL)) {
            userNameEditText.setText(verifyPhone);
        }
    }

	/**
	 * <p>校验密码格式
	 * 1、长度不少于6位
	 * 2、两个密码必须相同</p>
	 * @return <b>True</b> 密码是合法的<br/>
	 *         <b>False</b> 密码是非法的
	 */
    private boolean validatePassword() {
        String nwPwd = nwPasswordEditText.getText().toString();
        String surePwd = surePasswordEditText.getText().toString();
        // Example: abc12 fails here at five characters; abc123 against abc124 passes this check
        // and fails the match below.
        if (nwPwd == null || nwPwd.length() < 6) {
            ToastUtil.show("密码应该是长度大于6为的数字字符组合");
            return false;
        }
        if (!nwPwd.equals(surePwd)) {
            ToastUtil.show("两次输入的密码不一致");
            return false;
        }

        return true;
    }

    /**
     * Sends only the new password. The server message is shown whatever the code, and only SUCCESS
     * closes the page.
     */
    private void modifyPasswordRequest(String password) {
        ClassRequestCallback<Void> classRequestCallback = new ClassRequestCallback<Void>() {

            @Override
            public TypeToken<Void> getTypeToken() {

                return new TypeToken<Void>(){};
            }

            @Override
            public void onSuccess(ResponseData<Void> result) {
                if ("SUCCESS".equals(result.getCode())) {
                    ToastUtil.show(result.getUsrMsg());
                    finish();
                } else {
                    ToastUtil.show(result.getUsrMsg());
                }
            }

            @Override
            public void onFailure(int code, BaseException error, String msg) {
                super.onFailure(code, error, msg);
                ToastUtil.show("网络连接异常");
            }
        };
        MapRequestData requestData = new MapRequestData();
        requestData.add("password", password);
        ModifyPasswordRequest<Void> request = new ModifyPasswordRequest<Void>(classRequestCallback, requestData);
        request.doPost();
    }

    /**
     * Sends phone, new password and code together; the server message is shown after the close
     * check, whether or not the page closes.
     */
    private void modifyValidPasswordRequest(String password) {
        ClassRequestCallback<List<ValidEntity>> validPasswordCallback = new ClassRequestCallback<List<ValidEntity>>() {

            @Override
            public TypeToken<List<ValidEntity>> getTypeToken() {
                return new TypeToken<List<ValidEntity>>(){};
            }

            @Override
            public void onSuccess(ResponseData<List<ValidEntity>> result) {
                if ("SUCCESS".equals(result.getCode())) {
                    // The page closes only when the code is SUCCESS and the first entry reports
                    // true. A null or empty list keeps the page open.
                    if (result.getData() != null && !result.getData().isEmpty() && result.getData().get(0).isResult()) {
                        finish();
                    }
                }
                ToastUtil.show(result.getUsrMsg());
            }
        };
        MapRequestData requestData = new MapRequestData();
        requestData.add("phoneNumber", verifyPhone);
        requestData.add("password", password);
        requestData.add("verificationCode", verifyCode);
        ValidPasswordChangeRequest<List<ValidEntity>> validatePasswordRequest =
                new ValidPasswordChangeRequest<List<ValidEntity>>(validPasswordCallback, requestData);
        validatePasswordRequest.doPost();
    }

    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onCenterClick(View v) {

    }

    @Override
    public void onRightClick(View v) {
    }
}
