/*
 * Requests the recipe list at the sub-path rest/v1/sec/recipe/list, with T typing the ResponseData
 * handed to the callback.
 */
package mtx.andorid.mtxparent.classmanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class RecipeWeekRequest<T> extends ClassBaseRequest<T> {

    /**
     * The four constructors mirror ClassBaseRequest's and forward isFullBackground, callback and
     * params unchanged; the forms without params are for calls that send none.
     */
    public RecipeWeekRequest(boolean isFullBackground, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isFullBackground, callback);
    }

    public RecipeWeekRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public RecipeWeekRequest(boolean isFullBackground, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData params) {
        super(isFullBackground, callback, params);
    }

    public RecipeWeekRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData params) {
        super(callback, params);
    }

    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/recipe/list";
    }

}
