/*
 * Fetches the parent detail record. Only the path is set here, so the body, the sending and the
 * parsing into ResponseData of T all come from ClassBaseRequest. The six constructors just pass
 * the progress flag, callback, extra path or map data straight to the base class.
 */
package mtx.andorid.mtxparent.usermanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask.ExecutionCallback;

public class ParentDetailRequest<T> extends ClassBaseRequest<T>{

    public ParentDetailRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback) {
        super(mIsFullProgressBackground, executionCallback);
    }

    public ParentDetailRequest(ExecutionCallback<ResponseData<T>> executionCallback) {
        super(executionCallback);
    }

    public ParentDetailRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback, String extraPath) {
        super(mIsFullProgressBackground, executionCallback, extraPath);
    }

    public ParentDetailRequest(ExecutionCallback<ResponseData<T>> executionCallback, String extraPath) {
        super(executionCallback, extraPath);
    }

    public ParentDetailRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
        super(mIsFullProgressBackground, executionCallback, data);
    }

    public ParentDetailRequest(ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
        super(executionCallback, data);
    }

    @Override
    protected String getExtraSubUrl() {
        // This is the path handed to ClassBaseRequest. The parent update request uses the same
        // prefix with update appended.
        return "rest/v1/sec/parent";
    }
}
