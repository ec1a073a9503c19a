/*
 * Uploads pictures for a message as a multipart form. Constructors given a MapRequestData keep it
 * in a field, and buildParams reads two parallel lists from it: local file paths under "filePath"
 * and form field names under "picList". Each file is resized through ImageUtil and sent as a
 * ".jpg"-named body part, and getHeaders marks the request multipart/form-data.
 */
package mtx.andorid.mtxparent.homemanager.request;

import com.lidroid.xutils.http.RequestParams;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;
import common.util.ImageUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MessageAddPicRequest<T> extends ClassBaseRequest<T> {
    /**
     * Only the two constructors that take request data set this field; with the others it stays
     * null, and buildParams then throws NullPointerException.
     */
    private MapRequestData requestData;

    public MessageAddPicRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(isShowMsg, callback);
    }

    public MessageAddPicRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
        super(callback);
    }

    public MessageAddPicRequest(boolean isShowMsg, ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(isShowMsg, callback, requestData);
        this.requestData = requestData;

    }

    public MessageAddPicRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback, MapRequestData requestData) {
        super(callback, requestData);
        this.requestData = requestData;

    }

    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/sec/message/uploadpicture";
    }

    @Override
    protected RequestParams buildParams() {
        // These are unchecked casts, so both map values must be List<String>, and picList needs at
        // least as many entries as filePath or get(i) throws IndexOutOfBoundsException.
        List<String> resizeBitmapUrlList = (List<String>) requestData.getData().get("filePath");
        List<String> picNameList = (List<String>) requestData.getData().get("picList");
        RequestParams params = new RequestParams();
        ByteArrayOutputStream saveByteArrayOutputStream;
        ByteArrayInputStream inputStream;
        for (int i = 0; i < resizeBitmapUrlList.size(); i++) {
            saveByteArrayOutputStream = ImageUtil.resizeBitmapTo300K(resizeBitmapUrlList.get(i));
            // The size is read before wrapping so that addBodyParameter receives the byte count of
            // the resized image along with the stream.
            int lengthOfPostData = saveByteArrayOutputStream.size();
            inputStream = new ByteArrayInputStream(saveByteArrayOutputStream.toByteArray());
            UUID.randomUUID();

            // The form field name comes from picList at the same index, and the file name is the
            // current time in milliseconds plus ".jpg", so 1234 gives "1234.jpg".
            params.addBodyParameter(picNameList.get(i), inputStream, lengthOfPostData, System.currentTimeMillis() + ".jpg");

        }
        return params;
    }

    @Override
    protected void getHeaders(Map<String, String> headers) {
        super.getHeaders(headers);
        // This comes after super.getHeaders so that it replaces any Content-Type the base class
        // put there.
        headers.put("Content-Type", "multipart/form-data");
    }
}
