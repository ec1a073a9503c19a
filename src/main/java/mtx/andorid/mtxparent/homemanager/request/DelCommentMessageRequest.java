/*
 * Describes the call that deletes a comment, pointing the base request at
 * "rest/v1/sec/comment/delete" and adding nothing else. Its six constructors forward to
 * ClassBaseRequest unchanged. Two of them pass a String extraMsg in place of request data, so with
 * those, and with the callback-only forms, the caller supplies no MapRequestData here.
 */
package mtx.andorid.mtxparent.homemanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class DelCommentMessageRequest<T> extends ClassBaseRequest<T> {
    public DelCommentMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
    }

    public DelCommentMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isShowMsg, callback);
    }

    public DelCommentMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public DelCommentMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, String extraMsg) {
        super(isShowMsg, callback, extraMsg);
    }

    public DelCommentMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, String extraMsg) {
        super(callback, extraMsg);
    }

    public DelCommentMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isShowMsg, callback, requestData);
    }

    /**
     * This override is the only difference from the sibling request classes; the endpoint path
     * alone selects the delete action.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/comment/delete";
    }
}
