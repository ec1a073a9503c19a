/*
 * Checks on a background thread whether the server offers a newer build, then reacts on the main
 * thread. doInBackground fetches the update JSON from the configured URL, parses it with Gson into
 * CheckUpdate and compares its build number with the installed versionCode. onPostExecute
 * dismisses the progress HUD and either offers the download or, when showCheck is set, shows a
 * failure or up-to-date alert.
 */
package mtx.andorid.mtxparent.usermanager.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;

import common.conifg.ConfigFactory;
import common.util.AlertUtil;
import common.util.HttpDataTaskHelper;

import mtx.andorid.mtxparent.usermanager.entity.CheckUpdate;

/**
 * 检查更新异步线程
 */
public class CheckUpdateAsyncTask extends AsyncTask<String, String, Boolean> {

	private Context mContext;

	/**
	 * 是否弹出提示框
	 */
	private boolean showCheck;
	/**
	 * Set in doInBackground and read later by the download button handler for the update URL.
	 */
	private CheckUpdate checkUpdate;

	public CheckUpdateAsyncTask(Context context, boolean showCheck) {
		mContext = context;
		this.showCheck = showCheck;
	}

	public CheckUpdateAsyncTask(Context context) {
		mContext = context;
		// Silent mode: only a newer version produces a dialog.
		showCheck = false;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		Boolean hasNewVersion;
		try {
			String responseStr = HttpDataTaskHelper.getDataTask(ConfigFactory.getDefalutConfigIntance().getUpdateUrl());
			checkUpdate = new Gson().fromJson(responseStr, CheckUpdate.class);

			PackageManager pm = mContext.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			int versionCode = pinfo.versionCode;

			// The build is a decimal string. For example, build "42" against installed versionCode
			// 41 gives true, and against 42 gives false. A non-numeric build throws and ends in
			// the catch.
			int remoteVersionCode = Integer.parseInt(checkUpdate.getBuild());
			hasNewVersion = remoteVersionCode > versionCode ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
			// null: the check failed, which is not the same as having the newest version.
			hasNewVersion = null;
		}
		return hasNewVersion;
	}

	@Override
	protected void onPostExecute(Boolean hasNewVersion) {
		// Dismissed first so the HUD does not stay on screen under whichever dialog follows.
		SVProgressHUD.dismiss(mContext);
		super.onPostExecute(hasNewVersion);
		if (hasNewVersion == null) {
			if (showCheck) {
				AlertUtil.BuildConfirmAlert(mContext, "检查更新失败，请检查网络连接。", null);
			}
		} else if (hasNewVersion) {
			AlertUtil.BuildCheckUpdateConfirmAlert(mContext, "应用存在更新,是否立即下载？(请在非流量网络环境下更新)", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(checkUpdate.getUpdate_url());
					intent.setData(content_url);
					mContext.startActivity(intent);
				}
			});
		} else {
			if (showCheck) {
				AlertUtil.BuildConfirmAlert(mContext, "恭喜您，当前已是最新版本。", null);
			}

		}

	}
}
