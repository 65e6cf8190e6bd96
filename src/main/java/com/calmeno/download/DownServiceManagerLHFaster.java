/*
 * Downloads a file described by a SpreadApp extra, shows its progress in a notification and opens
 * an install intent once the file is complete. Each intent either launches the installer for a
 * finished file, pauses the download on a cancel request, or decides from the stored request
 * status whether to pause or enqueue it. The static downInfos map, keyed by app id, is shared by
 * onHandleIntent, the notification actions and the download listener callbacks. The notification
 * actions send intents back to this same service, so tapping one runs onHandleIntent again. A
 * caller's callback is attached later through a DownloadCallbackEnqueueEvent whose url matches.
 */
package com.calmeno.download;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;

import com.torbebex.basic.BasicResource;
import com.calmeno.download.bean.OkDatabaseHelp;
import com.calmeno.download.bean.OkDownloadEnqueueListener;
import com.calmeno.download.bean.OkDownloadEnqueueListenerAdapter;
import com.calmeno.download.bean.OkDownloadError;
import com.calmeno.download.bean.OkDownloadManager;
import com.calmeno.download.bean.OkDownloadRequest;
import com.mitabex.basic.bean.SpreadApp;
import com.mitabex.basic.util.RxStickyBus;
import com.mitabex.basic.util.sp.PreferencesUtil;
import com.renrezo.base.utils.ToastUtil;
import com.renrezo.base.utils.YouthLogger;
import com.talrovan.reader.R;
import com.talrovan.reader.util.YouthPackageUtils;

import java.io.File;
import java.text.NumberFormat;

public class DownServiceManagerLHFaster extends IntentService {


    public final static String TAG = "DownSerivce";

    /**
     * Maps app id to the DownInfo of a download enqueued in this process. Entries are added by
     * startDownload and removed by the pause paths, onError and onFinish, but not by onCancel.
     * Whether an entry exists also decides whether a leftover temp file is deleted.
     */
    public static SparseArray<DownInfo> downInfos = new SparseArray<>();
    /**
     * Listeners are stored by id through SparseArray.append, so registering an id a second time
     * replaces the earlier listener.
     */
    public static SparseArray<OkDownloadEnqueueListener> enqueueListeners = new SparseArray<>();

    /**
     * A new request code for each PendingIntent keeps the content, continue and cancel intents
     * apart, because they target the same component and extras alone do not make PendingIntents
     * distinct.
     */
    private static int requestCode = 0;
    private NotificationManager notificationManager;
    private OkDownloadManager downloadManager;

    private Intent serviceIntent;

    public DownServiceManagerLHFaster() {
        super("DownService");
    }

