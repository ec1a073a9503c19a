/*
 * Shows three kinds of AlertDialog on the given Context; the positive button runs the caller's
 * listener, and each method shows its dialog before returning.
 */
package common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import mtx.andorid.mtxparent.usermanager.request.CheckUpdateAsyncTask;

/**
 * AlertUtil
 *
 */
public class AlertUtil {
    
    /**
     * 构建确认选择框
     * @param message
     * @param listener
     */
    public static void BuildConfirmAlert(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog  = new AlertDialog.Builder(context);
        // The message goes in as the title, not the body; the cancel button has no listener, so
        // pressing it only closes the dialog.
        alertDialog.setTitle(message).setPositiveButton("确定",  listener)
                .setNegativeButton("取消", null);
        alertDialog.show();
    }

    /**
     * 构建版本检查更新选择框
     * @param message
     * @param listener
     */
    public static void BuildCheckUpdateConfirmAlert(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("更新提示").setMessage(message).setPositiveButton("立即更新", listener);
        // Not cancelable and with a single button, so back and outside taps leave it open until
        // that button is pressed.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 构建下载选择框
     * @param message
     * @param listener
     */
    public static void BuildDownloadConfirmAlert(final Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("流量警告").setMessage(message).setPositiveButton("果断下载", listener).setNegativeButton("下次再说",
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining starts a CheckUpdateAsyncTask on the shared thread pool
                        // executor, so it can run alongside other AsyncTasks rather than queue
                        // behind them; context is final so this listener can capture it.
                        new CheckUpdateAsyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
        alertDialog.show();
    }


}
