/*
 * Builds the request for the parent home message list and stamps every request made with request
 * data with the kdsId from UserInfoSharePreference. The two constructors that take a
 * MapRequestData hand it to the base class and then call initAppMessageCommonParam on the same
 * object. The other two constructors send no kdsId, and getExtraSubUrl supplies the endpoint path.
 */
package mtx.andorid.mtxparent.homemanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;

public class AppMultimediaMessageListRequest<T> extends ClassBaseRequest<T> {
    public AppMultimediaMessageListRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isShowMsg, callback);
    }

    public AppMultimediaMessageListRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public AppMultimediaMessageListRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isShowMsg, callback, requestData);
        // Java requires the super call to come first, so the kdsId entry is added afterwards to
        // the same requestData object that was passed to super.
        initAppMessageCommonParam(requestData);
    }

    public AppMultimediaMessageListRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
        initAppMessageCommonParam(requestData);
    }

    public void initAppMessageCommonParam(MapRequestData requestData) {
        // Appending "" gives the stored id in string form, so 42 becomes "42"; a null requestData
        // here throws NullPointerException.
        requestData.add("kdsId", UserInfoSharePreference.getInstance().getKdsIdInSp()+"");
    }

    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/message/homemessage/parent";
    }
}
