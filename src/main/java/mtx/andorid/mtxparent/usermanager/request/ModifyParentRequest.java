/*
 * Sends a parent update built the same way as the child update: the JSON text from setPostJsonStr
 * becomes a UTF-8 application/json body. Several constructors accept MapRequestData, but
 * getParamsEntity here never reads requestData. Any map passed in is therefore not turned into the
 * body by this class, and callers must set the JSON string before the request runs.
 */
package mtx.andorid.mtxparent.usermanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask.ExecutionCallback;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class ModifyParentRequest<T> extends ClassBaseRequest<T>{
    /** 传入的post json参数*/
    private String postJson;
    public ModifyParentRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback) {
        super(mIsFullProgressBackground, executionCallback);
    }

    public ModifyParentRequest(ExecutionCallback<ResponseData<T>> executionCallback) {
        super(executionCallback);
    }

    public ModifyParentRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback, String extraPath) {
        super(mIsFullProgressBackground, executionCallback, extraPath);
    }

    public ModifyParentRequest(ExecutionCallback<ResponseData<T>> executionCallback, String extraPath) {
        super(executionCallback, extraPath);
    }

    /**
     * The map passed here reaches ClassBaseRequest, but the getParamsEntity below does not use it.
     */
    public ModifyParentRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
        super(mIsFullProgressBackground, executionCallback, data);
    }

    public ModifyParentRequest(ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
        super(executionCallback, data);
    }

    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/parent/update";
    }

    @Override
    protected HttpEntity getParamsEntity() {
        // This is left null, and returned as null, if StringEntity rejects the encoding.
        HttpEntity httpEntity = null;
        try {
            // A null postJson produces an empty string body with no JSON content type.
            if (postJson == null) {
                httpEntity = new StringEntity("");
            } else {
                httpEntity = new StringEntity(postJson, "UTF-8");
                ((StringEntity) httpEntity).setContentEncoding("UTF-8");
                ((StringEntity) httpEntity).setContentType("application/json;charset=utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;
    }

    /**
     * Call this before the request builds its body. The string is sent as-is, with no parsing or
     * validation.
     */
    public void setPostJsonStr(String jsonStr) {
        this.postJson = jsonStr;
    }
}
