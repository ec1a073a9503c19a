/*
 * Reads the whole body as a plain string and leaves further handling to BaseRequest and
 * subclasses; the constructor accepts only a SimpleRequestCallback, and parseResponseStream is
 * final.
 */
package common.requset.simple;

import com.lidroid.xutils.http.ResponseStream;

import common.requset.BaseRequest;

public abstract class SimpleBaseRequest<Result> extends BaseRequest<String, Result> {

    public SimpleBaseRequest(SimpleRequestCallback<Result> callback) {
        super(callback);
    }

    @Override
    protected final String parseResponseStream(ResponseStream responseStream) throws Exception {
        return responseStream.readString();
    }
}
