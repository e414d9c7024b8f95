/*
 * Login reply read by Gson: data holds a token and a nested user whose password comes from the
 * "__password" key. The user getters catch a missing data or user and return an empty string.
 * getToken has no such guard and reads data directly.
 */
package com.torlelia.framework.http;

import com.google.gson.annotations.SerializedName;

public class UserBean{

    public static final int SUCCESS = 0;

    private int code;
    private String message;

    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        try {
            return data.user.uid;
        }catch (Exception e){

        }
        return "";
    }

    public String getToken() {
        return data.token;
    }

    public String getUserName(){
        try {
            return data.user.name;
        }catch (Exception | Error e){

        }
        return "";
    }

    public String getPassword(){
        try {
            return data.user.password;
        }catch (Exception | Error e){

        }
        return "";
    }

    public static class Data{
        private String token;
        private User user;

        public User getUser() {
            return user;
        }
    }

    public static class User{
        private String name;
        @SerializedName("__password")
        private String password;
        private String uid;
    }
}
