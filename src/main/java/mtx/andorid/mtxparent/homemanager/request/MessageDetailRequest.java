/*
 * Describes the call that fetches one message's detail from "rest/v1/sec/message/messagedetail".
 * Unlike AppMultimediaMessageListRequest, its constructors add no kdsId, so the caller's
 * MapRequestData is passed to ClassBaseRequest as given.
 */
package mtx.andorid.mtxparent.homemanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class MessageDetailRequest<T> extends ClassBaseRequest<T> {
    public MessageDetailRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isShowMsg, callback);
    }

    public MessageDetailRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public MessageDetailRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isShowMsg, callback, requestData);
    }

    public MessageDetailRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
    }

    /**
     * Overrides the base hook that names the endpoint; nothing else is customized.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/message/messagedetail";
    }
}
