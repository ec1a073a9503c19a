/*
 * Reads the body as text, parses it as one JSONObject and passes it to the subclass's handleJSON.
 * A body that is not a JSON object raises BaseException with ERR_JSON.
 */
package common.requset.json;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.util.LogUtils;

import common.exception.BaseException;
import common.requset.BaseRequest;
import common.task.ExecutableTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONBaseRequest<Result> extends BaseRequest<String, Result> {

    protected JSONBaseRequest(ExecutableTask.ExecutionCallback<Result> callback) {
        super(callback);
    }

    @Override
    protected final String parseResponseStream(ResponseStream responseStream) throws Exception {
        return responseStream.readString();
    }

    @Override
    protected void handleResponse(ResponseInfo<String> response) throws BaseException {
        try {
            String result = response.result;

            LogUtils.d("RESULT: " + result);
            JSONObject json = new JSONObject(result);

            // code 为 0 (默认值) 时才处理
            int code = json.optInt("code", 0);
            // A missing or non-numeric code counts as 0 and is handled; any other value, say
            // {"code":3}, is dropped with no error and no call to handleJSON.
            if (code == 0) {
                handleJSON(json);
            }

        } catch (JSONException e) {
            throw new BaseException(ERR_JSON, e);
        }
    }

    /**
     * Receives the whole parsed object, code field included.
     */
    protected abstract void handleJSON(JSONObject json);
}
