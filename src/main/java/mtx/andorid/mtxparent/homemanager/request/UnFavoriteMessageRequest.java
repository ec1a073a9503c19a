/*
 * Describes the call that cancels a favorite at "rest/v1/sec/favorite/cancel", matching
 * FavoriteMessageRequest constructor for constructor. Nothing is added to the request data, so the
 * caller decides which message the cancel applies to.
 */
package mtx.andorid.mtxparent.homemanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class UnFavoriteMessageRequest<T> extends ClassBaseRequest<T> {
    public UnFavoriteMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isShowMsg, callback);
    }

    public UnFavoriteMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public UnFavoriteMessageRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isShowMsg, callback, requestData);
    }

    public UnFavoriteMessageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
    }

    /**
     * Returns the cancel path; the create path is in FavoriteMessageRequest.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/favorite/cancel";
    }
}
