/*
 * Reads the order id, notify URL and pay-switch flag from the pay response's data map.
 */
package com.torlelia.framework.http;

public class PayBean extends JsonBean {

    public String getOrderId(){
        return getData().get("oid");
    }

    public String getNotifyUrl(){
        return getData().get("notifyUrl");
    }

    /**
     * A missing key parses as false; true is returned only when reading the map itself throws.
     */
    public boolean needSwitchPay(){
        try {
            return Boolean.parseBoolean(getData().get("switchPay"));
        }catch (Exception | Error e){

        }
        return true;
    }
}
