/*
 * Stand-in for the store channel's sign-in service: it signs the player in at once, with no
 * account screen, and hands the SDK the channel login info and header that its server login takes.
 */
package com.torlelia.sdk;

import android.app.Activity;

import com.torlelia.framework.callback.Callback;
import com.torlelia.framework.callback.UserInfo;
import com.torlelia.framework.core.ILogin;
import com.torlelia.framework.impl.TagUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserListener implements ILogin {

    private final String mChannelUid = "channel-" + UUID.randomUUID();
    private Map<String, String> mLoginInfo;
    private Callback<Integer> mLogoutListener;
    private boolean mLogin;
    private UserInfo mUserInfo;

    @Override
    public void doLogin(Activity activity, Callback<Integer> successCallback, Callback<Throwable> errorCallback) {
        String token = UUID.randomUUID().toString();
        Map<String, String> info = new HashMap<>();
        info.put("channelUid", mChannelUid);
        info.put("channelToken", token);
        setChannelLoginInfo(info);
        Map<String, String> header = new HashMap<>();
        header.put("channel", "stub");
        TagUtils.put(TagUtils.CHANNEL_LOGIN_HEADER, header);
        mUserInfo = new UserInfo(mChannelUid, token);
        setLogin(true);
        successCallback.call(Callback.SUCCESS);
    }

    @Override
    public void doLogout(Activity activity) {
        setLogin(false);
        mUserInfo = null;
        if (mLogoutListener != null) {
            mLogoutListener.call(Callback.SUCCESS);
        }
    }

    @Override
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public void setLogoutCallback(Callback<Integer> cb) {
        setLogoutListener(cb);
    }

    @Override
    public void setChannelLoginInfo(Map<String, String> info) {
        mLoginInfo = info;
    }

    @Override
    public Map<String, String> getChannelLoginInfo() {
        return mLoginInfo;
    }

    @Override
    public Callback<Integer> getLogoutListener() {
        return mLogoutListener;
    }

    @Override
    public void setLogoutListener(Callback<Integer> listener) {
        mLogoutListener = listener;
    }

    @Override
    public boolean isLogin() {
        return mLogin;
    }

    @Override
    public void setLogin(boolean login) {
        mLogin = login;
    }
}
