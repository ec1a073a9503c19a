/*
 * Fetches a parent's baby album detail by supplying the sub-path
 * rest/v1/sec/album/parent/baby/detail, passing the callback and parameter map unchanged to
 * ClassBaseRequest and otherwise inheriting its behaviour.
 */
package mtx.andorid.mtxparent.classmanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class BabyAlbumListRequest<T> extends ClassBaseRequest<T> {

    public BabyAlbumListRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData params) {
        super(callback, params);
    }

    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/album/parent/baby/detail";
    }

}
