/*
 * Sends an HTTP request with an Authorization header and a JSON body made of map entries plus the
 * stored user's ids, then decodes the JSON reply into a ResponseData whose data has the type named
 * by the callback's TypeToken. A caller picks the verb with one of the do methods, which store it
 * in httpMethod and then run execute or executeSync, so getMethod has a value when the request is
 * built. The URL path is the subclass's getExtraSubUrl plus the optional extraPath. The decoded
 * reply goes to handleResponseData first and is then kept in result for getResult.
 */
package common.requset.clz;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import common.exception.BaseException;
import common.requset.BaseRequest;
import common.task.ExecutableTask;
import common.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * Every constructor casts the callback to ClassRequestCallback, so passing any other
 * ExecutionCallback fails with ClassCastException at construction rather than when the reply
 * arrives.
 */
public abstract class ClassBaseRequest<T> extends BaseRequest<String, ResponseData<T>> {
    public final static String URL_SEPARATOR = "/";

    private ClassRequestCallback mClassCallback;
    //要访问的子路径
    protected String extraPath = "";
    //额外的数据
    protected MapRequestData requestData;
    protected HttpRequest.HttpMethod httpMethod;
    private ResponseData<T> result;

    public ClassBaseRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
        mClassCallback = (ClassRequestCallback) callback;
    }


    public ClassBaseRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, String extraPath) {
        super(callback);
        mClassCallback = (ClassRequestCallback) callback;
        this.extraPath = extraPath;
    }

    /**
     * @param callback    回调
     * @param requestData 请求所带的数据
     */
    public ClassBaseRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback);
        mClassCallback = (ClassRequestCallback) callback;
        this.requestData = requestData;
    }

    public ClassBaseRequest(boolean isFullBackground, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, String extraPath) {
        super(isFullBackground, callback);
        mClassCallback = (ClassRequestCallback) callback;
        this.extraPath = extraPath;
    }

    public ClassBaseRequest(boolean isFullBackground, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isFullBackground, callback);
        mClassCallback = (ClassRequestCallback) callback;
        this.requestData = requestData;
    }

    public ClassBaseRequest(boolean isFullBackground, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isFullBackground, callback);
        mClassCallback = (ClassRequestCallback) callback;
    }


    @Override
    protected String getSubUrl() {
        // A blank extraPath (null, empty or only whitespace) yields the subclass path alone;
        // otherwise, for example, "notice" and "12" give "notice/12", with extraPath appended as
        // given.
        if (extraPath == null || extraPath.equals("") || extraPath.trim().equals("")) {
            return getExtraSubUrl();
        } else {
            return getExtraSubUrl() + URL_SEPARATOR + extraPath;
        }
    }

    protected abstract String getExtraSubUrl();

    private Class getClz(Class clazz) {
        return clazz;
    }


    @Override
    protected String parseResponseStream(ResponseStream responseStream) throws Exception {
        return responseStream.readString();
    }


    @Override
    protected void handleResponse(ResponseInfo<String> response) throws BaseException {
        ResponseData responseData;
        try {
            LogUtils.e("RESULT: " + response.result);
            // The first pass cannot know the data type, so Gson leaves data as generic maps, lists
            // and numbers; only the envelope fields, such as the user message, are usable at this
            // point.
            TypeToken<ResponseData> typeToken = new TypeToken<ResponseData>() {
            };

            Gson gson = new Gson();
            responseData = gson.fromJson(response.result, typeToken.getType());
            ToastUtil.showDebug(responseData.getUsrMsg());

            // 按回调给出的类型重新解析 data
            String jsonString = gson.toJson(responseData.getData());
            responseData.setData(gson.fromJson(jsonString, mClassCallback.getTypeToken().getType()));

            LogUtils.e(jsonString);

        } catch (Exception e) {
            // Any failure, including a null envelope from an empty body (Gson returns null there,
            // so getUsrMsg throws), becomes a BaseException with ERR_JSON, and result keeps its
            // earlier value.
            throw new BaseException(ERR_JSON, e);
        }
        // The hook runs before result is replaced, so getResult still returns the previous reply
        // while it runs.
        handleResponseData(responseData);
        this.result = responseData;
    }

    /**
     * Empty by default; a subclass overrides it to act on the decoded reply, whose data already
     * has the callback's type.
     */
    protected void handleResponseData(ResponseData response) {

    }

    @Override
    protected void getCommonHeader(@NonNull Map<String, String> headerMap) {
        super.getCommonHeader(headerMap);
        Context context = MtxParent.getContext();
        SharedPreferences sp = context.getSharedPreferences("com.mtx.school.app.sp", Context.MODE_PRIVATE);
        // The stored token is trimmed and sent as Basic credentials; Content-Type is fixed to JSON
        // to match the body built in getParamsEntity.
        String authorization = sp.getString("Authorization", "");
        authorization = authorization.trim();
        LogUtils.d("get Authorization");
        if (null != authorization) {
            LogUtils.d("Authorization set");
            headerMap.put("Authorization", "Basic " + authorization);
        }
        headerMap.put("X-Version", HEADER_X_VERSION);
        headerMap.put("Content-Type", "application/json;charset=utf-8");
    }

    @Override
    protected HttpEntity getParamsEntity() {
        StringEntity entity = null;
        Gson gson = new Gson();
        try {
            if (null != requestData) {
                // 加上全局公共参数
                HashMap<String, String> data = requestData.getData();
                // The six ids of the stored parent are written into the caller's own map,
                // overwriting entries with the same keys, so the MapRequestData still holds them
                // after the request.
                AppParent parent = UserInfoSharePreference.getInstance().getUserInfoInSP();
                if (null != parent) {
                    data.put("userId", parent.getUserId() + "");
                    data.put("schoolId", parent.getSchoolId() + "");
                    data.put("kdsId", parent.getKdsId() + "");
                    data.put("classId", parent.getClassId() + "");
                    data.put("childId", parent.getChildId() + "");
                    data.put("parentId", parent.getParentId() + "");
                }


                // The whole map, ids included, is serialized as one JSON object in UTF-8.
                entity = new StringEntity(gson.toJson(requestData.getData()), "UTF-8");
                entity.setContentEncoding("UTF-8");
                entity.setContentType("application/json;charset=utf-8");
            } else
                entity = new StringEntity("");
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the stack trace is printed and null is returned as the
            // entity.
            e.printStackTrace();
        }
        return entity;
    }

    public void doPost() {
        LogUtils.e("====================mtx.andorid.mtxparent.R");
        // httpMethod must be set before execute, because getMethod only returns this field; it
        // stays null until one of the do methods runs.
        this.httpMethod = HttpRequest.HttpMethod.POST;
        execute();
    }

    public void doGet() {
        LogUtils.e("====================mtx.andorid.mtxparent.R");
        this.httpMethod = HttpRequest.HttpMethod.GET;
        execute();

    }

    public void doHead() {
        this.httpMethod = HttpRequest.HttpMethod.HEAD;
        execute();
    }

    public void doPut() {
        this.httpMethod = HttpRequest.HttpMethod.PUT;
        execute();
    }

    public void doSyncPost() {
        // The Sync variants set the same field but run executeSync instead of execute.
        this.httpMethod = HttpRequest.HttpMethod.POST;
        executeSync();
    }

    public void doSyncGet() {
        this.httpMethod = HttpRequest.HttpMethod.GET;
        executeSync();
    }

    public void doSyncHead() {
        this.httpMethod = HttpRequest.HttpMethod.HEAD;
        executeSync();
    }

    public void doSyncPut() {
        this.httpMethod = HttpRequest.HttpMethod.PUT;
        executeSync();
    }

    @Override
    protected HttpRequest.HttpMethod getMethod() {

        return this.httpMethod;
    }


    @Override
    protected ResponseData getResult() {
        // Null until a reply has been decoded; a later failed reply leaves the previous one here.
        return this.result;
    }
}
