/*
 * Reports one notification as read to the server off the UI thread. doInBackground checks the
 * notification's isRead flag and, only when it is "N", posts the notificationId through
 * ReadInfoRequest. The response is parsed as a String and then ignored, and the local Notification
 * object is not updated here.
 */
package mtx.andorid.mtxparent.notificationmanager.request;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;

import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;

import mtx.andorid.mtxparent.notificationmanager.entity.Notification;

public class AsyncNotificationReadTask extends AsyncTask<String,String,Void>
{
    private Notification notification;
    private ReadInfoRequest<String> readInfoRequest;
    public AsyncNotificationReadTask(Notification notification)
    {
        this.notification = notification;
    }
    /**
     * The callback only supplies the String type token used to parse the reply. onSuccess does
     * nothing, so a successful or failed read report has no visible effect.
     */
    private ClassRequestCallback<String> readInfoCallback = new ClassRequestCallback<String>()
    {

        @Override
        public void onSuccess(ResponseData<String> result)
        {

        }

        @Override
        public TypeToken<String> getTypeToken()
        {
            return new TypeToken<String>(){};
        }
    };
    @Override
    protected Void doInBackground(String... params)
    {
        LogUtils.d("AsyncRead :"+notification.getNotificationId()+"status :"+notification.getIsRead());
        // Calling equals on the literal keeps a null isRead from throwing; null simply skips the
        // request. For example, isRead "Y" sends nothing.
        if("N".equals(notification.getIsRead()))
        {
            MapRequestData requestData = new MapRequestData();
            requestData.add("notificationId",notification.getNotificationId());
            readInfoRequest = new ReadInfoRequest<>(readInfoCallback,requestData);
            readInfoRequest.doPost();
        }
        return null;
    }
}
