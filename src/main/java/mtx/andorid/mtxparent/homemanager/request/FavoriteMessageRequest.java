/*
 * Describes the call that marks a message as a favorite at "rest/v1/sec/favorite/create"; its four
 * constructors forward unchanged to ClassBaseRequest. UnFavoriteMessageRequest has the same
 * constructor set with the cancel path, so callers build both the same way.
 */
package mtx.andorid.mtxparent.homemanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class FavoriteMessageRequest<T> extends ClassBaseRequest<T> {
    public FavoriteMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isShowMsg, callback);
    }

    public FavoriteMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public FavoriteMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isShowMsg, callback, requestData);
    }

    public FavoriteMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
    }

    /**
     * The endpoint path is the only behavior this class adds to the base request.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/favorite/create";
    }
}
