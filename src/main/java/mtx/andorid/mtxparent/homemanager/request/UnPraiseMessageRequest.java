/*
 * Describes the call that removes a like at "rest/v1/sec/like/cancel", the counterpart of
 * PraiseMessageRequest. Its four constructors pass the callback, the optional isShowMsg flag and
 * the request data to ClassBaseRequest unchanged.
 */
package mtx.andorid.mtxparent.homemanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class UnPraiseMessageRequest<T> extends ClassBaseRequest<T> {
    public UnPraiseMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isShowMsg, callback);
    }

    public UnPraiseMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public UnPraiseMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isShowMsg, callback, requestData);
    }

    public UnPraiseMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
    }

    /**
     * Returns the cancel path; PraiseMessageRequest holds the create path.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/like/cancel";
    }
}
