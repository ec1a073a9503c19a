// Stand-in for xUtils 2's HttpHandler, written for this project: runs one request on a worker thread
// and reports to its RequestCallBack on the main looper. Pause and resume are not supported.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.task.TaskHandler;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.File;

public class HttpHandler<T> implements TaskHandler, Runnable {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final HttpClient client;
    private final HttpUriRequest request;
    private final RequestCallBack<T> callback;
    /** The file the body is saved to, or null to deliver the body as a String. */
    private final String target;
    private volatile boolean cancelled;
    private volatile boolean done;
    private long lastLoading;

    public HttpHandler(HttpClient client, HttpUriRequest request, RequestCallBack<T> callback,
                       String target) {
        this.client = client;
        this.request = request;
        this.callback = callback;
        this.target = target;
        deliver(callback::onStart, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (cancelled) {
            return;
        }
        try {
            HttpResponse response = client.execute(request);
            ResponseStream stream = new ResponseStream(response, this);
            int status = stream.getStatusCode();
            if (status >= 300) {
                String body = stream.readString();
                // xUtils reports the reason phrase; here a non-empty response body is passed as
                // the message instead.
                String msg = body == null || body.isEmpty() ? stream.getReasonPhrase() : body;
                fail(new HttpException(status, msg), msg);
                return;
            }
            Object result;
            if (target == null) {
                result = stream.readString();
            } else {
                // 206 answers the Range header of a resumed download.
                stream.readFile(target, status == 206);
                result = new File(target);
            }
            ResponseInfo<T> info = new ResponseInfo<T>(response, (T) result, false);
            deliver(() -> callback.onSuccess(info), true);
        } catch (Exception | LinkageError e) {
            // LinkageError: where the framework's older org.apache.http.conn classes shadow
            // httpclient's, a connect timeout surfaces as NoSuchMethodError.
            fail(new HttpException(e), e.toString());
        }
    }

    void loading(long total, long current, boolean last) {
        long now = SystemClock.uptimeMillis();
        if (last || now - lastLoading >= callback.getRate()) {
            lastLoading = now;
            // The third argument, isUploading in xUtils, is always false here, so upload progress
            // is never reported.
            deliver(() -> callback.onLoading(total, current, false), false);
        }
    }

    private void fail(HttpException error, String msg) {
        deliver(() -> callback.onFailure(error, msg), true);
    }

    /** Runs r on the main looper unless the request was cancelled first. */
    private void deliver(Runnable r, boolean last) {
        main.post(() -> {
            if (!cancelled) {
                done |= last;
                r.run();
            }
        });
    }

    @Override
    public boolean supportPause() {
        return false;
    }

    @Override
    public boolean supportResume() {
        return false;
    }

    @Override
    public boolean supportCancel() {
        return true;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /** Aborts the connection; onCancelled replaces onSuccess or onFailure. */
    @Override
    public void cancel() {
        if (cancelled || done) {
            return;
        }
        cancelled = true;
        request.abort();
        main.post(callback::onCancelled);
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
