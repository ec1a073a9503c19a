/*
 * Describes the call that adds a message at "rest/v1/sec/message/add". Its four constructors
 * forward to ClassBaseRequest unchanged, so the message content comes entirely from the caller's
 * MapRequestData.
 */
package mtx.andorid.mtxparent.homemanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class MessageAddRequest<T> extends ClassBaseRequest<T> {
    public MessageAddRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isShowMsg, callback);
    }

    public MessageAddRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public MessageAddRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isShowMsg, callback, requestData);
    }

    public MessageAddRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
    }

    /**
     * Only the returned path distinguishes this class from the other request classes in this
     * package.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/message/add";
    }
}
