/*
 * Supplies the child daily check sub-URL path through getExtraSubUrl, and hands the callback and
 * request data unchanged to the base request constructor.
 */
package mtx.andorid.mtxparent.attendmanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class AttendDataRequest<T> extends ClassBaseRequest<T>{

    @Override
    protected String getExtraSubUrl(){
        return "rest/v1/sec/daily/check/childinfo";
    }

    public AttendDataRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData){
        super(callback, requestData);
    }
}
