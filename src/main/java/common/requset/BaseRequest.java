/*
 * Runs one HTTP request through xUtils HttpUtils as an ExecutableTask. execute builds the URL from
 * getHost plus getSubUrl and assembles RequestParams from the common headers, the subclass headers
 * and the subclass parameters. It then either sends synchronously, parsing the stream on the
 * calling thread and throwing BaseException on failure, or asynchronously through a handler that
 * reports to DefaultRequestCallBack. Subclasses supply the sub-URL, the method and
 * parseResponseStream, and may override hooks for headers, parameters, responses, cookies and the
 * network check. Each instance executes at most once, and pause, resume and cancel act only on the
 * asynchronous handler.
 */
package common.requset;

import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import common.exception.BaseException;
import common.exception.IExceptionCode;
import common.task.ExecutableTask;
import common.util.NetWorkUtil;
import common.util.StringUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.R;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * HTTP任务, 基于{@link com.lidroid.xutils.HttpUtils}.
 */
public abstract class BaseRequest<T, Result> extends ExecutableTask<Result> implements
        IExceptionCode {

    /**
     * Fields are platform, manufacturer-model, OS release, version name and version code, giving
     * for example "android;Maker-Model;4.4;0.0.0;1".
     */
    protected static final String VERSION_HEADER_STRING_FMT = "android;%s;%s;%s;%d";
    /**
     * Resolved once from the app config when the class is initialized.
     */
    protected static final String BASE_RESOURCE_HOST = MtxParent.getConfig().getResourceHost();

    /**
     * Assigned in the static block from the config host with no scheme added here; getHost returns
     * it by default.
     */
    protected static final String BASE_SECURE_HOST;

    protected static final String HEADER_X_VERSION;

    /**
     * getCommonHeader sends an Authorization header only when this flag is true and mAuthString is
     * non-null.
     */
    protected boolean mIsAuthNeeded = true;  // 是否需要进行认证

    /**
     * Raw credentials that are Base64-encoded into the Basic Authorization header; if null, no
     * header is sent.
     */
    protected String mAuthString;

    static {
        BASE_SECURE_HOST = MtxParent.getConfig().getHost();
        HEADER_X_VERSION = getVersionHeaderString();
    }
    /**
     * Also serves as the once-only guard: a non-null value means execute has already run.
     */
    private HttpUtils mHttpUtils;

    /**
     * Set only on the asynchronous path. For synchronous runs it stays null, so every support and
     * is method returns false and pause, resume and cancel do nothing.
     */
    private HttpHandler<T> mHttpHandler;

    /**
     * Receives the asynchronous callbacks and also the synchronous success, because
     * handleSyncResponseInternal calls onSuccess on it directly.
     */
    protected RequestCallBack<T> mRequestCallback;
    protected BaseRequest(final boolean needProgress,
                          final ExecutionCallback<Result> runnableCallback) {
        super(needProgress, runnableCallback);
        mRequestCallback = new DefaultRequestCallBack();
    }

    protected BaseRequest(final ExecutionCallback<Result> runnableCallback) {
        this(false, runnableCallback);
        mRequestCallback = new DefaultRequestCallBack();
    }

    private HttpUtils createHttpUtilsInstance() {
        return buildHttpUtils();
    }

    /**
     * createHttpUtilsInstance calls this once per execute; subclasses can override it to change
     * the timeouts.
     */
    protected HttpUtils buildHttpUtils() {
        // HttpUtils(int) takes the connection timeout in milliseconds (15 s). The socket and
        // overall timeouts are then set to 30 s.
        HttpUtils httpUtils = new HttpUtils(15000);
        httpUtils.configSoTimeout(30000);
        httpUtils.configTimeout(30000);
        return httpUtils;
    }
    protected String getHost() {
        return BASE_SECURE_HOST;
    }

    protected String getUrl() {
        // The two parts are joined with no separator, so getSubUrl must supply any leading slash
        // the host lacks.
        return  getHost() + getSubUrl();
    }

    /**
     * Gets the url of resource. 返回需要进行HTTP请求的目标地址
     *
     * @return the url of the resource want to request.
     */
    protected abstract String getSubUrl();

    /**
     * Gets the method in HTTP 1.0. 返回HTTP请求使用的方法
     *
     * @return the method to request data from server.
     */
    protected abstract HttpRequest.HttpMethod getMethod();

    /**
     * Using this method to add the Header used in HTTP 1.0 protocol.
     *
     * @param headers map to put the header key-value pairs into.
     */
    protected void getHeaders(final Map<String, String> headers) {

    }

    /**
     * Using this method to add the parameters needed in HTTP 1.0 protocol.
     *
     * @param params map to put the parameter key-value pairs into.
     */
    protected void getParams(Map<String, Object> params) {
    }

    /**
     * Response is passed into this method for parsing response data into a specified type data.
     *
     * @param responseStream the very original data received from the server.
     * @return parsed data after handling certain procedure.
     */
    protected abstract T parseResponseStream(final ResponseStream responseStream)
            throws Exception;

    /**
     * 自定义响应报文处理方法
     * 默认为返回, 可重载
     *
     * @param responseInfo 响应信息
     */
    protected void handleResponse(final ResponseInfo<T> responseInfo)
            throws BaseException {
    }

    /**
     * Builds the exception for a failed response.
     *
     * @param responseCode   the error code of the failed request.
     * @param defaultErrCode the error code of the returned exception.
     * @param e              the cause of this error.
     * @return the exception describing this error.
     */
    protected BaseException handleErrorResponse(final int responseCode, final int defaultErrCode,
                                                final HttpException e) {
        // The log tag carries the response code, but the returned exception uses only
        // defaultErrCode.
        Log.e("----------------" + responseCode, e.fillInStackTrace().toString());
        return new BaseException(defaultErrCode, e);
    }

    /**
     * A status below 300 counts as success: for example, 204 is parsed and handed to onSuccess. A
     * 404 reads the body, or the reason phrase if the body is empty, and throws HttpException(404,
     * text); send then wraps it as BaseException with code 3404.
     */
    private void handleSyncResponseInternal(final ResponseStream responseStream) throws Exception {
        int status = responseStream.getStatusCode();

        if (status < 300) {
            if (mRequestCallback != null) {
                // Parsing runs before onSuccess, so an exception from parseResponseStream escapes
                // to send instead of onSuccess's own catch. If mRequestCallback is null, the body
                // is never parsed.
                mRequestCallback.onSuccess(new ResponseInfo<T>(responseStream.getBaseResponse(),
                        parseResponseStream(responseStream), false));
            }
            return;
        }

        String result = responseStream.readString();
        if (result == null || result.length() <= 0) {
            result = responseStream.getReasonPhrase();
        }

        throw new HttpException(status, result);
    }

    /**
     * Add common custom HTTP header.
     *
     * @param headerMap map to put the header into.
     */
    protected void getCommonHeader(@NonNull Map<String, String> headerMap) {
        // Added before the subclass getHeaders runs, so a subclass that puts the same key replaces
        // this value.
        headerMap.put("X-Version", HEADER_X_VERSION);

        if (mIsAuthNeeded && mAuthString != null) {
            // NO_WRAP keeps the encoded credentials on a single line, as a header value needs.
            headerMap.put("Authorization",
                    "Basic " + Base64.encodeToString(mAuthString.getBytes(), Base64.NO_WRAP));
        }
    }

    /**
     * Add common custom HTTP parameters.
     *
     * @param paramMap map to put the parameters into.
     */
    protected void getCommonParams(@NonNull Map<String, String> paramMap) {
    }

    /**
     * A non-null entity is set as the body after the parameters are added. buildParams calls this
     * twice, so an override should return the same entity on each call.
     */
    protected HttpEntity getParamsEntity() {
        return null;
    }

    protected RequestParams buildParams() {
        RequestParams rp = new RequestParams();

        /*
         * Build Headers.
         */
        Map<String, String> headerMap = new HashMap<String, String>();
        // Common headers are put first and subclass headers second; on a duplicate key the HashMap
        // keeps the subclass value.
        getCommonHeader(headerMap);
        getHeaders(headerMap);
        if (!headerMap.isEmpty()) {
            for (String key : headerMap.keySet()) {
                rp.addHeader(key, headerMap.get(key));
            }
        }

        /*
         * Build params.
         */
        Map<String, Object> paramMap = new HashMap<String, Object>();
        getParams(paramMap);
        if (!paramMap.isEmpty()) {
            for (String key : paramMap.keySet()) {
                Object value = paramMap.get(key);
                // Only these scalar types are stringified. Other types, such as Boolean, reach the
                // else branch and throw UnsupportedOperationException, and a null value fails
                // there at value.getClass().
                if (value instanceof CharSequence || value instanceof Integer
                        || value instanceof Long || value instanceof Character
                        || value instanceof Double || value instanceof Float) {
                    rp.addBodyParameter(key, value.toString());
                } else if (value instanceof File) {
                    // Files are attached only for POST or PUT; for any other method a File value
                    // is skipped without error.
                    if (getMethod() == HttpRequest.HttpMethod.POST
                            || getMethod() == HttpRequest.HttpMethod.PUT)
                        rp.addBodyParameter(key, (File) value);
                } else if (value instanceof Collection) {
                    // The key is repeated once for each element, so ids=[1, 2] becomes two body
                    // parameters, ids=1 and ids=2.
                    Collection col = (Collection) value;
                    for (Object o : col) {
                        rp.addBodyParameter(key, o.toString());
                    }
                } else {
                    throw new UnsupportedOperationException("Unsupport parameter type: "
                            + value.getClass().getName());
                }
            }
        }

        if (getParamsEntity() != null) {
            rp.setBodyEntity(getParamsEntity());
        }

        return rp;
    }

    @Override
    public synchronized void executeSync() {
        // Setting this before execute sends the request down the blocking branch in send, so
        // failures surface as exceptions on this thread.
        mIsSynchronous = true;
        execute();
    }

    @Override
    public synchronized void execute() {
        // Calling execute a second time on the same instance is rejected here.
        if (mHttpUtils != null) {
            throw new IllegalStateException("A protocol should not be execute more then ONCE");
        }

        // Assigned before the parameters and URL are built, so even if buildParams throws, the
        // instance cannot be executed again.
        mHttpUtils = createHttpUtilsInstance();

        String url = getUrl();

        RequestParams rp = buildParams();

        HttpRequest.HttpMethod method = getMethod();

        LogUtils.d(method + ": " + url);

        send(method, url, rp, mRequestCallback);
    }

    /**
     * Checks the network status before sending the request.
     *
     * @param ns the NetWorkStatus for identifying the status of network connection.
     * @return true to send the request, false to fail with a network error.
     */
    protected boolean handleNetWork(NetWorkUtil.NetWorkStatus ns) {
        return true;
    }

    private void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                      final RequestCallBack<T> callback) {

        // The default handleNetWork always allows the send. On refusal, the BaseException wraps a
        // bare Exception, so its code is ERR_UNCLASSIFIED and its message comes from the
        // network_error resource; this throws on the calling thread in either mode.
        if (!handleNetWork(NetWorkUtil.getNetWorkStatus(MtxParent.getContext()))) {
            throw new BaseException(new Exception(), MtxParent.getContext().getResources().getString(
                    R.string.network_error));
        }


        if (mIsSynchronous) {
            try {
                ResponseStream responseStream = sendSyncRequest(mHttpUtils, method, url, params);
                handleSyncResponseInternal(responseStream);
            } catch (BaseException he) {
                throw he;
            } catch (Throwable t) {
                throw new BaseException(t);
            }
        } else {
            // The handler is kept so that pause, resume, cancel and the status queries can reach
            // the running request.
            mHttpHandler = sendRequest(mHttpUtils,
                    method, url, params, callback);
        }
    }

    /**
     * Protected transport seam that subclasses can override to replace the blocking send.
     */
    protected ResponseStream sendSyncRequest(HttpUtils httpUtils,
                                             final HttpRequest.HttpMethod method, final String url, final RequestParams params) throws HttpException {
        return httpUtils.sendSync(method, url, params);
    }

    /**
     * Protected transport seam for the asynchronous send; its returned handler becomes
     * mHttpHandler.
     */
    protected HttpHandler<T> sendRequest(HttpUtils httpUtils,
                                         final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                         final RequestCallBack<T> callback) {
        return httpUtils.send(method, url, params, callback);
    }

    @Override
    public boolean supportPause() {
        return mHttpHandler != null && mHttpHandler.supportPause();
    }

    @Override
    public boolean supportResume() {
        return mHttpHandler != null && mHttpHandler.supportResume();
    }

    @Override
    public boolean supportCancel() {
        return mHttpHandler != null && mHttpHandler.supportCancel();
    }

    @Override
    public void pause() {
        if (mHttpHandler != null)
            mHttpHandler.pause();
    }

    @Override
    public void resume() {
        if (mHttpHandler != null)
            mHttpHandler.resume();
    }

    @Override
    public void cancel() {
        if (mHttpHandler != null)
            mHttpHandler.cancel();
    }

    @Override
    public boolean isPaused() {
        return mHttpHandler != null && mHttpHandler.isPaused();
    }

    @Override
    public boolean isCancelled() {
        return mHttpHandler != null && mHttpHandler.isCancelled();
    }

    /**
     * Manipulate the response cookies, such like parse Set-Cookie for HTTP 1.0,
     * detect the expired time for HTTP 1.1, etc.
     *
     * @param Cookies the Set-Cookie header of the response
     */
    protected void handleCookies(Header Cookies) {

    }

    protected void handleAuthorization(Header header) {

    }

    /**
     * Bridges xUtils callbacks to the ExecutableTask call methods of the enclosing request.
     */
    private class DefaultRequestCallBack extends RequestCallBack<T> {
        public DefaultRequestCallBack() {
            super(HttpURLConnection.HTTP_OK);
        }

        @Override
        public void onStart() {
            BaseRequest.this.callOnStart();
        }

        @Override
        public void onCancelled() {
            BaseRequest.this.callOnCancelled();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            BaseRequest.this.callOnLoading(total, current, isUploading);
        }

        @Override
        public void onSuccess(ResponseInfo<T> responseInfo) {

            // Order is cookies, the Black-Content header, handleResponse, then callOnSuccess. Any
            // exception from these hooks is reported through callOnFailure instead of success.
            try {
                handleCookies(responseInfo.getFirstHeader("Set-Cookie"));
                handleAuthorization(responseInfo.getFirstHeader("Black-Content"));
                handleResponse(responseInfo);
                BaseRequest.this.callOnSuccess();
            } catch (Exception e) {
                LogUtils.e("异常", e);
                e.printStackTrace();

                // The one-argument constructor leaves mMessage empty, so getCustomMessage falls
                // back to the wrapped cause's toString, such as "java.lang.IllegalStateException:
                // x".
                BaseException ex = new BaseException(e);

                BaseRequest.this.callOnFailure(ex.getCustomMessage(), ex);
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            e.printStackTrace();
            LogUtils.e(s);
            // A 401 calls MtxParent.RequireAuth before the failure is delivered to the task.
            if (e.getExceptionCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                MtxParent.RequireAuth();
            }

            // The base handleErrorResponse returns ERR_NET_CONNECTION_FAILED whatever the status
            // is; subclasses can override it to map status codes differently.
            BaseException mtxException =
                    BaseRequest.this.handleErrorResponse(e.getExceptionCode(),
                            ERR_NET_CONNECTION_FAILED, e);

            BaseRequest.this.callOnFailure(s, mtxException);
        }
    }

    public static String getVersionHeaderString() {
        String device = Build.MANUFACTURER + "-" + Build.MODEL;
        String version = Build.VERSION.RELEASE;

        // vname and vcode are fixed locals here; StringUtil.isNull decides whether the "0.0.0"
        // fallback replaces the empty name.
        String vname = "";
        int vcode = 1;

        if (StringUtil.isNull(vname))
            vname = "0.0.0";
        return String.format(VERSION_HEADER_STRING_FMT, device,
                version, vname, vcode);
    }

}
