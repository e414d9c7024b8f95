/*
 * Holds one purchase request as typed fields and converts it into three forms: a string map keyed
 * by the names a payment call expects, a Parcel for passing between Android components, and a list
 * of missing required fields. Each setter stores its field and updates mHashMap at once. hashMap()
 * then rewrites every entry from the fields and adds fee and quantity, so the map matches the
 * fields whatever order the calls came in. canPay() fills the error text read by getError(), so
 * call it before getError(). The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.torlelia.framework.callback;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付信息类
 *     1.可通过 {@link #hashMap()}​返回 Map 类型
 *     2.可通过 {@link #canPay()}​ 检查必填数据是否缺失
 *     3.可通过 {@link #writeToParcel(Parcel, int)} ​ 序列化为 Parcelable
 *     4.可通过​ {@link #PayInfo(Parcel)}​ 反序列化
 *
 */

public class PayInfo implements Parcelable
{
    /**
     * Fields start as empty strings rather than null, so canPay() reports unset ones as missing
     * and put() skips them.
     */
    private String productId = "";
    private String productName = "";
    private String productDesc = "";
    private String price = "";
    private String orderId = "";
    /**
     * Defaults to 1. canPay() does not check it, and hashMap() sends it as text, so 1 becomes "1".
     */
    private int buyNum = 1;
    private String coinNum = "";
    private String serverID = "";
    private String serverName = "";
    private String roleID = "";
    private String roleName = "";
    private String roleLevel = "";
    /**
     * Defaults to "0", so the vipLevel entry appears in hashMap() even when setVip is never
     * called.
     */
    private String vip = "0";
    private String notifyUrl = "";
    private String extension = "";


    /**
     * Keyed by the outgoing names, not the field names. It is not written to the Parcel, so an
     * instance rebuilt from a Parcel starts with an empty map until a setter or hashMap() runs.
     */
    private Map<String, String> mHashMap = new HashMap<>();

    public PayInfo()
    {
    }

    /**
     * Reads the fifteen values in the same order writeToParcel writes them, with buyNum as the one
     * int in sixth place. Adding, removing or reordering a field on one side but not the other
     * shifts every later value into the wrong field.
     */
    protected PayInfo(Parcel in)
    {
        productId = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        price = in.readString();
        orderId = in.readString();
        buyNum = in.readInt();
        coinNum = in.readString();
        serverID = in.readString();
        serverName = in.readString();
        roleID = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        vip = in.readString();
        notifyUrl = in.readString();
        extension = in.readString();
    }

    /**
     * Parcelable needs this to rebuild instances. createFromParcel delegates to the protected
     * constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>()
    {
        @Override
        public PayInfo createFromParcel(Parcel in)
        {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size)
        {
            return new PayInfo[size];
        }
    };

    public String getProductId()
    {
        return productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getProductDesc()
    {
        return productDesc;
    }

    public String getPrice()
    {
        return price;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public int getBuyNum()
    {
        return buyNum;
    }

    public String getCoinNum()
    {
        return coinNum;
    }

    public String getServerID()
    {
        return serverID;
    }

    public String getServerName()
    {
        return serverName;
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

    public String getVip()
    {
        return vip;
    }

    public String getNotifyUrl()
    {
        return notifyUrl;
    }

    public String getExtension()
    {
        return extension;
    }

    /**
     * Returns the internal map itself, so later setter calls change what the caller holds. Each
     * field is re-put on every call, but put() ignores empty values, so an entry set earlier stays
     * when that field is later set to empty or null. Example: setBuyNum(3) and setPrice("6") give
     * buyNum "3", price "6", fee "6" and quantity "1".
     */
    public Map hashMap()
    {
        put("productId", productId);
        put("productName", productName);
        put("productDescription", productDesc);
        put("price", price);
        put("cpOid", orderId);
        put("buyNum", buyNum + "");
        put("coinNum", coinNum);
        put("serverId", serverID);
        put("serverName", serverName);
        put("roleId", roleID);
        put("roleName", roleName);
        put("roleLevel", roleLevel);
        put("vipLevel", vip);
        put("cpNotifyUrl", notifyUrl);
        put("cpExtension", extension);

        // fee repeats price, and quantity is fixed at "1" whatever buyNum holds, so the map
        // carries both the real buyNum and a quantity of 1.
        put("fee", price);
        put("quantity", "1");

        return mHashMap;
    }

    /**
     * 产品 id
     *
     * @param productId 产品ID
     * @return
     */
    public PayInfo setProductId(String productId)
    {
        // Each setter updates the field and the matching map key. Keys differ from field names for
        // productDesc, orderId, serverID, roleID, vip, notifyUrl and extension; for example,
        // orderId goes to cpOid.
        this.productId = productId;
        put("productId", productId);
        return this;
    }

    /**
     * 产品名称
     *
     * @param productName 名称
     * @return
     */
    public PayInfo setProductName(String productName)
    {
        this.productName = productName;
        put("productName", productName);
        return this;
    }

    /**
     * 产品描述
     *
     * @param productDesc 产品描述
     * @return
     */
    public PayInfo setProductDesc(String productDesc)
    {
        this.productDesc = productDesc;
        put("productDescription", productDesc);
        return this;
    }

    /**
     * 产品价格
     *
     * @param price 价格
     * @return
     */
    public PayInfo setPrice(String price)
    {
        this.price = price;
        put("price", price);
        return this;
    }

