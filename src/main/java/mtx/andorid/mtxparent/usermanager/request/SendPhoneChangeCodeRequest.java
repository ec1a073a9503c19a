/*
 * Requests a verification message on the change-phone send path. The map given to the only
 * constructor supplies the parameters, and every other step is inherited from ClassBaseRequest.
 */
package mtx.andorid.mtxparent.usermanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask.ExecutionCallback;

public class SendPhoneChangeCodeRequest<T> extends ClassBaseRequest<T>{
    public SendPhoneChangeCodeRequest(ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
        super(executionCallback, data);
    }

    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/verification/message/send/changephone";
    }
}
