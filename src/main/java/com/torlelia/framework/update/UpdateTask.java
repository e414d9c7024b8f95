/*
 * Downloads one file on an AsyncTask. The setters give the target directory and name, the URL and
 * the listener, and all must be called before execute. doInBackground lets DownloadUtils stream
 * the file, passing its progress on through publishProgress, and returns whether it finished
 * without an exception. AsyncTask then delivers onProgress and either onSuccess or onFailed to the
 * listener on the main thread.
 */
package com.torlelia.framework.update;

import android.os.AsyncTask;

import com.torlelia.framework.util.DownloadUtils;
import com.torlelia.framework.util.Logger;

import java.io.File;

/**
 * 下载更新包, 进度与结果在主线程交给 UpdateListener
 */
public class UpdateTask extends AsyncTask<Void, Float, Boolean> {

    private File mFile;
    private String mUrl;
    private UpdateListener mListener;

    public UpdateTask setDownloadFile(String dir, String name) {
        // Creates missing parent directories; the mkdirs result is not checked, so a directory
        // that can't be made ends in onFailed.
        new File(dir).mkdirs();
        mFile = new File(dir, name);
        return this;
    }

    public UpdateTask setDownloadUrl(String url) {
        mUrl = url;
        return this;
    }

    public UpdateTask setUpdateListener(UpdateListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The inner listener only forwards progress. Success or failure depends on whether
            // download throws; for example, a non-200 reply throws IOException and ends in
            // onFailed.
            DownloadUtils.download(mUrl, mFile, new UpdateListener() {
                @Override
                public void onProgress(float progress) {
                    publishProgress(progress);
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed() {
                }
            });
            return true;
        } catch (Exception e) {
            Logger.log("下载更新失败:" + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        mListener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            mListener.onSuccess();
        } else {
            mListener.onFailed();
        }
    }
}
