/*
 * Keeps the logged-in user's profile in one SharedPreferences store, reached through a single
 * eagerly created instance. saveUserInfoInSP writes every AppParent field under a fixed string key
 * and commits. getUserInfoInSP rebuilds a fresh AppParent from the same keys, and the narrow
 * getters read one id key each with 0 as the fallback. saveUserPhone shows the update pattern:
 * read the whole record, change one field, then write it all back. ClearUserInfoInSP wipes the
 * store, after which every id getter returns 0.
 */
package mtx.andorid.mtxparent.usermanager.datasource;

import android.content.SharedPreferences;

import common.util.SpUtil;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;

/**
 * 用户信息在数据存储或提取单例类
 */
public class UserInfoSharePreference {

    /**
     * 默认 kds参数
     */
    public static final long DEFAULT_KDS_ID = 0;


    /**
     * Fallback for userId, and the getters below also use it for parentId and childId, so 0 there
     * means the key was never saved or has been cleared.
     */
    public static final long DEFAULT_USER_ID = 0;
    //默认的用户班级id
    private static final long DEFAULT_CLASS_ID = 0;

    /**
     * Created when the class is initialized, and the constructor is private, so getInstance always
     * returns this same object.
     */
    private static final UserInfoSharePreference userInfoSharePreference = new UserInfoSharePreference();


    /**
     * Obtained once at class initialization and used by every method. Being public and static, it
     * lets other code read or edit the same store without going through the instance.
     */
    public static SharedPreferences sharedPreferences = SpUtil.getSharePreference(MtxParent.getContext());

    private UserInfoSharePreference() {
    }

    public static final UserInfoSharePreference getInstance() {
        return userInfoSharePreference;
    }

    //保存SharePreference
    public boolean saveUserInfoInSP(AppParent info) {
        // All puts collect in this one editor and take effect together at the single commit below.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("userId", info.getUserId());
        editor.putString("loginName", info.getLoginName());
        editor.putString("nickName", info.getNickName());
        editor.putString("userEmail", info.getUserEmail());
        editor.putString("userPhone", info.getUserPhone());
        editor.putString("userStatusCode", info.getUserStatusCode());
        editor.putString("userTypeCode", info.getUserTypeCode());
        // No password is kept here: the remembered one is stored encrypted by UserManage.
        editor.remove("userPassword");
        editor.putLong("schoolId", info.getSchoolId());
        editor.putString("headImgResourceUuid", info.getHeadImgResourceUuid());
        editor.putLong("classId", info.getClassId());
        editor.putLong("kdsId", info.getKdsId());
        editor.putLong("activeTime", info.getActiveTime());
        editor.putString("activeIp", info.getActiveIp());
        editor.putLong("lastLoginTime", info.getLastLoginTime());
        editor.putString("lastLoginIp", info.getLastLoginIp());
        editor.putLong("parentId", info.getParentId());
        editor.putLong("childId", info.getChildId());
        editor.putLong("childCount", info.getChildCount());
        // commit writes synchronously and returns false if storing fails; that result is handed to
        // the caller unchanged.
        return editor.commit();
    }

    //提取SharePreference中的数据
    public AppParent getUserInfoInSP() {
        SharedPreferences sp = sharedPreferences;
        // Each read passes the new entity's own current value as its default, so a key that was
        // never saved leaves that field as AppParent's constructor set it.
        AppParent appParent = new AppParent();
        appParent.setUserId(sp.getLong("userId", appParent.getUserId()));
        appParent.setLoginName(sp.getString("loginName", appParent.getLoginName()));
        appParent.setNickName(sp.getString("nickName", appParent.getNickName()));
        // saveUserInfoInSP removes this key, so after any save this read falls back to the
        // entity's default.
        appParent.setUserPassword(sp.getString("userPassword", appParent.getUserPassword()));
        appParent.setUserEmail(sp.getString("userEmail", appParent.getUserEmail()));
        appParent.setUserPhone(sp.getString("userPhone", appParent.getUserPhone()));
        appParent.setUserStatusCode(sp.getString("userStatusCode", appParent.getUserStatusCode()));
        appParent.setUserTypeCode(sp.getString("userTypeCode", appParent.getUserTypeCode()));
        appParent.setSchoolId(sp.getLong("schoolId", appParent.getSchoolId()));
        appParent.setHeadImgResourceUuid(sp.getString("headImgResourceUuid", appParent.getHeadImgResourceUuid()));
        appParent.setClassId(sp.getLong("classId", appParent.getClassId()));
        appParent.setKdsId(sp.getLong("kdsId", appParent.getKdsId()));
        appParent.setActiveTime(sp.getLong("activeTime", appParent.getActiveTime()));
        appParent.setActiveIp(sp.getString("activeIp", appParent.getActiveIp()));
        appParent.setLastLoginTime(sp.getLong("lastLoginTime", appParent.getLastLoginTime()));
        appParent.setLastLoginIp(sp.getString("lastLoginIp", appParent.getLastLoginIp()));
        appParent.setChildId(sp.getLong("childId", appParent.getChildId()));
        appParent.setParentId(sp.getLong("parentId", appParent.getChildId()));
        appParent.setChildCount(sp.getLong("childCount", appParent.getChildCount()));
        return appParent;
    }

    //提取userId
    public long getUserIdInSP() {
        return sharedPreferences.getLong("userId", DEFAULT_USER_ID);
    }

    public long getParentIdInSP() {
        return sharedPreferences.getLong("parentId", DEFAULT_USER_ID);
    }

    public long getChildIdInSP() {
        return sharedPreferences.getLong("childId", DEFAULT_USER_ID);
    }

    /**
     * Returns a boxed Long, unlike the other id getters, but it is never null because getLong
     * yields a primitive that is then boxed.
     */
    public Long getClassIdInSp() {

        return sharedPreferences.getLong("classId", DEFAULT_CLASS_ID);
    }

    //提取KdsId
    public long getKdsIdInSp() {
        return sharedPreferences.getLong("kdsId", DEFAULT_KDS_ID);
    }

    //修改UserPhone
    public boolean saveUserPhone(String userPhone) {
        // Round-trips the whole record, so every other field is written back with whatever was
        // read, including fields that had fallen back to defaults.
        AppParent appParent = getUserInfoInSP();
        appParent.setUserPhone(userPhone);
        return saveUserInfoInSP(appParent);
    }


    //清除用户数据
    public void ClearUserInfoInSP() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes every key in this preference file, not only the ones written above, and
        // the commit result is discarded.
        editor.clear().commit();
    }

}
