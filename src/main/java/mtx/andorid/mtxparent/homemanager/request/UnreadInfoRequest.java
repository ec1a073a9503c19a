/*
 * Describes the call that fetches the unread-notification flag from
 * "rest/v1/sec/message/notification/unread/flag". Its single constructor requires both a callback
 * and request data, and it forwards both to ClassBaseRequest.
 */
package mtx.andorid.mtxparent.homemanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class UnreadInfoRequest<T> extends ClassBaseRequest<T> {

    public UnreadInfoRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
    }

    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/message/notification/unread/flag";
    }
}
