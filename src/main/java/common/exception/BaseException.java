package common.exception;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;

import java.io.IOException;

/**
 * 所有应用层异常类的基类
 *
 */
public class BaseException extends RuntimeException implements IExceptionCode {

	/**
	 * Code ranges are defined in IExceptionCode; a wrapped HttpException outside 8000–8999 ends up
	 * as 3000 plus its code.
	 */
	private int mCode;
	private String mMessage;
	public int getCode() { return mCode; }
	public String getCustomMessage() {
		String msg;
		// Fallback order is the custom message, then the inherited message (the cause's toString
		// when a cause is given), then "Error: <code>", e.g. "Error: 10000".
		if (TextUtils.isEmpty(mMessage)) {msg = getMessage();}
		else {msg = mMessage;}
		if (TextUtils.isEmpty(msg)) {msg = "Error: " + getCode();}
		return msg;
	}
    /**
     * get a pointer to BaisException class with the specified error code, cause.
     *
     * @param t   the cause of this exception
     */
    public BaseException(Throwable t) {
        super(t);
        this.mCode = classifyException(t);
		setMessageByCode();
    }

	private void setMessageByCode() {
		// The empty value makes getCustomMessage fall back to the cause's message.
		mMessage = "";
	}

    public BaseException(Throwable t, String message) {
    	super(t);
        this.mCode = classifyException(t);
		this.mMessage = message;
    }
	public BaseException(int nCode, Throwable t) {
		super(t);
		this.mCode = nCode;
		setMessageByCode();
	}
    /**
     * Get a pointer to Exception class with the specified error code, message.
     *
     * @param nCode error code defined by the application layer
     * @param t the cause of this exception
     * @param message a detail message describe this exception
     */
    public BaseException(int nCode, Throwable t, String message) {
    	super(t);
        this.mCode = nCode;
        this.mMessage = message;
    }

    /**
     * resolve error code by specified Throwable type.
     *
     * @param t the cause of this exception
     * @return error code defined by the application layer
     */
    public static int classifyException(Throwable t) {
        int errCode = 0;

        // A null cause matches no branch and gets ERR_UNCLASSIFIED.
        if (t instanceof OutOfMemoryError)
            errCode = ERR_OUT_OF_MEMEORY;
        else if (t instanceof HttpException) {
			HttpException he = (HttpException)t;
			errCode = he.getExceptionCode();
			// HttpException codes map as follows: 0 becomes 3601, 8000–8999 pass through
			// unchanged, and anything else is offset by 3000, e.g. 404 becomes 3404.
			if(errCode==0)
				errCode = ERR_NET_CONNECTION_FAILED;
			else if(errCode<8000 || errCode>8999)  // 普通的网络错误
				errCode += ERR_NET;
		} else if (t instanceof IOException)
            errCode = ERR_IO;
        else
            errCode = ERR_UNCLASSIFIED;
        return errCode;
    }

}
