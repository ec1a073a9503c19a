/*
 * Describes the call that creates a comment, adding only the endpoint path
 * "rest/v1/sec/comment/create". All four constructors pass their arguments straight to
 * ClassBaseRequest, so any comment fields must already be in the MapRequestData the caller
 * supplies.
 */
package mtx.andorid.mtxparent.homemanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class CommentMessageRequest<T> extends ClassBaseRequest<T> {
    public CommentMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isShowMsg, callback);
    }

    public CommentMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public CommentMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isShowMsg, callback, requestData);
    }

    public CommentMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
    }

    /**
     * Overrides the base-class hook for the endpoint path, so changing this string retargets every
     * comment-create call.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/comment/create";
    }
}
