/*
 * Builds the update prompt entirely in code. It shows a header image, a title with the version
 * name, a scrollable HTML block with size, download link and notes, and one button that first
 * downloads and then installs the package. The setters must run before the view is created,
 * because createContentView reads the fields only at that point. The button starts UpdateTask,
 * whose callbacks drive the progress bar; success sets mDownloadSuccess so the same button
 * installs, and failure shows a toast, finishes the activity and ends the process two seconds
 * later. Install tries a FileProvider content URI on Android 7+ and otherwise uses a file URI.
 */
package com.torlelia.framework.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.joor.Reflect;
import com.torlelia.framework.update.UpdateListener;
import com.torlelia.framework.update.UpdateTask;
import com.torlelia.framework.util.DimenUtills;
import com.torlelia.framework.widget.NumberProgressBar;
import com.torlelia.framework.widget.TopLayout;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 用于更新对话框
 */
public class UpdateDialog extends DialogWindow {

    /**
     * Shown in the title and also appended to the package name to form the APK file name, so
     * download and install both depend on it.
     */
    private String mVersionName = "1.0.3.1-1.0.3.21";
    private String mUpdateTip = "版本更新";
    private String mUpdateInfo = "";
    /**
     * When true, the divider and close icon are never added, so the dialog offers no way out
     * except updating.
     */
    private boolean mIsForce = false;

    /**
     * Size in bytes, turned into readable text by convertFileSize when the info block is built.
     */
    private long mSize;
    /**
     * Set true when doDownload starts and not reset anywhere here; it changes the close icon from
     * dismissing the dialog to ending the process.
     */
    private boolean mDownloading = false;
    private Button mDownloadButton;
    private NumberProgressBar mProgressBar;
    /**
     * Set in onSuccess; after that the main button calls install() instead of starting another
     * download.
     */
    private boolean mDownloadSuccess = false;

    public UpdateDialog setName(String name){
        mVersionName = name;
        return this;
    }

    /**
     * The info string is inserted into the HTML passed to Html.fromHtml, so markup in it is
     * rendered.
     */
    public UpdateDialog setInfo(String info,long size){
        mUpdateInfo = info;
        mSize = size;
        return this;
    }

    public UpdateDialog setForce(boolean force){
        mUpdateTip = force ? "强制更新" : "版本更新";
        mIsForce = force;
        return this;
    }

    private String mDownloadUrl;
    private int mVersionCode;

    /**
     * The url is both the download source and the href of the link shown in the info text.
     */
    public UpdateDialog setFileInfo(String url,int versionCode){
        mDownloadUrl = url;
        mVersionCode = versionCode;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Content is built here only when the parent returns no view, so the setter values are
        // read at this moment.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(view == null){
            view = createContentView();
        }

