/*
 * Sends a child update whose body is the JSON string passed to setPostJsonStr, encoded as UTF-8
 * with an application/json content type. The only constructor takes no map data, so that string is
 * the sole source of the body and must be set before the request builds it.
 */
package mtx.andorid.mtxparent.usermanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask.ExecutionCallback;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class ModifyChildRequest<T> extends ClassBaseRequest<T>{
    /** 传入的post json参数*/
    private String postJson;

    public ModifyChildRequest(ExecutionCallback<ResponseData<T>> executionCallback) {
        super(executionCallback);
    }


    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/child/update";
    }

    @Override
    protected HttpEntity getParamsEntity() {
        HttpEntity httpEntity = null;
        try {
            // If setPostJsonStr was never called, or was given null, an empty body without a JSON
            // content type is sent.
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

    public void setPostJsonStr(String jsonStr) {
        this.postJson = jsonStr;
    }
}
