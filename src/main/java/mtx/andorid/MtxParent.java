/*
 * Sets up process-wide services when the app starts and keeps them in static fields for the rest
 * of the code. onCreate starts the FIR SDK, stores the application context, loads the app font,
 * creates the external storage folders, starts Fresco and wraps the default uncaught-exception
 * handler. getContext, getDbHelper and RequireAuth use the stored context, so they depend on
 * onCreate having run. makeErrorToast posts to globalHandler only in debug configurations.
 */
package mtx.andorid;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;

import common.conifg.BaseConfig;
import common.conifg.ConfigFactory;
import common.datasource.db.DatabaseHelper;

import im.fir.sdk.FIR;

import java.io.File;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.usermanager.activity.LoginActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class MtxParent extends Application {
    /**
     * Created when the class loads, before onCreate runs.
     */
    private static BaseConfig mConfig = ConfigFactory.getDefalutConfigIntance();
    private static Context mContext;
    private static DatabaseHelper mDatabaseHelper;
    private static Typeface appTypeface;

    public static String PACKAGE_NAME;

    private static final String BASE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator;
    /**
     * All these paths end with a separator, so file names can be appended directly; BASE_SAVE_PATH
     * is BASE_PATH followed by Mtx/MtxParent/.
     */
    public static final String BASE_SAVE_PATH = BASE_PATH + "Mtx"
            + File.separator + "MtxParent" + File.separator;
    public static final String CAMERA_PATH = BASE_SAVE_PATH + "Camera" + File.separator;
    public static final String PHOTO_CACHE_PATH = BASE_SAVE_PATH + "Photo" + File.separator;
    public static final String WEB_CACHE_PATH = BASE_SAVE_PATH + "Web" + File.separator;
    /**
     * This folder sits directly under the external storage root, not under BASE_SAVE_PATH.
     */
    public static final String PHOTO_SAVE_PATH = BASE_PATH + "满天星"+ File.separator;
    public static final String UPDATE_SAVE_PATH = BASE_SAVE_PATH + "Update" + File.separator;

    public static final String SP = "com.mtx.school.app.sp";
    public static String DB_MARK_APP_USER = "com.mtx.school.app.user";
    public static String DB_MARK_APP_LOG = "com.mtx.school.app.log";
    public static final String ACTION_HEAD_IMAGE_UPLOADED = "mtx.school.action.headImage.uploaded";
    public static final String INTENT_MODEL = "model";

    @NonNull
    public static Context getContext() {
        return mContext;
    }

    /**
     * Only one helper is cached. Alternating marks, such as DB_MARK_APP_USER, then
     * DB_MARK_APP_LOG, then USER again, calls getInstance on every switch and keeps only the
     * latest helper.
     */
    @NonNull
    public static synchronized DatabaseHelper getDbHelper(@NonNull String mark) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = DatabaseHelper.getInstance(getContext(), mark);
        } else if (!mark.equals(mDatabaseHelper.getMark())) {
            mDatabaseHelper = DatabaseHelper.getInstance(getContext(), mark);
        }
        return mDatabaseHelper;
    }

    @NonNull
    public static BaseConfig getConfig() {
        return mConfig;
    }

    @Override
    public void onCreate() {
        // getContext still returns null while FIR.init runs, since mContext is set afterwards.
        FIR.init(this);
        super.onCreate();
        mContext = getApplicationContext();
        PACKAGE_NAME = mContext.getPackageName();

        initTypeface();

        // BASE_SAVE_PATH itself is created whatever the storage state; its subfolders need a
        // mounted card.
        initBasSavePath();
        Fresco.initialize(mContext);

        // The previous default handler is captured first, and the replacement forwards each
        // uncaught exception to it.
        final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                uncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        });
    }

    private static final int GLOBE_HDL_MSG_TOAST = 10000;
    /**
     * Queued on globalHandler, so callers on any thread get the toast on the handler's thread.
     */
    public static void makeErrorToast(CharSequence message) {
        if (getConfig().isDebug()) {
            globalHandler.sendMessage(globalHandler.obtainMessage(GLOBE_HDL_MSG_TOAST, message));
        }
    }

    /**
     * Built at class load with no explicit Looper, so it runs on the looper of the thread that
     * first initialises MtxParent. Returning false for other what values lets Handler fall back to
     * its own handleMessage.
     */
    public static Handler globalHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean ret = true;
            switch (msg.what) {
                case GLOBE_HDL_MSG_TOAST:
                    Toast.makeText(getContext(), (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                default:
                    ret = false;
                    break;
            }
            return ret;
        }
    });

    /**
     * The same asset font becomes Calligraphy's default and is also loaded into appTypeface.
     */
    private void initTypeface() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("font/DFPWaWaW5-GB.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build());
        appTypeface = TypefaceUtils.load(getAssets(), "font/DFPWaWaW5-GB.TTF");
    }

    public static Typeface getAppTypeface() {
        return appTypeface;
    }

    public static boolean isHasSDCard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static void initBasSavePath() {
        // initCachePath re-enters this class lock, which Java monitors allow, so the nested call
        // does not block.
        synchronized (MtxParent.class) {
            File basePath = new File(BASE_SAVE_PATH);
            if (!basePath.exists()) {
                basePath.mkdirs();
            }
            initCachePath();
        }
    }

    /**
     * 初始化图片的路径
     */
    public static void initCachePath() {
        synchronized (MtxParent.class) {
            initDir();
        }
    }

    /**
     * Not synchronized itself; with no mounted card, none of the five folders is created.
     */
    public static void initDir() {
        if (isHasSDCard()) {
            File camera_path = new File(CAMERA_PATH);
            if (!camera_path.exists()) {
                camera_path.mkdirs();
            }

            File photoCachePath = new File(PHOTO_CACHE_PATH);
            if (!photoCachePath.exists()) {
                photoCachePath.mkdirs();
            }

            File photoSavePath = new File(PHOTO_SAVE_PATH);
            if (!photoSavePath.exists()) {
                photoSavePath.mkdirs();
            }

            File webCachePath = new File(WEB_CACHE_PATH);
            if (!webCachePath.exists()) {
                webCachePath.mkdirs();
            }

            File update_save_path = new File(UPDATE_SAVE_PATH);
            if (!update_save_path.exists()) {
                update_save_path.mkdirs();
            }
        }
    }

    public static void RequireAuth() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // NEW_TASK is needed because mContext is the application context, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("model_show_confirm", true);
        mContext.startActivity(intent);
    }
}
