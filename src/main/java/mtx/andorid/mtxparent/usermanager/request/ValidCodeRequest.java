/*
 * Sends the given map to the verification-message validation path. It stores no token and leaves
 * body building, sending and parsing to ClassBaseRequest.
 */
package mtx.andorid.mtxparent.usermanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask.ExecutionCallback;

public class ValidCodeRequest<T> extends ClassBaseRequest<T>{
    public ValidCodeRequest(ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
        super(executionCallback, data);
    }

    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/verification/message/auth/validation";
    }
}
