// Stand-in for xUtils 2's ResponseInfo, written for this project.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class ResponseInfo<T> {

    private final HttpResponse response;

    /** The body: a String for HttpUtils.send, the File for HttpUtils.download. */
    public final T result;

    /**
     * The cache flag is ignored here, while xUtils keeps it in a public field of the response
     * info.
     */
    public ResponseInfo(HttpResponse response, T result, boolean resultFromCache) {
        this.response = response;
        this.result = result;
    }

    public Header getFirstHeader(String name) {
        return response == null ? null : response.getFirstHeader(name);
    }
}
