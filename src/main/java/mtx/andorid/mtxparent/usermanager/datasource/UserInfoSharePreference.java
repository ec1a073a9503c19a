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


    public static final long DEFAULT_USER_ID = 0;
    //默认的用户班级id
    private static final long DEFAULT_CLASS_ID = 0;

    private static final UserInfoSharePreference userInfoSharePreference = new UserInfoSharePreference();


    public static SharedPreferences sharedPreferences = SpUtil.getSharePreference(MtxParent.getContext());

    private UserInfoSharePreference() {
    }

    public static final UserInfoSharePreference getInstance() {
        return userInfoSharePreference;
    }

    //保存SharePreference
    public boolean saveUserInfoInSP(AppParent info) {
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
        return editor.commit();
    }

    //提取SharePreference中的数据
    public AppParent getUserInfoInSP() {
        SharedPreferences sp = sharedPreferences;
        AppParent userAppTeacher = new AppParent();
        userAppTeacher.setUserId(sp.getLong("userId", userAppTeacher.getUserId()));
        userAppTeacher.setLoginName(sp.getString("loginName", userAppTeacher.getLoginName()));
        userAppTeacher.setNickName(sp.getString("nickName", userAppTeacher.getNickName()));
        userAppTeacher.setUserPassword(sp.getString("userPassword", userAppTeacher.getUserPassword()));
        userAppTeacher.setUserEmail(sp.getString("userEmail", userAppTeacher.getUserEmail()));
        userAppTeacher.setUserPhone(sp.getString("userPhone", userAppTeacher.getUserPhone()));
        userAppTeacher.setUserStatusCode(sp.getString("userStatusCode", userAppTeacher.getUserStatusCode()));
        userAppTeacher.setUserTypeCode(sp.getString("userTypeCode", userAppTeacher.getUserTypeCode()));
        userAppTeacher.setSchoolId(sp.getLong("schoolId", userAppTeacher.getSchoolId()));
        userAppTeacher.setHeadImgResourceUuid(sp.getString("headImgResourceUuid", userAppTeacher.getHeadImgResourceUuid()));
        userAppTeacher.setClassId(sp.getLong("classId", userAppTeacher.getClassId()));
        userAppTeacher.setKdsId(sp.getLong("kdsId", userAppTeacher.getKdsId()));
        userAppTeacher.setActiveTime(sp.getLong("activeTime", userAppTeacher.getActiveTime()));
        userAppTeacher.setActiveIp(sp.getString("activeIp", userAppTeacher.getActiveIp()));
        userAppTeacher.setLastLoginTime(sp.getLong("lastLoginTime", userAppTeacher.getLastLoginTime()));
        userAppTeacher.setLastLoginIp(sp.getString("lastLoginIp", userAppTeacher.getLastLoginIp()));
        userAppTeacher.setChildId(sp.getLong("childId", userAppTeacher.getChildId()));
        userAppTeacher.setParentId(sp.getLong("parentId", userAppTeacher.getChildId()));
        userAppTeacher.setChildCount(sp.getLong("childCount", userAppTeacher.getChildCount()));
        return userAppTeacher;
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

    public Long getClassIdInSp() {

        return sharedPreferences.getLong("classId", DEFAULT_CLASS_ID);
    }

    //提取KdsId
    public long getKdsIdInSp() {
        return sharedPreferences.getLong("kdsId", DEFAULT_KDS_ID);
    }

    //修改UserPhone
    public boolean saveUserPhone(String userPhone) {
        AppParent userAppTeacher = getUserInfoInSP();
        userAppTeacher.setUserPhone(userPhone);
        return saveUserInfoInSP(userAppTeacher);
    }


    //清除用户数据
    public void ClearUserInfoInSP() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().commit();
    }

}
