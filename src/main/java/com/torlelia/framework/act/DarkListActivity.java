/*
 * Shows a dialog-like card telling the user their account has a problem. The card offers QQ
 * support, phone support and a dismiss button. All views are built in code inside a DarkListView.
 * That view fixes its own width to three quarters of the screen's shorter side, so the card keeps
 * the same size when the screen rotates. Each support button starts an external app and shows a
 * toast if no app can handle it.
 */
package com.torlelia.framework.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelia.framework.impl.GameSystems;
import com.torlelia.framework.util.DimenUtills;

/**
 * 账号发生异常的时候弹出的 Activity
 */

public class DarkListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen container centres the card; the card itself sets its own width in
        // DarkListView.onMeasure.
        LinearLayout contentView = new LinearLayout(this);
        contentView.setGravity(Gravity.CENTER);
        DarkListView darkListView = new DarkListView(this);
        contentView.addView(darkListView);
        setContentView(contentView);

        TextView textView = new TextView(this);
        textView.setTextSize(18);
        textView.setTextColor(0xff000000);
        textView.setGravity(Gravity.CENTER);
        textView.setText("温馨提示");
        // Children stack in add order because DarkListView is a vertical LinearLayout, so the
        // order of these addView calls is the order on screen.
        darkListView.addView(textView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        View spaceView = new View(this);
        darkListView.addView(spaceView,ViewGroup.LayoutParams.MATCH_PARENT, DimenUtills.dp(6));

        textView = new TextView(this);
        textView.setTextSize(14);
        textView.setTextColor(0xff333333);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DimenUtills.dp(16),0,DimenUtills.dp(16),0);
        textView.setText(getIntentError());
        darkListView.addView(textView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        spaceView = new View(this);
        darkListView.addView(spaceView,ViewGroup.LayoutParams.MATCH_PARENT, DimenUtills.dp(16));


        View line = new View(this);
        line.setBackgroundColor(0x7fafafaf);
        // A 1dp half-transparent grey line separates the message from the buttons, and one more
        // goes between each pair of buttons.
        darkListView.addView(line,ViewGroup.LayoutParams.MATCH_PARENT, DimenUtills.dp(1));

        textView = new TextView(this);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setText("QQ客服");
        // Each button gets a fresh ColorStateList, so the text changes colour while it is pressed.
        textView.setTextColor(buttonTextColor());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQQ();
            }
        });
        darkListView.addView(textView,ViewGroup.LayoutParams.MATCH_PARENT,DimenUtills.dp(40));

        line = new View(this);
        line.setBackgroundColor(0x7fafafaf);
        darkListView.addView(line,ViewGroup.LayoutParams.MATCH_PARENT, DimenUtills.dp(1));

        textView = new TextView(this);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setText("电话客服");
        textView.setTextColor(buttonTextColor());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhone();
            }
        });
        darkListView.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT,DimenUtills.dp(40));

        line = new View(this);
        line.setBackgroundColor(0x7fafafaf);
        darkListView.addView(line,ViewGroup.LayoutParams.MATCH_PARENT, DimenUtills.dp(1));

        textView = new TextView(this);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setText("知道了");
        textView.setTextColor(buttonTextColor());
        // Fake bold draws the dismiss label thicker without needing a bold typeface.
        textView.getPaint().setFakeBoldText(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        darkListView.addView(textView,ViewGroup.LayoutParams.MATCH_PARENT,DimenUtills.dp(40));

    }

    private void openQQ() {
        try{
            String url = "mqqwpa://im/chat?chat_type=crm&uin=123456789&version=1&src_type=web&web_src=http:://wpa.b.qq.com";//uin是发送过去的qq号码
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }catch (Exception e){
            e.printStackTrace();
            // Uses the application context, so the toast does not depend on this activity staying
            // alive.
            Toast.makeText(GameSystems.getApplication(),"请安装手机QQ",Toast.LENGTH_SHORT).show();
        }
    }

    private void openPhone() {
        try {
            String phone = "4000000000";
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phone));
            // Starts the dialer in its own task rather than on top of this card.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(GameSystems.getApplication(),"无法拨打电话",Toast.LENGTH_SHORT).show();
        }
    }

    private String getIntentError(){
        return ">_< 抱歉，您的账号出现异常，请联系客服";
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0,0 turns off the close animation, so the card disappears at once.
        overridePendingTransition(0,0);
    }

    private ColorStateList buttonTextColor(){
        // ColorStateList uses the first state set that matches, so pressed must come before the
        // empty set, which matches every state. Example: while pressed, both sets match, but the
        // first wins and gives 0xff0175d1. Otherwise only the empty set matches and gives
        // 0xff3296fa.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        int[] colors = {0xff0175d1, 0xff3296fa};
        return new ColorStateList(states, colors);
    }

    /**
     * A vertical white card with 6dp rounded corners whose width is forced in onMeasure.
     */
    public static class DarkListView extends LinearLayout{

        public DarkListView(Context context) {
            this(context,null);
        }

        public DarkListView(Context context, AttributeSet attrs) {
            this(context, attrs,0);
        }

        public DarkListView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // 24dp top padding above the title and 6dp below the last button.
            setPadding(0, DimenUtills.dp(24),0,DimenUtills.dp(6));
            setGravity(Gravity.CENTER_VERTICAL);
            setOrientation(LinearLayout.VERTICAL);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DimenUtills.dp(6));
            drawable.setColor(0xffffffff);
            setBackgroundDrawable(drawable);
        }

        /**
         * Uses three quarters of the shorter screen side, so the width is the same in both
         * orientations. Example: for 1080x1920, w < h, so the result is (int)(1080*0.75) = 810 px.
         * On rotation to 1920x1080, h is the shorter side and the result is again 810.
         */
        public int getMearureWidth(){
            int w   = getContext().getResources().getDisplayMetrics().widthPixels;
            int h   = getContext().getResources().getDisplayMetrics().heightPixels;
            if(w > h) {
                return (int) (h * 0.75f);
            }else{
                return (int) (w * 0.75f);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width is forced to an exact value whatever the parent offers; height keeps the
            // parent's spec, so it still wraps the children.
            super.onMeasure(MeasureSpec.makeMeasureSpec(getMearureWidth(),MeasureSpec.EXACTLY), heightMeasureSpec);

        }

        /**
         * Returns 150dp in landscape and 135dp otherwise, with landscape decided by isLandscape.
         */
        public int getMearureHeight(){
            if(isLandscape(getContext())){
                return DimenUtills.dp(150);
            }else{
                return DimenUtills.dp(135);
            }

        }

        /**
         * Anything but portrait counts as landscape, including an undefined orientation.
         */
        private boolean isLandscape(Context context){
            if(context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                return false;
            }
            return true;
        }

    }
}
