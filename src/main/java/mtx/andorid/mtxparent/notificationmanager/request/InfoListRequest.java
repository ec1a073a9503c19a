/*
 * Requests the notice list from the "rest/v1/sec/message/notification/notice" path. Every
 * constructor passes its arguments unchanged to ClassBaseRequest, which does the sending. This
 * subclass only contributes the sub-URL through getExtraSubUrl.
 */
package mtx.andorid.mtxparent.notificationmanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class InfoListRequest<T> extends ClassBaseRequest<T> {

    public InfoListRequest(boolean isFullBackground,
                                ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isFullBackground, callback);
    }

    public InfoListRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public InfoListRequest(boolean isFullBackground,
                                ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isFullBackground, callback, requestData);
    }

    public InfoListRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
    }

    /**
     * The base request appends this path to its own base address. Changing the string changes
     * which endpoint every InfoListRequest calls.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/message/notification/notice";
    }
}
