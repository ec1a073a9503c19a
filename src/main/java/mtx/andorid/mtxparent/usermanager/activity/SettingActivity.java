/*
 * Settings screen that wires injected menu rows to other screens, shows the app's cache size, and
 * lets the user clear the cache or log out. onCreate inflates the layout, lets xUtils ViewUtils
 * fill the @ViewInject fields, and only then calls initView and initClearCache, since both
 * dereference those fields. One onClick dispatches on view id for the about, security, feedback
 * and logout rows. The cache row gets its own listener, which opens a confirmation dialog, and a
 * confirmed clear recomputes the size shown in that row.
 */
package mtx.andorid.mtxparent.usermanager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import common.ui.activity.BaseActivity;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.systemmanager.cache.DataCleanManager;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.weight.SettingMenu;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.logout_btn)
    private Button logoutButton;

    @ViewInject(R.id.clear_cache_mode)
    private SettingMenu clearCacheMode;

    @ViewInject(R.id.about_mode)
    private SettingMenu aboutMode;

    @ViewInject(R.id.security)
    private SettingMenu securityMode;

    private EditText editTextPassword;

    @ViewInject(R.id.feedback_mode)
    private SettingMenu feedbackMode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        initView();
        initVersion();
        initClearCache();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Handles the four ids registered in initView; the clear-cache row is absent because it is
        // given a separate anonymous listener in initClearCache.
        switch (v.getId()){
            case R.id.about_mode:
                intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
                break;

            case R.id.security:
                intent = new Intent(SettingActivity.this, SecurityActivity.class);
                startActivity(intent);
                break;

            case R.id.feedback_mode:
                intent = new Intent(SettingActivity.this,FeedbackActivity.class);
                startActivity(intent);
                break;
            // Stored user info is cleared before the login screen starts; finishing afterwards
            // removes this screen from the back stack.
            case R.id.logout_btn:
                UserInfoSharePreference sharePreference = UserInfoSharePreference.getInstance();
                sharePreference.ClearUserInfoInSP();

                intent = new Intent(SettingActivity.this,LoginActivity.class);
                startActivity(intent);
                SettingActivity.this.finish();
                break;
        }
    }

    private void initView(){
        feedbackMode.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        aboutMode.setOnClickListener(this);
        securityMode.setOnClickListener(this);
    }

    /**
     * Sets the row's count text to the app cache size in dark gray, then attaches the dialog
     * listener; if sizing throws, the exception is logged and the listener line is never reached.
     */
    public  void initClearCache(){
        try {
            clearCacheMode.setMenuCount(DataCleanManager.getAppCacheSize(this));
            clearCacheMode.getMenuCount().setTextColor(getResources().getColor(R.color.drak_gray));
            clearCacheMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog();
                }
            });
        }catch (Exception e){
            LogUtils.e("", e);
        }
    }

    /**
     * Looks up this package's PackageInfo with flags 0 through the application context; a
     * NameNotFoundException is only printed.
     */
    public void initVersion(){
        PackageManager packageManager = MtxParent.getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(MtxParent.getContext().getPackageName( ), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-button dialog whose message warns that saved records may be lost; only the
     * positive button clears anything, and both buttons dismiss the dialog.
     */
    protected void dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("清除缓存可能会丢失掉一些已经保存的用户记录，是否确认？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Passes the four directory paths held on MtxParent to DataCleanManager, then
                // refreshes the row's count so it reflects the post-clear size.
                DataCleanManager.cleanApplicationData(SettingActivity.this, MtxParent.PHOTO_CACHE_PATH, MtxParent.CAMERA_PATH, MtxParent.UPDATE_SAVE_PATH, MtxParent.WEB_CACHE_PATH);
                try {
                    clearCacheMode.setMenuCount(DataCleanManager.getCacheSize(null));
                    clearCacheMode.getMenuCount().setTextColor(getResources().getColor(R.color.drak_gray));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
