/*
 * Downloads an update APK, shows its progress in both a notification and a cancellable dialog, and
 * opens the installer once the file checks out. The constructor builds and posts the notification
 * and shows the dialog right away, before execute is called. Cancelling the dialog asks whether to
 * stop; stopping cancels the task and starts a silent CheckUpdateAsyncTask. doInBackground streams
 * the file to MtxParent.UPDATE_SAVE_PATH while feeding onProgressUpdate, then hands it to
 * installApk, which opens it only when its package name and signatures match the installed app.
 * onPostExecute and onCancelled both remove the notification and close the dialog.
 */
package mtx.andorid.mtxparent.usermanager.request;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;

import common.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.R;

/**
 * 下载远程服务器的APK文件，进行自动更新app
 * 
 * 使用AsyncTask实现异步下载
 * 
 */
public class DownLoadUpdateAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * The same id is used for notify and cancel, so every progress update replaces the one
	 * notification instead of adding another.
	 */
	private static final int NOTIFICATION_CODE = 100;
	private Context mContext;
	private RemoteViews contentView = null;// 通知栏显示view
	private NotificationManager notificationManager;// 通知栏控制
	private Notification note;// 通知栏
	private String downloadUrl;
	
	//自定义显示进度条
	private Dialog loadingDialog;
	private ProgressBar progressBar;
	/**
	 * Last drawn progress in percent. onProgressUpdate redraws only when the new value is more
	 * than 5 above it.
	 */
	float percent = 0; // 进度

	public DownLoadUpdateAsyncTask(Context context, String downloadUrl) {
		mContext = context;
		this.downloadUrl = downloadUrl;

		notificationManager = (NotificationManager) mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		note = new Notification();
		note.flags = Notification.FLAG_AUTO_CANCEL;
		// 用自定义的布局文件显示notification
		contentView = new RemoteViews(mContext.getPackageName(), R.layout.view_process_dialog);
		contentView.setTextViewText(R.id.notificationPercent, "0%");

		// The bar has a maximum of 100 and starts at 0, in determinate mode.
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);

		note.contentView = contentView;
		note.icon = R.drawable.logo_full_size;
		note.tickerText = "正在下载";

		PendingIntent contentIntent = PendingIntent.getActivity(mContext, R.string.app_name, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		note.contentIntent = contentIntent;
		// 这个才是创建这个消息的方法后面两个参数分别是消息提醒的id和消息
		notificationManager.notify(NOTIFICATION_CODE, note);

		// 创建动画
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		loadingDialog.show();
		// A back press closes the dialog first, and this listener then asks whether to stop.
		// Continue shows the same dialog again. Stop cancels this task and runs a fresh update
		// check that shows no alerts.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("下载进行中,是否取消？");
				builder.setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadingDialog.show();
					}
				});
				builder.setPositiveButton("取消下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// cancel(true) interrupts the worker and makes isCancelled true, which
						// ends the read loop and skips the install.
						cancel(true);
						new CheckUpdateAsyncTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				});
				builder.show();
			}
		});
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ToastUtil.show("正在下载更新,请耐心等待...");
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		notificationManager.cancel(NOTIFICATION_CODE);
		loadingDialog.dismiss();
	}

	@Override
	protected String doInBackground(String... params) {
		// The result is unused; completion is signalled through onPostExecute alone.
		downLoadUpdate(mContext, downloadUrl);
		return null;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		// values[0] is a fraction from 0 to 1. For example, "0.37" becomes 37. The closing "100"
		// after the download is drawn as 100.
		float newPercent = Float.parseFloat(values[0])*100;
		// Limits redraws and notify calls during a large download. For example, a rise from 0 to
		// 5.2 redraws, but a rise to 3.0 does not.
		if (newPercent - percent > 5) {
			// The closing "100" parses to 10000, and Math.min caps it at 100.
			int intPercent = (int) Math.min(newPercent, 100);
			LogUtils.d("percent = " + percent + "int percent = " + intPercent);
			note.contentView.setTextViewText(R.id.notificationPercent, intPercent + "%");
			note.contentView.setProgressBar(R.id.notificationProgress, 100, intPercent, false);
			notificationManager.notify(NOTIFICATION_CODE, note);
			progressBar.setProgress(intPercent);
			percent = newPercent;
		}
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		notificationManager.cancel(NOTIFICATION_CODE);
		loadingDialog.dismiss();
	}

	private void downLoadUpdate(Context context, String downloadUrl) {
		URL downUrl = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		String mSavePath = null;
		File apkFile = null;
		try {
			// 判断SD卡是否存在，并且是否具有读写权限
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				mSavePath = MtxParent.UPDATE_SAVE_PATH;
				downUrl = new URL(downloadUrl);
				conn = (HttpURLConnection) downUrl.openConnection();
				conn.connect();
				// 获取到文件的大小
				int length = conn.getContentLength();
				is = conn.getInputStream();
				String fileName = "mtx-update.apk";
				apkFile = new File(mSavePath, fileName);
				FileOutputStream fos = new FileOutputStream(apkFile);
				// Running total of bytes, divided by the Content-Length to get the fraction. For
				// example, 512,000 of 1,024,000 bytes sends "0.5".
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numRead = is.read(buf);
					count += numRead;
					// read returns -1 at the end of the stream, and the loop exits here before
					// writing.
					if (numRead <= 0) {
						break;
					}
					// 更新进度
					this.onProgressUpdate("" + (count * 1.0) / (length * 1.0));
					fos.write(buf, 0, numRead);
				} while (!isCancelled());// 点击取消就停止下载.

				// 更新进度到最大
				onProgressUpdate("100");
				fos.close();
				is.close();
			}

			// The installer is opened only when a file was written and the user did not cancel.
			if (mSavePath != null && apkFile != null && !isCancelled()) {
				installApk(context, apkFile);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private static void installApk(final Context context, File installFile) {

		// The file is opened for install only if it exists and is signed like the installed app.
		// Otherwise a download failure toast is shown, posted to the main thread because this runs
		// on the background worker.
		if (!installFile.exists() || !isSignedAsInstalledApp(context, installFile)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "更新文件下载失败，请检查您的网络环境。", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + installFile.toString()), "application/vnd.android.package-archive");
			context.startActivity(i);
		}

	}

	/**
	 * The check fails at once if the archive info or its signatures are null or its package name
	 * differs. Otherwise the two signature arrays must be equal in length, order and content. It
	 * also fails if the installed package cannot be found.
	 */
	private static boolean isSignedAsInstalledApp(Context context, File apkFile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
