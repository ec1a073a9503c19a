/*
 * Login screen: takes a phone and password, posts them, stores the returned parent, and picks the
 * next screen from the child data. Saved users from UserManage feed an autocomplete box whose
 * selection fills in the stored password. A non-empty check gates loginReq, whose callback merges
 * the response with the parent already kept in UserInfoSharePreference, saves it, logs the login,
 * and opens MainActivity or ChoiceChildActivity. Each resume also starts an update check, and an
 * extra can ask for a session-expired notice on entry.
 */
package mtx.andorid.mtxparent.usermanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import common.datasource.db.BaseEntityDao;
import common.exception.BaseException;
import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.ui.activity.BaseActivity;
import common.util.StringUtil;
import common.util.ToastUtil;

import java.util.List;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.MainActivity;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.systemmanager.datasource.MtxLog;
import mtx.andorid.mtxparent.systemmanager.datasource.UserManage;
import mtx.andorid.mtxparent.usermanager.adapter.UserNameAutoAdapter;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;
import mtx.andorid.mtxparent.usermanager.request.CheckUpdateAsyncTask;
import mtx.andorid.mtxparent.usermanager.request.LoginRequest;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity {
    /**
     * Intent extra key; when its boolean is true the screen opens with the session-expired dialog.
     */
    public static final String MODEL_SHOW_AUTH_CONFIRM = "model_show_confirm";
    public static final String TAG = LoginActivity.class.getName();
    /**
     * 账号输入框，暂时命名为：loginUserName
     */
    @ViewInject(R.id.login_username)
    private AutoCompleteTextView loginUserName;
    /**
     * 密码输入框，暂时命名为：loginPassword
     */
    @ViewInject(R.id.login_password)
    private EditText loginPassword;
    /**
     * 登录按钮，暂时命名为：loginBtn
     */
    @ViewInject(R.id.login_btn)
    private Button loginBtn;

    /**
     * 忘记密码，暂时命名为：forgetPassword
     */
    @ViewInject(R.id.forget_password)
    private TextView forgetPassword;
    /**
     * 版本号，暂时命名为：versionCode
     */
    @ViewInject(R.id.version_code)
    private TextView versionCode;

    /** 标记是否记住密码 */
    private boolean isRememberPassword = true;

    /**
     * 登陆对象
     */
    private LoginRequest<List<AppParent>> loginRequest;
    /**
     * Kept so anonymous callbacks can build intents without naming the outer class.
     */
    private Context mContext;
    private List<AppParent> users;
    private boolean isShowAuthConfirm = false;
    private BaseEntityDao dao;
    /**
     * <p>
     * 自动填充适配器
     * </p>
     */
    private UserNameAutoAdapter autoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_login);
        // Fills every @ViewInject field, so it must come after setContentView and before any of
        // those fields are read.
        ViewUtils.inject(this);
        mContext = this;
        isShowAuthConfirm = getIntent().getBooleanExtra(MODEL_SHOW_AUTH_CONFIRM, false);
        if (isShowAuthConfirm) {
            buildDialog();
        }

        users = UserManage.getInstance().getUsers();
        autoAdapter = new UserNameAutoAdapter(this, users);
        loginUserName.setAdapter(autoAdapter);
        loginUserName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The false argument stops AutoCompleteTextView from filtering, so setting the
                // text does not reopen the dropdown.
                loginUserName.setText(users.get(position).getUserPhone(), false);
                // The phone of the picked entry is used to look up the saved password, which then
                // fills the password box.
                String userPassword = UserManage.getInstance().getPasswordByPhone(users.get(position).getUserPhone(), view.getContext());

                loginPassword.setText(userPassword);

            }
        });
        initVersion();
    }


    @Override
    protected void onResume() {
        super.onResume();
        CheckUpdateAsyncTask asyncTask = new CheckUpdateAsyncTask(mContext);
        // Running on the thread pool lets the check proceed in parallel rather than queue behind
        // other AsyncTasks; it starts on every resume, not only the first.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Shows the app's versionName prefixed with v; if the package lookup throws, the label keeps
     * its layout text.
     */
    public void initVersion() {
        PackageManager packageManager = MtxParent.getContext().getPackageManager();
        // 读取当前应用的包信息以获取版本名
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(MtxParent.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            versionCode.setText("v" + packageInfo.versionName);
        }
    }

    @OnClick({R.id.login_username, R.id.login_btn, R.id.forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_username:
                // Tapping the account box opens the saved-user list unless it is already open.
                if (!loginUserName.isPopupShowing()) {
                    loginUserName.showDropDown();
                }
                break;
            case R.id.login_btn:
                UserInfoSharePreference.getInstance();
                UserInfoSharePreference.sharedPreferences.edit().clear();
                // Only emptiness is checked here; wrong credentials are reported by the server
                // response.
                if (validateLocal()) {
                    loginReq();
                } else {
                    Toast.makeText(getApplicationContext(), "账号名或者密码为空", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.forget_password:
                Intent intent = new Intent(this, ModifyPhoneActivity.class);
                // Opens the phone screen with model set to changePassword for the forgot-password
                // flow.
                intent.putExtra("model", "changePassword");
                startActivity(intent);
                break;

        }
    }

    private void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您的登录已过期,请重新登录");
        builder.setPositiveButton("好", null);
        builder.show();
    }


    /**
     * 只验证非空
     *
     * @return
     */
    private boolean validateLocal() {
        // True only when StringUtil.isNull reports neither the account nor the password as null.
        return !(StringUtil.isNull(loginUserName.getText().toString()) || StringUtil
                .isNull(loginPassword.getText().toString()));
    }

    /**
     * 请求登陆
     */
    private void loginReq() {

        // The callback is built per login so it can read the current password field when the
        // response arrives.
        ClassRequestCallback<List<AppParent>> loginCallBack = new ClassRequestCallback<List<AppParent>>() {
            @Override
            public TypeToken getTypeToken() {
                return new TypeToken<List<AppParent>>() {
                };
            }

            @Override
            public void onSuccess(ResponseData<List<AppParent>> result) {
                if ("SUCCESS".equals(result.getCode())) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        AppParent beforeAppParent = UserInfoSharePreference.getInstance().getUserInfoInSP();
                        AppParent appParent = result.getData().get(0);
                        // Each of the four IDs that the response leaves at 0 is copied from the
                        // parent stored before. Example: a response with childId 0 while the
                        // stored one is 5 is saved with childId 5.
                        if(appParent.getKdsId() == 0) {
                            appParent.setKdsId(beforeAppParent.getKdsId());
                        }
                        if(appParent.getClassId() == 0) {
                            appParent.setClassId(beforeAppParent.getClassId());
                        }
                        if(appParent.getSchoolId() == 0) {
                            appParent.setSchoolId(beforeAppParent.getSchoolId());
                        }
                        if(appParent.getChildId() == 0) {
                            appParent.setChildId(beforeAppParent.getChildId());
                        }

                        // Saving before the branch below matters, because that branch reads the
                        // stored parent back to decide the next screen.
                        UserInfoSharePreference.getInstance().saveUserInfoInSP(appParent);
                        // The password is read from the box at response time and passed with
                        // isRememberPassword, which starts true.
                        UserManage.getInstance().saveUser(LoginActivity.this, appParent, loginPassword.getText().toString(), isRememberPassword);
                        MtxLog.saveLoginLog(appParent, "loginLogin");

                        /** 孩子数量为１时 */
                        if (appParent.getChildCount() == 1) {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            AppParent userDefaultsParent = UserInfoSharePreference.getInstance().getUserInfoInSP();
                            // With any other child count the main screen opens only when all four
                            // stored IDs are non-zero; otherwise the user must choose a child
                            // first.
                            if (userDefaultsParent.getChildId() != 0
                                    && userDefaultsParent.getClassId() != 0
                                    && userDefaultsParent.getSchoolId() != 0
                                    && userDefaultsParent.getKdsId() != 0) {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                //跳转到孩子列表
                                Intent intent = new Intent(mContext, ChoiceChildActivity.class);
                                intent.putExtra("Model", "choice");
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                } else if ("FAIL".equals(result.getCode())) {
                    Toast.makeText(LoginActivity.this, result.getUsrMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.show("登录失败");
                }
                // dismiss runs on every path of onSuccess, onFailure and onCancelled, including a
                // SUCCESS with empty data, which stays on this screen.
                dismiss();
            }

            @Override
            public void onFailure(int code, BaseException error, String msg) {
                Toast.makeText(LoginActivity.this, "网络连接异常，请检查", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onCancelled() {
                dismiss();
            }
        };
        // Enables the progress display for this request before it is posted.
        loginCallBack.setIsProgressShow(true, this);
        MapRequestData mapRequestData = new MapRequestData();
        mapRequestData.add("username", loginUserName.getText().toString());
        mapRequestData.add("password", loginPassword.getText().toString());
        loginRequest = new LoginRequest<List<AppParent>>(loginCallBack,
                mapRequestData);
        loginRequest.doPost();
    }
}
