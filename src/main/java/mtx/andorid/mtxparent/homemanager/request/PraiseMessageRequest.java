/*
 * Describes the call that creates a like on a message at "rest/v1/sec/like/create";
 * UnPraiseMessageRequest holds the matching cancel path. Each of its four constructors forwards to
 * ClassBaseRequest without touching the request data.
 */
package mtx.andorid.mtxparent.homemanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class PraiseMessageRequest<T> extends ClassBaseRequest<T> {
    public PraiseMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isShowMsg, callback);
    }

    public PraiseMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public PraiseMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isShowMsg, callback, requestData);
    }

    public PraiseMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
    }

    /**
     * Changing this string is the only way to retarget the like action in this class.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/like/create";
    }
}
