/*
 * Reports a notification as read via the "rest/v1/sec/message/notification/read" path. Its single
 * constructor requires both a callback and request data, as AsyncNotificationReadTask supplies.
 */
package mtx.andorid.mtxparent.notificationmanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class ReadInfoRequest<T> extends ClassBaseRequest<T>{

    public ReadInfoRequest( ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super( callback, requestData);
    }
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/message/notification/read";
    }
}
