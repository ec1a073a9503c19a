/*
 * Downloads a response body into a file whose path the subclass supplies through buildFilePath.
 * Only asynchronous sending works: sendRequest asks buildFilePath once per send, keeps the path in
 * mFilePath and hands it to HttpUtils.download, while the synchronous hook throws
 * UnsupportedOperationException. Because mFilePath is set only in sendRequest, getDownloadingPath
 * returns null until a download has started.
 */
package common.requset.file;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import common.exception.BaseException;
import common.requset.BaseRequest;
import common.task.ExecutableTask;

import java.io.File;

/**
 * 文件下载通用父类
 */
public abstract class FileBaseRequest<Result> extends BaseRequest<File, Result> {

    private String mFilePath;

    protected FileBaseRequest(ExecutableTask.ExecutionCallback<Result> callback) {
        super(callback);
    }

    /**
     * @return 下载文件的路径
     */
    public String getDownloadingPath() {
        return mFilePath;
    }

    @Override
    protected ResponseStream sendSyncRequest(HttpUtils httpUtils, HttpRequest.HttpMethod method, String url, RequestParams requestParams) throws HttpException {
        throw new UnsupportedOperationException("Download could not be synchronous");
    }

    @Override
    protected HttpHandler<File> sendRequest(HttpUtils httpUtils, HttpRequest.HttpMethod method, String url, RequestParams requestParams, RequestCallBack<File> callback) {
        // The path is rebuilt on each send, so a subclass may return a new name every time.
        mFilePath = buildFilePath();

        return httpUtils.download(method, url, mFilePath, requestParams, true, callback);
    }

    @Override
    protected final File parseResponseStream(ResponseStream responseStream) throws Exception {
        responseStream.readFile(mFilePath);

        return new File(mFilePath);
    }

    /**
     * Nothing to parse here: the download call has already written the body to mFilePath.
     */
    @Override
    protected void handleResponse(ResponseInfo<File> response) throws BaseException {
    }

    /**
     * @return 下载文件的路径
     */
    protected abstract String buildFilePath();
}
