/*
 * Generic holder for a request's payload, with one getter and one setter.
 */
package common.requset.clz;

/**
 * Holds the data sent with a request. getData returns the held object itself, so changes to it
 * are sent.
 */
public class RequestData<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
