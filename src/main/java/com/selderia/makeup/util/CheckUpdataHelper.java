/*
 * Checks a server for a newer app version and, when the reported version name differs from the
 * installed one, shows a dialog that can start an APK download through the system DownloadManager.
 * checkUpdate(boolean) sends the reply to a listener that can hold back the dialog until a day
 * interval from stored settings has passed; checkUpdate() sends it to a listener that always asks.
 * Both listeners call back into the helper to build a TipsDialog. A click on it records the time
 * in preferences when the static mSaveTime flag is set, and option 1 also enqueues the download
 * and stores its id.
 */
package com.selderia.makeup.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.UpdateEntry;
import com.selderia.makeup.dialog.TipsDialog;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.AppUpdateRequest;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CheckUpdataHelper {
    /**
     * 检测更新周期 默认两天
     */
    private static final int CHECK_PERIOD = 1000 * 60 * 60 * 24 * 2;

    /**
     * Held weakly so a pending request does not keep the context alive; once it is cleared, each
     * check quietly does nothing.
     */
    private WeakReference<Context> context;
    /**
     * Holds only the last dialog shown; each call to updateDialog or askUpdateDialog replaces it.
     */
    private TipsDialog tipsDialog;
    /**
     * Static, so every helper instance shares it. Only checkUpdate(boolean) sets it, so
     * checkUpdate() and its dialog use whatever value the last such call left, or false if there
     * was none.
     */
    static boolean mSaveTime;

    public CheckUpdataHelper(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * 检查更新，saveTime 为 true 时按间隔天数限制弹窗提示
     */
    public void checkUpdate(boolean saveTime) {
        mSaveTime = saveTime;
        AppUpdateRequest request = new AppUpdateRequest();
        Context context = this.context.get();
        if (context != null) {
            NetworkManager.getInstance(context)
                    .sendRequest(request, new DoCheckUpRequestListener(context, this));
        }
    }

    /**
     * 检查更新，发现新版本即弹窗询问
     */
    public void checkUpdate() {
        AppUpdateRequest request = new AppUpdateRequest();
        Context context = this.context.get();
        if (context != null) {
            NetworkManager.getInstance(context)
                    .sendRequest(request, new AskUpdateRequestListener(context, this));
        }
    }

    /**
     * Handles replies for checkUpdate(): any version mismatch goes straight to askUpdateDialog,
     * with no interval check.
     */
    private static class AskUpdateRequestListener
            implements ResponseListener<Boolean> {

        WeakReference<Context> weak;
        CheckUpdataHelper helper;

        public AskUpdateRequestListener(Context context, CheckUpdataHelper helper) {
            this.weak = new WeakReference<>(context);
            this.helper = helper;
        }

        @Override
        public void onResponse(NetResponse response,
                               Boolean success, NetError error) {

            Context context = weak.get();
            // Nothing is shown if the request failed or the context has been collected.
            if (context != null && success) {
                UpdateEntry mUpdateEntry = (UpdateEntry) response.getResult();
                if (mUpdateEntry != null) {
                    String currentVerdionName = DeviceUtil.doGetVersionName(context);
                    // This is plain string inequality, so any differing version name, older or
                    // newer, counts as an update.
                    if (!mUpdateEntry.version.equals(currentVerdionName)) {
                        helper.askUpdateDialog(mUpdateEntry, context);
                    }
                } else {
                    PrintUtil.showTextToast(context, context.getString(R.string.text_load_error_title));
                }
            }
        }
    }

    /**
     * Handles replies for checkUpdate(boolean). With mSaveTime set, it shows the dialog only once
     * the interval has passed since the last recorded click.
     */
    private static class DoCheckUpRequestListener
            implements ResponseListener<Boolean> {

        WeakReference<Context> weak;
        CheckUpdataHelper helper;

        public DoCheckUpRequestListener(Context context, CheckUpdataHelper helper) {
            this.weak = new WeakReference<>(context);
            this.helper = helper;
        }

        @Override
        public void onResponse(NetResponse response,
                               Boolean success, NetError error) {

            Context context = weak.get();
            if (context != null && success) {
                UpdateEntry mUpdateEntry = (UpdateEntry) response.getResult();
                if (mUpdateEntry != null) {
                    String currentVerdionName = DeviceUtil.doGetVersionName(context);
                    if (!mUpdateEntry.version.equals(currentVerdionName)) {

                        if (mSaveTime) {
                            // 服务器配置的提示间隔天数，未配置时使用默认周期
                            String timeCount = null;

                            // Server settings are stored as a serialized Map string under "YmStr",
                            // and the interval is read from its "VerUpdateIntervalDayCount" entry
                            // as a String.
                            String str = ShareSaveUtil.doGetString(context, "YmStr", null);
                            if (!TextUtils.isEmpty(str)) {
                                Map map = (Map) ShareSaveUtil.doObjectDeSerialization(str);
                                if (map != null && map.size() > 0) {
                                    timeCount = (String) map.get("VerUpdateIntervalDayCount");
                                }
                            }

                            // Defaults to 0 when nothing was recorded, which makes the elapsed
                            // time the whole current epoch time, so the dialog shows.
                            long lastTime = ShareSaveUtil
                                    .doGetLong(context, "setting_update_last_time", 0);

                            // The day count is converted to milliseconds in long arithmetic: "3"
                            // gives 3 * 86,400,000 = 259,200,000.
                            long timeMargin = TextUtils.isEmpty(timeCount)
                                    ? CHECK_PERIOD
                                    : Long.parseLong(timeCount) * 24 * 60 * 60 * 1000;

                            // Example: a last click 1 day ago with no server value gives
                            // 86,400,000 < 172,800,000, so no dialog. The stored time changes only
                            // when a dialog button is clicked.
                            if (System.currentTimeMillis() - lastTime >= timeMargin) {
                                helper.updateDialog(mUpdateEntry, context);
                            }
                        } else {
                            helper.updateDialog(mUpdateEntry, context);
                        }
                    }
                } else {
                    PrintUtil.showTextToast(context, context.getString(R.string.text_load_error_title));
                }
            }
        }
    }

    private void updateDialog(final UpdateEntry mUpdateEntry, final Context context) {
        // The message is the server's update content, and the dialog receives the negation of the
        // server's isUpdate flag.
        tipsDialog = new TipsDialog(context, mUpdateEntry.updateContent,
                !mUpdateEntry.isUpdate, new TipsDialog.DialogClickListener() {
            @Override
            public void onClick(int index) {
                // Index values other than 0 and 1 do nothing.
                switch (index) {
                    // 0: 暂不更新，仅记录时间
                    case 0:
                        if (mSaveTime) {
                            ShareSaveUtil.doEditLong(context,
                                    "setting_update_last_time", System.currentTimeMillis());
                        }
                        break;
                    // 1: 记录时间并下载新版本
                    case 1:
                        if (mSaveTime) {
                            ShareSaveUtil.doEditLong(context,
                                    "setting_update_last_time", System.currentTimeMillis());
                        }
                        String url = mUpdateEntry.updateUrl;
                        // The download title is the app_name string, and the URL is passed on
                        // unchanged from the server entry.
                        CheckUpdataHelper.this.downloadApk(context.getResources()
                                .getString(R.string.app_name), url, context);
                        break;
                }
            }
        });
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.show();
    }

    private void askUpdateDialog(final UpdateEntry mUpdateEntry, final Context context) {
        // Click handling matches updateDialog, but the message is the fixed update_ask_title
        // string and the flag argument is always true.
        tipsDialog = new TipsDialog(context, context.getString(R.string.update_ask_title)
                , true, new TipsDialog.DialogClickListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    // 0: 暂不更新，仅记录时间
                    case 0:
                        if (mSaveTime) {
                            ShareSaveUtil.doEditLong(context,
                                    "setting_update_last_time", System.currentTimeMillis());
                        }
                        break;
                    // 1: 记录时间并下载新版本
                    case 1:
                        if (mSaveTime) {
                            ShareSaveUtil.doEditLong(context,
                                    "setting_update_last_time", System.currentTimeMillis());
                        }

                        String url = mUpdateEntry.updateUrl;
                        CheckUpdataHelper.this.downloadApk(context.getResources()
                                .getString(R.string.app_name), url, context);
                        break;
                }
            }
        });

        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.show();
    }

    /**
     * 开始下载应用
     */
    final void downloadApk(String title, String url, Context context) {
        // 下载服务
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context
                .DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file name is the app name plus ".apk" in the public Downloads directory, so each
        // download targets the same name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                PackageUtils.getAppName(context) + ".apk");
        request.setTitle(title);
        request.setDescription("悦妆版本升级");
        // The notification stays visible after completion, and the MIME type marks the file as an
        // Android package.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        // 允许媒体扫描器扫描下载的文件
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // 加入此队列
        long refernece = downloadManager.enqueue(request);
        // Mode 0 is MODE_PRIVATE. commit() writes synchronously, and each new download overwrites
        // the previously stored id.
        context.getSharedPreferences("downloadcomplete", 0).edit().putLong("refernece",
                refernece).commit();
    }
}
