/*
 * Describes the call that deletes a message, mapping to "rest/v1/sec/message/delete". Its six
 * constructors combine the isShowMsg flag with nothing extra, a String extraMsg, or a
 * MapRequestData. Each forwards straight to ClassBaseRequest, so the message to delete must be
 * carried in the request data the caller builds.
 */
package mtx.andorid.mtxparent.homemanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class DeleteMessageRequest<T> extends ClassBaseRequest<T> {
    public DeleteMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isShowMsg, callback);
    }

    public DeleteMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public DeleteMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, String extraMsg) {
        super(isShowMsg, callback, extraMsg);
    }

    public DeleteMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, String extraMsg) {
        super(callback, extraMsg);
    }

    public DeleteMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isShowMsg, callback, requestData);
    }

    public DeleteMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
    }

    /**
     * Supplies the path the base request targets; everything else about the request comes from
     * ClassBaseRequest.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/message/delete";
    }
}