    /**
     * 建议用户去设置页打开未知来源安装应用权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void openUnknownSourcesSettings(Context _context) {
        // The package: URI opens the unknown-sources setting for this app only, not the full list.
        Uri packageURI = Uri.parse("package:" + _context.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//startActivity必须加
        _context.startActivity(intent);
    }

    public static void registerEnqueueListener(int id, OkDownloadEnqueueListener enqueueListener) {
        enqueueListeners.append(id, enqueueListener);
    }

    public static OkDownloadEnqueueListener getEnqueueListener(int id) {
        return enqueueListeners.get(id);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The download manager and notification manager are set here, so onHandleIntent can use
        // them on every intent, including the first one.
        downloadManager = OkDownloadManager.getInstance(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can deliver a null intent when the system restarts the service, so there
        // is nothing to process.
        if (intent == null) {
            return;
        }

        try {
            SpreadApp app = intent.getParcelableExtra("app");
            if (app == null) {
                return;
            }

            YouthLogger.d(TAG, "onHandleIntent:" + app.url);
            Context context = getApplication();

            String url = app.url;

            // The download is written to a separate temp path and renamed to this final path in
            // onFinish, so a file here means the download has already finished.
            String target_path = DownManager.getTargetPath(url);

            boolean exists = new File(target_path).exists();
            if (exists) {
                YouthLogger.d(TAG, "target exists");
                try {
                    if (isForeground()) {
                        return;
                    }

                    Intent openIntent = YouthPackageUtils.INSTANCE.getInstallIntent(target_path);
                    context.startActivity(openIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //释放IntentService
                stopSelf();

            } else {
                //清理掉数据库
                OkDatabaseHelp.getInstance().delete("url", app.url);

                YouthLogger.d(TAG, "target is not exists");
                // The temp file holds the partial download until onFinish renames it.
                String target_path_temp = DownManager.getTempPath(url);

                //clear.
                if (downInfos.get(app.id) == null && new File(target_path_temp).exists()) {
                    // A temp file is kept only while this process still holds a DownInfo for the
                    // id. The pause paths remove that entry, so a later continue also finds none
                    // here and deletes the partial file before enqueuing again.
                    new File(target_path_temp).delete();
                }

                YouthLogger.d(TAG, "target_path:" + target_path_temp);

                // The cancel extra is true only for intents built by createPendingIntent with
                // isCancel set, as the cancel action is.
                boolean isCancel = intent.getBooleanExtra("cancel", false);

                if (isCancel) {
                    YouthLogger.d(TAG, "cancel:true");
                    // Every notify call uses app.id as the notification id, so this removes the
                    // progress notification.
                    notificationManager.cancel(app.id);

                    // The entry is removed before pause is called, so the listener's onPause finds
                    // no entry and does not call callback.onPause a second time.
                    DownInfo info = downInfos.get(app.id);
                    if (info != null) {
                        if (info.callback != null) {
                            info.callback.onPause();
                        }
                        downInfos.remove(app.id);
                        downloadManager.pause(info.request, info.listener);
                    }

                } else {

                    Notification.Builder builder;

                    // Notification channels exist only from API 26. Creating a channel that
                    // already exists is allowed, so this runs on every intent.
                    if (Build.VERSION.SDK_INT >= 26) {
                        builder = new Notification.Builder(context).setChannelId("DT_Session");

                        String channelId = "DT_Session";
                        String channelName = "会话消息";
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                        notificationManager.createNotificationChannel(channel);
                    } else {
                        builder = new Notification.Builder(context);
                    }

                    if (!TextUtils.isEmpty(app.title)) {
                        builder.setContentTitle(app.title);
                    }else {
                        builder.setContentTitle("乐活极速版");
                    }

                    builder.setSmallIcon(android.R.drawable.stat_sys_download);
                    builder.setLargeIcon(BitmapFactory.decodeResource(BasicResource.context.getResources(),R.drawable.d1ab8));
                    // Tapping the notification re-sends the same app with cancel false, which
                    // toggles between pause and start just as the continue action does.
                    PendingIntent pendingIntent = createPendingIntent(context, app, false);
                    if (pendingIntent != null) {
                        builder.setContentIntent(pendingIntent);
                    }

                    DownInfo info = downInfos.get(app.id);
                    if (info != null) {
                        // Status 0 pauses the active download, while 1 and 2 enqueue it again. Any
                        // other value matches no case, so no notification is posted.
                        int toStatus = info.request.getStatus();

                        switch (toStatus) {
                            case 0:
                                addNotificationActions(context, app, builder, R.drawable.ef8);
                                downInfos.remove(app.id);
                                downloadManager.pause(info.request, info.listener);

                                if (info.callback != null) {
                                    info.callback.onPause();
                                }

                                // The percentage is finished * 1.0f / total * 100 truncated to
                                // int. For example, 250 of 1000 gives 25%. If total is 0, the
                                // float division gives NaN and the cast yields 0.
                                builder.setContentText(getString(R.string.t4, (int) (info.finished * 1.0f / info.total * 100) + "%"));
                                builder.setProgress((int) info.total, (int) info.finished, false);
                                notificationManager.notify(app.id, builder.build());

                                break;
                            case 1:
                            case 2:
                                //加入下载队列
                                addNotificationActions(context, app, builder, R.drawable.gesm);
                                startDownload(app, target_path_temp, builder);
                                break;
                        }
                    } else {
                        // No entry means no download for this id in this process, so a fresh one
                        // is enqueued.
                        addNotificationActions(context, app, builder, R.drawable.gesm);
                        startDownload(app, target_path_temp, builder);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FLAG_CANCEL_CURRENT replaces any PendingIntent that already has the same request code, and
     * FLAG_IMMUTABLE sets the mutability that newer platform versions require. On an exception
     * null is returned, and callers then leave that action or content intent out.
     */
    private PendingIntent createPendingIntent(Context context, SpreadApp app, boolean isCancel) {
        try {
            serviceIntent = new Intent(context, DownServiceManagerLHFaster.class);
            serviceIntent.putExtra("app", app);
            serviceIntent.putExtra("cancel", isCancel);
            PendingIntent pendingIntent = PendingIntent.getService(context, requestCode++, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            return pendingIntent;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * The first action re-sends the app with cancel false, which pauses or starts depending on the
     * stored status. The second sends cancel true. The icon passed in shows the current state.
     */
    private void addNotificationActions(Context context, SpreadApp app, Notification.Builder builder, int icon) {
        PendingIntent continue_pi = createPendingIntent(context, app, false);
        if (continue_pi != null) {
            builder.addAction(icon, getString(R.string.yg), continue_pi);
        }

        PendingIntent cancel_pi = createPendingIntent(context, app, true);
        if (cancel_pi != null) {
            builder.addAction(R.drawable.mri, getString(R.string.mvp), cancel_pi);
        }
    }

    private boolean isForeground() {

        return false;
    }


    /**
     * Builds a request that writes to target_path, which is the temp path, and enqueues it with a
     * listener that turns library events into notification updates, DownInfo callback calls and
     * bus posts. The DownInfo is stored after enqueue.
     */
    private void startDownload(SpreadApp app, String target_path, Notification.Builder builder) {
        YouthLogger.d(TAG, "startDown");

        File target = new File(target_path);

        OkDownloadRequest request = new OkDownloadRequest.Builder()
                .url(app.url)
                .filePath(target_path)
                .build();

        // Each callback looks up downInfos when it runs rather than capturing the DownInfo. It
        // therefore sees a callback attached later by the subscription, and does nothing once the
        // entry has been removed.
        OkDownloadEnqueueListenerAdapter listener = new OkDownloadEnqueueListenerAdapter() {
                    @Override
                    public void onStart(int downloadId) {
                        YouthLogger.d(TAG, "onStart: " + downloadId);
                        super.onStart(downloadId);

                        ToastUtil.INSTANCE.show("开始下载~");
                        RxStickyBus.getInstance().post(new StartDownEvent());

                        DownInfo info = downInfos.get(app.id);
                        if (info != null) {
                            if (info.callback != null) {
                                info.callback.onStart(downloadId);
                            }
                        }

                        if (notificationManager != null) {
                            // This first notify posts the notification with the actions added by
                            // the caller.
                            notificationManager.notify(app.id, builder.build());
                        }
                    }

                    @Override
                    public void onError(OkDownloadError error) {
                        super.onError(error);
                        YouthLogger.d(TAG, "onError: " + error.getMessage());

                        DownInfo info = downInfos.get(app.id);
                        if (info != null && info.callback != null) {

                            // The temp file is deleted, the state set to 0 and the entry removed
                            // only when a callback is attached. Without one, the entry stays in
                            // downInfos.
                            if (target.exists()) {
                                target.delete();
                            }

                            info.callback.onError(error);
                            info.state = 0;
                            downInfos.remove(app.id);
                            RxStickyBus.getInstance().post(info);
                        }
                    }

                    @Override
                    public void onRestart() {
                        super.onRestart();
                        YouthLogger.d(TAG, "onRestart");
                        RxStickyBus.getInstance().post(new StartDownEvent());

                        DownInfo info = downInfos.get(app.id);
                        if (info != null) {
                            if (info.callback != null) {
                                info.callback.onRestart();
                            }
                        }

                        if (notificationManager != null) {
                            notificationManager.notify(app.id, builder.build());
                        }
                    }

                    @Override
                    public void onProgress(int downloadId, long finished, long total) {
                        super.onProgress(downloadId, finished, total);

                        // The percent formatter turns a fraction into text. For example, 512 of
                        // 2048 gives 0.25, which formats as 25% in an English locale.
                        builder.setContentText(getString(R.string.dtb4, NumberFormat.getPercentInstance().format(1.0f * finished / total)));

                        builder.setProgress((int) (total), (int) (finished), false);

                        DownInfo info = downInfos.get(app.id);
                        if (info != null) {
                            // Saving the totals lets the pause path in onHandleIntent show the
                            // last known progress.
                            info.total = total;
                            info.finished = finished;

                            if (info.callback != null) {
                                info.callback.onProgress(downloadId, finished, total);
                            }
                        }

                        // The callback has already been told about the progress, so an exception
                        // while posting the notification is only printed.
                        try {
                            if (notificationManager != null) {
                                notificationManager.notify(app.id, builder.build());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onPause() {
                        super.onPause();
                        YouthLogger.d(TAG, "onPause");

                        // After a pause started by onHandleIntent the entry is already gone, so
                        // this forwards nothing.
                        DownInfo info = downInfos.get(app.id);
                        if (info != null) {
                            if (info.callback != null) {
                                info.callback.onPause();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        YouthLogger.d(TAG, "onFinish");

                        if (notificationManager != null) {
                            notificationManager.cancel(app.id);
                        }

                        // Renaming the temp file to the final path makes the next intent for this
                        // url take the branch that launches the installer.
                        File newFile = new File(DownManager.getTargetPath(app.url));
                        if (target == null) {
                            return;
                        }
                        target.renameTo(newFile);

                        try {
                            Intent openIntent = YouthPackageUtils.INSTANCE.getInstallIntent(newFile.getAbsolutePath());
                            if (openIntent != null) {
                                final PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, openIntent, PendingIntent.FLAG_IMMUTABLE);
                                builder.setContentIntent(pendingIntent);

                                if (isForeground()) {
                                    return;
                                }
                                startActivity(openIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The state is set to 1 and posted only when a callback is attached.
                        DownInfo info = downInfos.get(app.id);
                        if (info != null) {
                            if (info.callback != null) {
                                info.callback.onFinish();
                                info.state = 1;
                                RxStickyBus.getInstance().post(info);
                            }
                        }

                        // Stores the package of the most recently finished download under one key,
                        // overwriting any earlier value.
                        if (!TextUtils.isEmpty(app.pkg)) {
                            PreferencesUtil.INSTANCE.putString("INSTALL_APP_PKG", app.pkg);
                        }

                        // The entry is removed whether or not a callback was attached.
                        downInfos.remove(app.id);

                        stopSelf();

                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        YouthLogger.d(TAG, "onCancel");
                        DownInfo info = downInfos.get(app.id);
                        if (info != null) {
                            if (info.callback != null) {

                                // Unlike onError, this keeps the downInfos entry, so a later
                                // intent for this id sees it and keeps the temp file.
                                if (target.exists()) {
                                    target.delete();
                                }

                                info.callback.onCancel();
                                info.state = 0;
                                RxStickyBus.getInstance().post(info);
                            }
                        }
                    }

                };

        downloadManager.enqueue(request, listener);

        DownInfo info = new DownInfo(app.url, request, listener);
        // append replaces any existing entry for the same app id.
        downInfos.append(app.id, info);

        RxStickyBus.getInstance().toObservable(DownloadCallbackEnqueueEvent.class)
                .subscribe(event -> {
                    try {
                        // Only the first event whose url matches attaches its callback, and later
                        // events are ignored once callback is set. A null app.url throws here, and
                        // the exception is logged.
                        if (info.callback == null && app.url.equals(event.url)) {
                            info.callback = event.callback;
                            downInfos.append(app.id, info);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "e -->" + e.getMessage());
                    }
                });

    }


}
