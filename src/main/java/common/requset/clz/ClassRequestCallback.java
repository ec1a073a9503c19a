/*
 * Callback base for ClassBaseRequest that can show a progress dialog while the request runs and
 * supplies the TypeToken used to decode the reply's data. setIsProgressShow must run before
 * onStart, since onStart shows the dialog only when the flag is set and a dialog exists; onFailure
 * and onCancelled close it.
 */
package common.requset.clz;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;

import common.exception.BaseException;
import common.task.ExecutableTask;

public abstract class ClassRequestCallback<Result> extends ExecutableTask.ExecutionCallback<ResponseData<Result>> {

    private ProgressDialog progressDialog;
    private boolean isProgressShow;

    public ClassRequestCallback() {
        super();
    }

    @Override
    public void onFailure(int code, BaseException error, String msg) {
        if (progressDialog != null) {
            dismiss();
        }
        LogUtils.e(error.getCustomMessage());
    }

    @Override
    public void onCancelled() {
        if (progressDialog != null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isProgressShow && progressDialog != null)
            progressDialog.show();
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setIsProgressShow(boolean isProgressShow, Context context) {
        this.isProgressShow = isProgressShow;
        // Each call builds a new dialog with the default theme (0), and it is built even when the
        // flag is false.
        progressDialog = new ProgressDialog(context, 0);
    }

    public void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * ClassBaseRequest.handleResponse re-decodes the reply's data with this token, so its type
     * must match the JSON the server sends.
     */
    public abstract TypeToken<Result> getTypeToken();
}
