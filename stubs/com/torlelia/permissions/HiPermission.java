/*
 * Stand-in for the HiPermission library: a dialog shows the title, the message and the
 * permissions not yet granted; its button has the system ask for them, through a fragment that
 * receives the answers and reports each one.
 */
package com.torlelia.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {

    private final Activity mActivity;
    private String mTitle;
    private String mMsg;
    private List<PermissionItem> mItems = new ArrayList<>();

    private HiPermission(Activity activity) {
        mActivity = activity;
    }

    public static HiPermission create(Context context) {
        return new HiPermission((Activity) context);
    }

    public HiPermission title(String title) {
        mTitle = title;
        return this;
    }

    public HiPermission msg(String msg) {
        mMsg = msg;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        mItems = items;
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        final ArrayList<String> missing = new ArrayList<>();
        StringBuilder text = new StringBuilder(mMsg);
        for (PermissionItem item : mItems) {
            if (mActivity.checkSelfPermission(item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.permission);
                text.append('\n').append(item.permissionName);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setMessage(text)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onClose();
                    }
                })
                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestFragment fragment = new RequestFragment();
                        fragment.mPermissions = missing.toArray(new String[0]);
                        fragment.mCallback = callback;
                        mActivity.getFragmentManager().beginTransaction().add(fragment, "HiPermission").commitAllowingStateLoss();
                    }
                })
                .show();
    }

    public static class RequestFragment extends Fragment {
        String[] mPermissions;
        PermissionCallback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(mPermissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mCallback.onGuarantee(permissions[i], i);
                } else {
                    all = false;
                    mCallback.onDeny(permissions[i], i);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (all) {
                mCallback.onFinish();
            } else {
                mCallback.onClose();
            }
        }
    }
}
