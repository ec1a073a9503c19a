// Stand-in for xUtils 2's RequestCallBack, written for this project. HttpHandler calls it on the main
// looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    private final int rate;

    /** @param rate the least number of milliseconds between two onLoading calls */
    public RequestCallBack(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
