/*
 * Posts to the notification comment endpoint, "rest/v1/sec/message/notification/comment". The four
 * constructors forward the background flag, callback and optional MapRequestData to
 * ClassBaseRequest unchanged. This class only overrides getExtraSubUrl to pick the path.
 */
package mtx.andorid.mtxparent.notificationmanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class NotificationCommentRequest<T> extends ClassBaseRequest<T> {

    public NotificationCommentRequest(boolean isFullBackground,
                                ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isFullBackground, callback);
    }

    public NotificationCommentRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public NotificationCommentRequest(boolean isFullBackground,
                                ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isFullBackground, callback, requestData);
    }

    public NotificationCommentRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
    }

    /**
     * Only the sub-URL differs from InfoListRequest. Sending and parsing are inherited from
     * ClassBaseRequest.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/message/notification/comment";
    }
}
