package common.requset;

import android.os.Build;

import common.util.StringUtil;

import mtx.andorid.MtxParent;

/**
 * HTTP常量类.
 *
 */
final class HttpContants {
	public static final String VERSION_HEADER_STRING_FMT = "android;%s;%s;%s;%d";

	public static final String BASE_RESOURCE_HOST;
	static {
		BASE_RESOURCE_HOST = "http://"+ MtxParent.getConfig().getResourceHost();
	}

	public static final String BASE_HOST;
	static {
		BASE_HOST = "http://"+ MtxParent.getConfig().getHost();

	}
	public static final String BASE_SECURE_HOST;
	static {
		BASE_SECURE_HOST = "https://"+ MtxParent.getConfig().getHost();

	}
	/**
	 * The format constant is a compile-time constant, so it is already usable when this
	 * initializer calls getVersionHeaderString.
	 */
	public static final String HEADER_X_VERSION = getVersionHeaderString();


	public static String getVersionHeaderString() {
	        String device = Build.MANUFACTURER + "-" + Build.MODEL;
	        String version = Build.VERSION.RELEASE;
	        
	        String vname = "";
	        int vcode = 1;
	        
			if(StringUtil.isNull(vname))
				vname = "0.0.0";
	        return String.format(VERSION_HEADER_STRING_FMT, device, version, vname, vcode);
	}
}
