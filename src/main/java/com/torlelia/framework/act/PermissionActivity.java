/*
 * Runs before the game's main activity. It collects the dangerous permissions the app declares and
 * asks for them in one dialog, grouped by group. When the dialog finishes, it opens the game
 * activity and closes itself. If nothing needs asking, or reading the package info fails, it
 * starts the game at once instead. The game activity's class name is looked up at run time, so
 * this activity does not depend on it at compile time.
 */
package com.torlelia.framework.act;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.torlelia.framework.util.DeviceUtils;
import com.torlelia.permissions.HiPermission;
import com.torlelia.permissions.PermissionCallback;
import com.torlelia.permissions.PermissionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 启动游戏前，一些敏感权限的申请
 */

public class PermissionActivity extends Activity {

    /**
     * Maps a permission group to one declared permission in that group. The key is the group, so
     * when two declared permissions share a group, the later one in requestedPermissions replaces
     * the earlier one and only one item per group is shown.
     */
    HashMap<String,String> mPermissionMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackageManager pm = getPackageManager();
        try {
            // GET_PERMISSIONS is needed, or requestedPermissions would not be filled in.
            PackageInfo pi = pm.getPackageInfo(getPackageName(),PackageManager.GET_PERMISSIONS);
            String[] ps = pi.requestedPermissions;
            // requestedPermissions is null when the manifest declares none; the loop then throws
            // NullPointerException, which the catch below handles by starting the game directly.
            for (String p:ps) {
                if(PerManifest.permissionName.contains(p)){
                    // PerManifest.permissionName and permissionGroup are read as parallel lists:
                    // the index of the permission name picks its group.
                    mPermissionMap.put(PerManifest.permissionGroup.get(PerManifest.permissionName.indexOf(p)),p);
                }
            }

            if(mPermissionMap.size() > 0){
                List<PermissionItem> permissionItems = new ArrayList<>();
                for(String key : mPermissionMap.keySet()){
                    // Each item pairs the stored permission with its group key as the second
                    // argument.
                    permissionItems.add(new PermissionItem(mPermissionMap.get(key),key));
                }

                HiPermission.create(this)
                        .title("授权提示")
                        .msg("需要获得以下权限才能开始游戏")
                        .permissions(permissionItems)
                        .checkMutiPermission(new PermissionCallback() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onFinish() {
                                // Runs once the dialog's flow ends, and opens the game activity as
                                // the next screen.
                                Intent intent = new Intent();
                                intent.setComponent(getGameActivityName(PermissionActivity.this));
                                PermissionActivity.this.startActivity(intent);
                                // Finishing keeps this screen off the back stack, so Back from the
                                // game does not return here.
                                PermissionActivity.this.finish();
                            }

                            @Override
                            public void onDeny(String permission, int position) {

                            }

                            @Override
                            public void onGuarantee(String permission, int position) {

                            }
                        });
                // Returning here stops the code below from also starting the game while the dialog
                // is still open.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e){

        }
        // Nothing to ask, or asking failed: the game starts at once.
        startActivity(new Intent().setComponent(getGameActivityName(this)));
        // Closes this screen so that it is not left under the game.
        finish();
    }

    public static ComponentName getGameActivityName(Context context){
        // The class name comes from what DeviceUtils.getString returns for the key
        // gameMainActivity, paired with this app's own package name.
        return new ComponentName(context.getPackageName(),DeviceUtils.getString(context,"gameMainActivity"));
    }

}
