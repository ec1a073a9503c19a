/*
 * Generic reply envelope; code and messages have getters only, and just the data part can be
 * replaced after parsing.
 */
package common.requset.clz;

/**
 * JSON envelope of every platform reply: code ("SUCCESS"/"FAIL"), user and developer messages,
 * and the data part.
 */
public class ResponseData<T> {
    private String code;
    private String usrMsg;
    private String devMsg;
    private T data;

    /**
     * Callers compare this with "SUCCESS" before they use getData.
     */
    public String getCode() {
        return code;
    }

    public String getUsrMsg() {
        return usrMsg;
    }

    public String getDevMsg() {
        return devMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
