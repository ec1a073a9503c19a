/*
 * Uploads a head image as a started service. Each start reads a Bitmap from the Intent, makes a
 * random UUID, and posts both through AddHeadImageRequest with a callback built for that start. On
 * success the callback broadcasts the action mtx.school.action.headImage.uploaded with the UUID as
 * the "uuid" extra. On failure it shows a toast. Either way it stops the service for that start id
 * only.
 */
package mtx.andorid.mtxparent.usermanager.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import common.exception.BaseException;
import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;

import java.util.UUID;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.usermanager.request.AddHeadImageRequest;

/**
 * 头像上传服务
 */
public class HeadImageUploadService extends Service {
    /**
     * Overwritten on every start, so these two fields refer only to the most recent upload.
     */
    private ClassRequestCallback<String> addHeadImageCallback;
    private AddHeadImageRequest<String> addHeadImageRequest;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        //生成随机Id
        final String uuid = UUID.randomUUID().toString();
        // getParcelableExtra gives null when the extra is missing, and the value is handed to the
        // request as it is.
        Bitmap userHeadImage = intent.getParcelableExtra("userHeadImage");

        addHeadImageCallback = new ClassRequestCallback<String>() {
            @Override
            public TypeToken<String> getTypeToken() {
                // The anonymous subclass keeps the String type argument at runtime so Gson can
                // parse the response body into it.
                return new TypeToken<String>() {
                };
            }

            @Override
            public void onSuccess(ResponseData<String> result) {
                Intent intent = new Intent();
                intent.setAction("mtx.school.action.headImage.uploaded");
                // Carries the same id that was sent as the "uuid" request parameter for this
                // upload.
                intent.putExtra("uuid", uuid);
                sendBroadcast(intent);
                // stopSelf(int) stops the service only if startId is the latest start, so
                // overlapping uploads keep it running until the newest one finishes.
                stopSelf(startId);
            }

            @Override
            public void onFailure(int errorCode, BaseException error, String content) {
                super.onFailure(errorCode, error, content);
                Toast.makeText(MtxParent.getContext(), "头像上传失败,请重试", Toast.LENGTH_SHORT).show();
                stopSelf(startId);
            }
        };

        MapRequestData requestData = new MapRequestData();
        requestData.add("uuid",uuid);
        addHeadImageRequest = new AddHeadImageRequest<>(false, addHeadImageCallback, requestData, userHeadImage);

        addHeadImageRequest.doPost();

        // The bitmap comes only with this Intent, so a killed service is not restarted without it.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
