package com.torlelia.framework.http;

public class PayBean extends JsonBean {

    public String getOrderId(){
        return (String) getData().get("oid");
    }

    public String getNotifyUrl(){
        return ((String) (getData().get("notifyUrl")));
    }

    public boolean needSwitchPay(){
        try {
            return Boolean.parseBoolean((String) getData().get("switchPay"));
        }catch (Exception | Error e){

        }
        return true;
    }
}