    /**
     * 产品订单
     *
     * @param orderId 游戏方订单id;
     * @return
     */
    public PayInfo setOrderId(String orderId)
    {
        this.orderId = orderId;
        put("cpOid", orderId);
        return this;
    }

    /**
     * 购买数量 默认1
     *
     * @param buyNum 购买数量
     * @return
     */
    public PayInfo setBuyNum(int buyNum)
    {
        this.buyNum = buyNum;
        // The int becomes text by string concatenation, so a count such as -2 is stored as "-2"
        // with no range check.
        put("buyNum", buyNum + "");
        return this;
    }

    /**
     * 游戏币数量
     *
     * @param coinNum 游戏币数量
     * @return
     */
    public PayInfo setCoinNum(String coinNum)
    {
        this.coinNum = coinNum;
        put("coinNum", coinNum);
        return this;
    }

    /**
     * 服务器id
     *
     * @param serverID 服务器id
     * @return
     */
    public PayInfo setServerID(String serverID)
    {
        this.serverID = serverID;
        put("serverId", serverID);
        return this;
    }

    /**
     * 服务器名称
     *
     * @param serverName 服务器名称
     * @return
     */
    public PayInfo setServerName(String serverName)
    {
        this.serverName = serverName;
        put("serverName", serverName);
        return this;
    }

    /**
     * 角色id
     *
     * @param roleID 角色id
     * @return
     */
    public PayInfo setRoleID(String roleID)
    {
        this.roleID = roleID;
        put("roleId", roleID);
        return this;
    }

    /**
     * 角色名
     *
     * @param roleName 角色名
     * @return
     */
    public PayInfo setRoleName(String roleName)
    {
        this.roleName = roleName;
        put("roleName", roleName);
        return this;
    }

    /**
     * 角色等级
     *
     * @param roleLevel 角色等级
     * @return
     */
    public PayInfo setRoleLevel(String roleLevel)
    {
        this.roleLevel = roleLevel;
        put("roleLevel", roleLevel);
        return this;
    }

    /**
     * 玩家对应vip等级
     *
     * @param vip vip等级
     * @return
     */
    public PayInfo setVip(String vip)
    {
        this.vip = vip;
        put("vipLevel", vip);
        return this;
    }

    /**
     * 游戏异步通知地址
     *
     * @param notifyUrl 回调地址
     * @return
     */
    public PayInfo setNotifyUrl(String notifyUrl)
    {
        this.notifyUrl = notifyUrl;
        put("cpNotifyUrl", notifyUrl);
        return this;
    }

    /**
     * 游戏扩展参数
     *
     * @param extension 扩展参数
     * @return
     */
    public PayInfo setExtension(String extension)
    {
        this.extension = extension;
        put("cpExtension", extension);
        return this;
    }

    public int describeContents()
    {
        // Zero tells Android the flattened form holds no special objects such as file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(price);
        dest.writeString(orderId);
        dest.writeInt(buyNum);
        dest.writeString(coinNum);
        dest.writeString(serverID);
        dest.writeString(serverName);
        dest.writeString(roleID);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(vip);
        dest.writeString(notifyUrl);
        dest.writeString(extension);
    }

    private void put(String key, String value)
    {
        // TextUtils.isEmpty is true for null and for a zero-length string, so neither is ever
        // stored, and such a key or value leaves the map as it was.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
        {
            return;
        }
        mHashMap.put(key, value);
    }

    public boolean canPay()
    {
        boolean result = true;
        // Reset first so the message lists only the fields missing at this call, not those from an
        // earlier one.
        error = "";
        // Checks ten fields in a fixed order and keeps going after the first failure, so every gap
        // is reported. coinNum, vip, notifyUrl, extension and buyNum are not checked. Example:
        // with only productId and price empty, it returns false and error becomes "productId =
        // null\nprice = null\n".
        if (TextUtils.isEmpty(productId))
        {
            // The text says null even when the field holds an empty string, since both fail the
            // same check.
            error += "productId" + " = null" + "\n";
            result = false;
        }
        if (TextUtils.isEmpty(productName))
        {
            error += "productName" + " = null" + "\n";
            result = false;
        }
        if (TextUtils.isEmpty(productDesc))
        {
            error += "productDesc" + " = null" + "\n";
            result = false;
        }
        if (TextUtils.isEmpty(price))
        {
            error += "price" + " = null" + "\n";
            result = false;
        }
        if (TextUtils.isEmpty(orderId))
        {
            error += "orderId" + " = null" + "\n";
            result = false;
        }
        if (TextUtils.isEmpty(serverID))
        {
            error += "serverID" + " = null" + "\n";
            result = false;
        }
        if (TextUtils.isEmpty(serverName))
        {
            error += "serverName" + " = null" + "\n";
            result = false;
        }
        if (TextUtils.isEmpty(roleID))
        {
            error += "roleID" + " = null" + "\n";
            result = false;
        }
        if (TextUtils.isEmpty(roleName))
        {
            error += "roleName" + " = null" + "\n";
            result = false;
        }
        if (TextUtils.isEmpty(roleLevel))
        {
            error += "roleLevel" + " = null" + "\n";
            result = false;

        }
        return result;
    }

    /**
     * Only canPay() writes this: it starts empty on each call, then gets one entry a missing field.
     */
    private String error = "";

    /**
     * Returns the text from the most recent canPay() call, or an empty string if canPay() has not
     * run or found nothing missing.
     */
    public String getError()
    {
        return error;
    }
}
