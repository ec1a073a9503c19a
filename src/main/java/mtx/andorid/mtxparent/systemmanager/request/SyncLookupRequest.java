/*
 * Request type for the school lookup path. Its constructors give every combination the base class
 * takes: with or without the background flag, and with no payload, an extra string or map request
 * data. It adds nothing except its sub-URL.
 */
package mtx.andorid.mtxparent.systemmanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class SyncLookupRequest<T> extends ClassBaseRequest<T> {

    /**
     * The background flag is passed on unchanged; ClassBaseRequest decides what it does.
     */
    public SyncLookupRequest(boolean doExtraThingInBackground,
                             ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(doExtraThingInBackground, callback);

    }

    public SyncLookupRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public SyncLookupRequest(boolean doExtraThingInBackground,
                             ExecutableTask.ExecutionCallback<ResponseData<T>> callback, String extraString) {
        super(doExtraThingInBackground, callback, extraString);
    }

    /**
     * The overloads differ only in which base constructor gets the arguments.
     */
    public SyncLookupRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, String extraString) {
        super(callback, extraString);

    }

    public SyncLookupRequest(boolean doExtraThingInBackground,
                             ExecutableTask.ExecutionCallback<ResponseData<T>> callback,
                             MapRequestData requesetData) {
        super(doExtraThingInBackground, callback, requesetData);

    }

    public SyncLookupRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback,
                             MapRequestData requesetData) {
        super(callback, requesetData);

    }


    /**
     * The base class asks for this path; here it is the school lookup path.
     */
    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/lookup/school";
    }

}
