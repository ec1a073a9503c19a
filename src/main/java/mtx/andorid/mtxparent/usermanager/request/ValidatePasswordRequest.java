/*
 * Checks a password through the user password validate path. The request body, sending and parsing
 * are all inherited from ClassBaseRequest. Unlike the password update request, it does not
 * override handleAuthorization, so it writes no token to the preferences file.
 */
package mtx.andorid.mtxparent.usermanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask.ExecutionCallback;

public class ValidatePasswordRequest<T> extends ClassBaseRequest<T>{
    public ValidatePasswordRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback) {
        super(mIsFullProgressBackground, executionCallback);
    }

    public ValidatePasswordRequest(ExecutionCallback<ResponseData<T>> executionCallback) {
        super(executionCallback);
    }

    public ValidatePasswordRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback, String extraPath) {
        super(mIsFullProgressBackground, executionCallback, extraPath);
    }

    public ValidatePasswordRequest(ExecutionCallback<ResponseData<T>> executionCallback, String extraPath) {
        super(executionCallback, extraPath);
    }

    public ValidatePasswordRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
        super(mIsFullProgressBackground, executionCallback, data);
    }

    /**
     * The map given here is what the base class sends, since this class builds no body of its own.
     */
    public ValidatePasswordRequest(ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
        super(executionCallback, data);
    }

    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/user/password/validate";
    }
}
