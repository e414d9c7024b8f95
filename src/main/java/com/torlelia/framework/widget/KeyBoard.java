/*
 * Detects the soft keyboard opening and closing by placing an invisible, one-pixel-wide,
 * full-height view in the activity's window and watching its height. The constructor adds the view
 * at once and computes a 100dp threshold. onSizeChanged then compares the new and old heights, in
 * portrait only, and passes the new height to the listeners. unbind takes the view back out of the
 * window manager.
 */
package com.torlelia.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class KeyBoard extends View {
    private WindowManager manager;
    private WindowManager.LayoutParams params;
    /**
     * Smallest height change, in pixels, that counts as the keyboard showing or hiding; it is set
     * once from screen density at construction.
     */
    private int softKeyboardHeight = 0;
    private int realKeyBoardHeight = 0;
    private KeyboardListener showListener;
    private KeyboardListener hideListener;

    /**
     * showListener must not be null, because it gets show events, and hide events too when
     * hideListener is null.
     */
    public KeyBoard(Activity activity, KeyboardListener showListener, KeyboardListener hideListener) {
        super(activity);
        this.showListener = showListener;
        this.hideListener = hideListener;
        createView(activity);
    }

    @Deprecated
    public static KeyBoard bind(Activity activity, KeyboardListener showListener, KeyboardListener hideListener) {
        return new KeyBoard(activity, showListener, hideListener);
    }

    public static KeyBoard bind(Activity activity, KeyboardListener showListener) {
        return new KeyBoard(activity, showListener, null);
    }

    private void createView(Activity activity) {
        manager = activity.getWindowManager();
        params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // These flags stop the view from taking focus or touches, so it never intercepts input
        // meant for the activity.
        params.flags =
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        manager.addView(this, params);
        setSoftKeyboardHeight(getContext());
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    private boolean isLand() {
        boolean result = false;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        if (width > height) {
            result = true;
        }
        return result;
    }

    private void setSoftKeyboardHeight(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts 100dp to pixels, rounding to the nearest pixel; at density 3.0 this gives
        // 300.5, cast to 300.
        softKeyboardHeight = (int)(100 * scale + 0.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isLand()) {
            // 横屏
            return;
        }
        // oldh is 0 on the first layout, when there is no earlier height to compare with.
        if (oldh != 0) {
            // A growth of 71 to 73 pixels with a 72px status bar is taken as the status bar
            // appearing, not the keyboard closing.
            if (h > oldh && Math.abs(h - oldh - getStatusBarHeight()) <= 1) {
                // only the status bar changed, do nothing
            } else if (h > oldh && (h - oldh) >= softKeyboardHeight) {
                // 收起
                if (realKeyBoardHeight == 0) {
                    // Only the first detected change is stored here; later changes leave it as it
                    // is.
                    realKeyBoardHeight = (h - oldh);
                }
                if (hideListener != null) {
                    hideListener.onHeightChanged(h);
                } else {
                    showListener.onHeightChanged(h);
                }
            } else if (h < oldh && (oldh - h) >= softKeyboardHeight) {
                // 展开
                if (realKeyBoardHeight == 0) {
                    realKeyBoardHeight = (oldh - h);
                }
                showListener.onHeightChanged(h);
            }
        }
    }

    public void unbind() {
        try {
            manager.removeViewImmediate(this);
            manager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface KeyboardListener {
        /**
         * 当屏幕的高度在有键盘和无键盘时发生变化
         * @param height
         */
        void onHeightChanged(int height);
    }
}
