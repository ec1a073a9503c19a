/*
 * Request type that passes a callback and map request data straight to ClassBaseRequest and
 * contributes only its own sub-URL.
 */
package mtx.andorid.mtxparent.photomanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class CoverImageRequest<T> extends ClassBaseRequest<T> {


    public CoverImageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback,
                             MapRequestData requesetData) {
        super(callback, requesetData);

    }


    /**
     * The base class asks for this path; this subclass answers with the staff login path.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/login/staff";
    }

}
