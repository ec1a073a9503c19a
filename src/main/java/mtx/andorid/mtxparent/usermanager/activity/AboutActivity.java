/*
 * Shows the installed app's version on the about screen and starts an update check when the update
 * menu row is tapped. onCreate has to inflate the layout before ViewUtils.inject fills the
 * annotated fields, and only after that can initVersion and the click listener use them.
 */
package mtx.andorid.mtxparent.usermanager.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import common.ui.activity.BaseActivity;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.usermanager.request.CheckUpdateAsyncTask;
import mtx.andorid.mtxparent.weight.SettingMenu;

public class AboutActivity extends BaseActivity {
    @ViewInject(R.id.check_update_mode)
    private SettingMenu checkUpdateMode;
    @ViewInject(R.id.version_code)
    private TextView versionCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ViewUtils.inject(this);

        initVersion();
        //检查更新
        checkUpdateMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SVProgressHUD.showWithStatus(AboutActivity.this, "检查更新中");
                // A new task is built on every tap because an AsyncTask instance can be executed
                // only once.
                CheckUpdateAsyncTask checkUpdateAsyncTask = new CheckUpdateAsyncTask(AboutActivity.this, true);
                checkUpdateAsyncTask.execute();
            }
        });
    }

    /**
     * Reads this package's own info from the package manager. If the lookup throws, the stack
     * trace is printed and the text view keeps its layout text.
     */
    public void initVersion() {
        PackageManager pm = MtxParent.getContext().getPackageManager();
        PackageInfo piPackageInfo = null;
        try {
            piPackageInfo = pm.getPackageInfo(MtxParent.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (piPackageInfo != null) {
            // Name and number are joined with a dash, so versionName 1.2.0 with versionCode 12
            // shows as 1.2.0-12.
            versionCode.setText(piPackageInfo.versionName + "-" + piPackageInfo.versionCode);
        }
    }


}
