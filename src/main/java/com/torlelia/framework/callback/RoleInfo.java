/*
 * Collects one role's data for a role report and turns it into a string map or a readable
 * multi-line text. Setters only store fields and return this for chaining, and nothing is built
 * until hashMap() or toString() runs. hashMap() builds a fresh map each time, so repeated calls
 * share no state. The create time is stored as a raw number and formatted as a date string only
 * when the map is built. dataType is kept and exposed through its getter but is not put into the
 * map.
 */
package com.torlelia.framework.callback;

import android.text.TextUtils;

import com.torlelia.framework.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 角色信息类
 *     1.可通过 {@link #hashMap()}​返回 Map 类型
 *
 */
public class RoleInfo
{
    /**
     * With SOURCE retention this constraint exists only for source checks, and setDataType still
     * accepts any int at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SUBMIT_EXTRA_ENTER_GAME, SUBMIT_EXTRA_LEVEL_UP, SUBMIT_EXTRA_ENTER_COPY, SUBMIT_EXTRA_LEAVE_COPY, SUBMIT_EXTRA_CREATE_ROLE})
    public @interface SubmitRoleType
    {
    }

    /**
     * Both this and getCreateTime return an empty string, so toString() prints the data type and
     * creation time slots empty.
     */
    public String getDataTypeString()
    {
        return "";
    }

    public String getCreateTime()
    {
        return "";
    }

    /**
     * 启动游戏       SUBMIT_EXTRA_ENTER_GAME
     */
    public static final int SUBMIT_EXTRA_ENTER_GAME = 1;
    /**
     * 提交等级时调用    SUBMIT_EXTRA_LEVEL_UP
     */
    public static final int SUBMIT_EXTRA_LEVEL_UP = 2;
    /**
     * 进入新副本       SUBMIT_EXTRA_ENTER_COPY
     */
    public static final int SUBMIT_EXTRA_ENTER_COPY = 3;
    /**
     * 离开副本时调用     SUBMIT_EXTRA_LEAVE_COPY
     */
    public static final int SUBMIT_EXTRA_LEAVE_COPY = 4;
    /**
     * 创建角色时调用     SUBMIT_EXTRA_CREATE_ROLE
     */
    public static final int SUBMIT_EXTRA_CREATE_ROLE = 5;

    /**
     * Zero lies outside the five named values, and dataType holds it until setDataType is called.
     */
    private static final int SUBMIT_EXTRA_ERROR = 0;

    private int dataType = SUBMIT_EXTRA_ERROR; // 取值见 SubmitRoleType
    private String cpUid = ""; //应用内角色唯一ID(包括游戏ID，服务器ID和游戏角色ID)
    private String roleID = "";
    private String roleName = "";
    private String roleLevel = "";
    private String serverID = "";
    private String serverName = "";
    private String vip = "0";
    /**
     * Because this default is not empty, the union entry appears in the map unless it is set to
     * empty or null.
     */
    private String union = "暂无";
    /**
     * Zero is not padded by formatCreateTime, so the map gets the formatted epoch start in the
     * device's time zone rather than no entry.
     */
    private long createRoleTime = 0;

    public String toString()
    {
        return String.format(
                "[提交数据类型:%s]"  + "\r\n" +
                "[游戏ID:%s]"       + "\r\n" +
                "[角色ID:%s]"       + "\r\n" +
                "[角色名:%s]"       + "\r\n" +
                "[角色等级:%s]"     + "\r\n" +
                "[服务器ID:%s]"     + "\r\n" +
                "[服务器名称:%s]"   + "\r\n" +
                "[VIP:%s]"         + "\r\n" +
                "[工会名:%s]"       + "\r\n" +
                "[角色创建时间:%s]",
                getDataTypeString(), cpUid, roleID, roleName, roleLevel, serverID, serverName, vip, union, getCreateTime());
    }

    public Map hashMap()
    {
        // Built fresh on each call, so the caller owns it and later setter calls do not change it.
        Map map = new HashMap();

        put(map, "cpUid", cpUid);
        put(map, "roleId", roleID);
        put(map, "roleName", roleName);
        put(map, "roleLevel", roleLevel);
        put(map, "serverId", serverID);
        put(map, "serverName", serverName);
        put(map, "vip", vip);
        put(map, "union", union);
        put(map, "roleCreateAt", formatCreateTime());
        return map;
    }

    private String formatCreateTime()
    {
        try
        {
            // Example: 1234567890 has ten digits and becomes 1234567890000, while a thirteen-digit
            // value is used as given. Values of any other length are also taken as milliseconds.
            String timeStamp = createRoleTime + "";
            // 10 位秒级时间戳补成毫秒
            if (timeStamp.length() == 10)
            {
                timeStamp += "000";
            }
            // A new formatter on each call uses the device's default time zone and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(new Date(Long.valueOf(timeStamp)));
        } catch (Exception e)
        {
            // Any exception gives an empty string, which put() then leaves out, so roleCreateAt is
            // absent rather than wrong.
            return "";
        }
    }

    /**
     * Returns this only for chaining, and hashMap() ignores the result. Null or empty values are
     * skipped, so a field set to empty has no key in the map.
     */
    private RoleInfo put(Map map, String key, String value)
    {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
        {
            return this;
        }
        map.put(key, value);
        return this;
    }

    public int getDataType()
    {
        return dataType;
    }

    public String getCpUid()
    {
        return cpUid;
    }

    public String getRoleID()
    {
        return roleID;
    }

    public String getRoleName()
    {
        return roleName;
    }

    public String getRoleLevel()
    {
        return roleLevel;
    }

    public String getServerID()
    {
        return serverID;
    }

    public String getServerName()
    {
        return serverName;
    }

    public String getVip()
    {
        return vip;
    }

    public String getUnion()
    {
        return union;
    }

    public long getCreateRoleTime()
    {
        return createRoleTime;
    }

    /**
     * 数据提交类型
     *
     * @param dataType SUBMIT_EXTRA_ENTER_GAME 1：游戏开始时，SUBMIT_EXTRA_LEVEL_UP 2: 角色升级时，SUBMIT_EXTRA_ENTER_COPY 3：进入新副本时，SUBMIT_EXTRA_LEAVE_COPY 4：离开副本时，SUBMIT_EXTRA_CREATE_ROLE 5：创建角色时
     * @return
     */
    public RoleInfo setDataType(@SubmitRoleType int dataType)
    {
        // The value is not checked against the five named constants, so an out-of-range int is
        // stored as given.
        this.dataType = dataType;
        return this;
    }

    /**
     * 应用内角色唯一ID(包括游戏ID，服务器ID和游戏角色ID)
     *
     * @param cpUid 角色ID、服务器ID组成
     * @return
     */
    public RoleInfo setCpUid(String cpUid)
    {
        this.cpUid = cpUid;
        return this;
    }


    /**
     * 对应游戏角色ID
     *
     * @param roleID
     * @return
     */
    public RoleInfo setRoleID(String roleID)
    {
        this.roleID = roleID;
        return this;
    }

    /**
     * 角色名称
     *
     * @param roleName
     * @return
     */
    public RoleInfo setRoleName(String roleName)
    {
        this.roleName = roleName;
        return this;
    }

    /**
     * 游戏角色等级
     *
     * @param roleLevel 游戏角色等级
     * @return
     */
    public RoleInfo setRoleLevel(String roleLevel)
    {
        this.roleLevel = roleLevel;
        return this;
    }

    /**
     * 服务器ID
     *
     * @param serverID
     * @return
     */
    public RoleInfo setServerID(String serverID)
    {
        this.serverID = serverID;
        return this;
    }

    /**
     * 对应游戏服务器名称
     *
     * @param serverName
     * @return
     */
    public RoleInfo setServerName(String serverName)
    {
        this.serverName = serverName;
        return this;
    }

    /**
     * 对应游戏vip等级,默认为0
     *
     * @param vip
     * @return
     */
    public RoleInfo setVip(String vip)
    {
        this.vip = vip;
        return this;
    }

    /**
     * 对应游戏工会，无默认为  "暂无"
     *
     * @param union
     * @return
     */
    public RoleInfo setUnion(String union)
    {
        this.union = union;
        return this;
    }

    /**
     * 对应游戏角色创建时间戳，无默认为0
     *
     * @param createRoleTime
     * @return
     */
    public RoleInfo setCreateRoleTime(long createRoleTime)
    {
        // Accepts seconds or milliseconds. formatCreateTime tells them apart only by a length of
        // ten digits.
        this.createRoleTime = createRoleTime;
        return this;
    }
}
