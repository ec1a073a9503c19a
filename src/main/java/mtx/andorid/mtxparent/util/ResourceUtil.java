package mtx.andorid.mtxparent.util;

import android.content.res.Resources;
import android.net.Uri;

import mtx.andorid.MtxParent;

/**
 * 资源生成器类
 */
public class ResourceUtil {
    //资源父路径
    public final static String RES_SUB_URL = "rest/v1/resource/";

    /**
     * 动态生成资源路径
     * @param object
     * @return
     */
    public static String generate(Object object) {
        //资源路径
        return MtxParent.getConfig().getHost() + RES_SUB_URL + object;
    }

    /**
     * drawable转换Uri
     *
     * @param drawableId
     * @return
     */
    public static Uri generateDrawableUri(int drawableId){
        Resources r =MtxParent.getContext().getResources();
        return Uri.parse("android.resource://"+r.getResourcePackageName(drawableId)
                +"/"+r.getResourceTypeName(drawableId)+"/"+r.getResourceEntryName(drawableId));
    }

    /**
     * drawable转换String
     *
     * @param resourceName
     * @return
     */
    public  static  String generateDrawableString(String resourceName){
        return "drawable"+"://"+resourceName;
    }
}