        return view;
    }

    private View createContentView(){
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER);
        // Translucent black backdrop behind the centred card.
        layout.setBackgroundColor(0x35000000);

        //标题布局
        TopLayout topLayout = new TopLayout(getActivity());
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(topLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        //标题背景布局
        int w = topLayout.getMearureWidth();
        // Header height keeps a fixed ratio to the width TopLayout reports, e.g. a width of 1000
        // px gives (int) 453.0 = 453 px.
        int h = (int) (w * 0.453f);
        ImageView topBackgroundImageView = new ImageView(getActivity());
        topLayout.addView(topBackgroundImageView,w,h);
        //加载背景图片
        Picasso.with(getActivity()).load("file:///android_asset/plugins/images/ic_com_torlelia_sdk_update_dialog_top.png")
                .centerCrop().resize(w,h).config(Bitmap.Config.ARGB_4444).into(topBackgroundImageView);

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(DimenUtills.dp(16),DimenUtills.dp(8),DimenUtills.dp(16),DimenUtills.dp(16));
        topLayout.addView(linearLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        GradientDrawable drawable = new GradientDrawable();
        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the bottom corners are rounded and the card joins the header image flush.
        drawable.setCornerRadii(new float[]{0,0,0,0,DimenUtills.dp(3),DimenUtills.dp(3),DimenUtills.dp(3),DimenUtills.dp(3)});
        drawable.setColor(0xffffffff);
        linearLayout.setBackgroundDrawable(drawable);

        TextView titleView = new TextView(getActivity());
        titleView.setTextSize(15);
        titleView.setTextColor(0xff000000);
        titleView.setText("是否更新到" + mVersionName + "版本?");
        linearLayout.addView(titleView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        //更新的内容
        ScrollView scrollView = new ScrollView(getActivity());
        // Fixed 125 dp height, so long release notes scroll instead of stretching the dialog.
        linearLayout.addView(scrollView,ViewGroup.LayoutParams.MATCH_PARENT,DimenUtills.dp(125));

        //立即更新
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setGravity(Gravity.CENTER);
        // The button and the progress bar share this 40 dp slot; doDownload and onSuccess show one
        // and hide the other.
        linearLayout.addView(relativeLayout,ViewGroup.LayoutParams.MATCH_PARENT,DimenUtills.dp(40));

        Button button = new Button(getActivity());
        button.setText("立即更新");
        button.setTextColor(0xffffffff);
        drawable = new GradientDrawable();
        drawable.setCornerRadius(DimenUtills.dp(2.5f));
        drawable.setColor(0xff3eceee);
        button.setBackgroundDrawable(drawable);
        relativeLayout.addView(button,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button serves both steps; once the download has succeeded its label is
                // also changed to the install text.
                if(mDownloadSuccess){
                    install();
                }else {
                    doDownload();
                }
            }
        });

        // Kept so the download callbacks can hide and relabel it.
        mDownloadButton = button;

        NumberProgressBar progressBar = new NumberProgressBar(getActivity());
        relativeLayout.addView(progressBar,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mProgressBar = progressBar;
        // Hidden until doDownload makes it visible in place of the button.
        progressBar.setVisibility(View.GONE);

        linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0,DimenUtills.dp(12),0,DimenUtills.dp(12));
        scrollView.addView(linearLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textView = new TextView(getActivity());
        textView.setTextSize(14);
        textView.setTextColor(0xff666666);
        textView.setTextIsSelectable(true);

        // Size, link and notes become one HTML paragraph; for example 5,242,880 bytes shows as
        // 5.0MB, followed by a link to mDownloadUrl.
        String text = String.format("<p>更新大小:%s    <a href='%s'>(下载地址)</a><br>%s</br></p>",
                convertFileSize(mSize),mDownloadUrl,mUpdateInfo);

        textView.setText(Html.fromHtml(text));

        // Without a movement method the anchor would be styled text that ignores taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        linearLayout.addView(textView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);


        // Only non-forced updates get the divider and the close icon.
        if(!mIsForce){
            View line = new View(getActivity());
            line.setBackgroundColor(0xffd8d8d8);
            topLayout.addView(line,DimenUtills.dp(1),DimenUtills.dp(16));

            //关闭按钮
            ImageView imageView = new ImageView(getActivity());
            topLayout.addView(imageView,DimenUtills.dp(32),DimenUtills.dp(32));
            //加载关闭图标
            Picasso.with(getActivity()).load("file:///android_asset/plugins/images/ic_com_torlelia_sdk_update_dialog_close.png")
                    .centerCrop().resize(DimenUtills.dp(32),DimenUtills.dp(32)).config(Bitmap.Config.ARGB_4444).into(imageView);

            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(0xff3eceee);
            imageView.setBackgroundDrawable(drawable);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a download runs, the close icon finishes the activity and exits the
                    // process; otherwise it dismisses the dialog and passes it to the listener.
                    if(mDownloading){
                        getActivity().finish();
                        System.exit(0);
                    }else {
                        //关闭 并执行回调
                        dismiss();
                        if(dismissListener != null)dismissListener.onDismiss(getDialog());
                    }
                }
            });
        }

        return layout;
    }

    /**
     * Invoked only from the close icon's click handler, not on other ways the dialog may go away.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public UpdateDialog setDismissListener(DialogInterface.OnDismissListener listener){
        dismissListener = listener;
        return this;
    }


    /**
     * Uses 1024-based units. MB and KB values above 100 drop the decimal, GB always keeps one, and
     * sizes under 1024 print as raw bytes. For example 157,286,400 / 1,048,576 = 150.0 gives
     * "150MB", 1536 / 1024 = 1.5 gives "1.5KB", and exactly 100.0 still prints "100.0MB" because
     * the test is > 100.
     */
    String convertFileSize(long size){
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);

        if (size >= gb) {
            return String.format("%.1fGB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0fMB" : "%.1fMB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0fKB" : "%.1fKB", f);
        } else
            return String.format("%dB", size);
    }

    /**
     * doDownload and both install paths build the file location from this method and
     * getDownloadName, so the three always agree on where the APK is.
     */
    private String getDownloadDir(){
        return getActivity().getExternalCacheDir().getAbsolutePath() + File.separator + "my_games";
    }

    /**
     * Package name plus version name plus ".apk"; changing mVersionName between download and
     * install would point install at a different file.
     */
    private String getDownloadName(){
        return getActivity().getPackageName() + mVersionName + ".apk";
    }

    //安装
    private void install(){
        // The content-URI route is tried first; the file-URI intent runs only when it returns
        // false.
        if(installAndroid7())return;
        try {
            File file = new File(getDownloadDir(),getDownloadName());
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");

            // Any failure to start the installer is printed and swallowed, so the dialog stays as
            // it is.
            getActivity().startActivity(installIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only on API 24+ with targetSdkVersion 24+ and a started activity; any exception
     * falls through to false so install() tries the file URI instead.
     */
    private boolean installAndroid7(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && getActivity().getApplicationInfo().targetSdkVersion >= 24) {
            try {

                File file = new File(getDownloadDir(),getDownloadName());

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the package installer read the content URI this app owns.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // FileProvider is reached by reflection, so a missing support library class shows
                // up as an exception caught below rather than a compile error.
                Reflect reflect = Reflect.on("android.support.v4.content.FileProvider");

                // The authority is the package name plus ".updateprovider"; a matching provider
                // covering the download directory has to be declared in the manifest, or
                // getUriForFile throws and install falls back.
                Uri contentUri = reflect.call("getUriForFile",getActivity(),getActivity().getPackageName() + ".updateprovider",file).get();
                intent.setDataAndType(contentUri,"application/vnd.android.package-archive");

                getActivity().startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void doDownload(){
        // The button is swapped for the progress bar before the task starts, so it cannot be
        // tapped a second time.
        mProgressBar.setVisibility(View.VISIBLE);
        mDownloadButton.setVisibility(View.GONE);
        mDownloading = true;

        new UpdateTask().setDownloadFile(getDownloadDir(),getDownloadName())
                .setDownloadUrl(mDownloadUrl)
                .setUpdateListener(new UpdateListener() {
                    @Override
                    public void onProgress(float progress) {
                        mProgressBar.setProgress(progress);
                    }

                    @Override
                    public void onSuccess() {
                        // The flag is set before install(), so if the installer is closed the
                        // relabeled button installs again instead of downloading again.
                        mDownloadSuccess = true;
                        install();
                        mProgressBar.setVisibility(View.GONE);
                        mDownloadButton.setVisibility(View.VISIBLE);
                        mDownloadButton.setText("立即安装");
                    }

                    @Override
                    public void onFailed() {
                        // Uses the application context because the activity is finished on the
                        // next line.
                        Toast.makeText(getActivity().getApplicationContext(),"更新失败",Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        // the process ends once the toast has had its time on screen
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 2000);
                    }
                }).execute();
    }

}
