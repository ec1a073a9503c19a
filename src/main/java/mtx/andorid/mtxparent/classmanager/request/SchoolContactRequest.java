/*
 * Supplies the sub-path rest/v1/sec/kds/contact, passing the callback and parameter map unchanged
 * to ClassBaseRequest and otherwise inheriting its behaviour.
 */
package mtx.andorid.mtxparent.classmanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

/**
 * 学校联系我们的请求
 *
 */
public class SchoolContactRequest<T> extends ClassBaseRequest<T> {

    public SchoolContactRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData params) {
        super(callback, params);
    }

    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/kds/contact";
    }

}
