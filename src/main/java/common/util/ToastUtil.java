/*
 * Shows short toasts and a debug log line without needing a Context from the caller.
 */
package common.util;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.R;

/**
 * ToastUtil
 * 用于显示提示信息
 */
public class ToastUtil {
    /**
     * Taken once when the class is first used, so every toast uses MtxParent's context; showDebug
     * only logs and shows nothing.
     */
    private static Context mContext = MtxParent.getContext();

    public static void show(CharSequence text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void showNetWorkError(){
        Toast.makeText(mContext, mContext.getString(R.string.net_work_error_hint), Toast.LENGTH_SHORT).show();
    }

    public static void showDebug(CharSequence text){
        LogUtils.e("=============================showDebug:" + text);
    }
}
