/*
 * Receives the status callbacks of one download run by DownloadService and turns them into
 * notifications, event reports and updates to the service's current downloadTask. onProgress
 * refreshes the progress notification, onFinished handles failure codes and shows the result
 * notification, and onComplete records where the file landed and picks an event code from the kind
 * of message. Each callback reads service.downloadTask at call time, and taskId serves both as the
 * notification id and as the handler message code.
 */
package cn.jpush.android.service;

import cn.jpush.android.data.AppMessage;
import cn.jpush.android.data.ServiceMessage;
import cn.jpush.android.helpers.ActionHelper;
import cn.jpush.android.helpers.EventReporter;
import cn.jpush.android.util.ActionUtils;
import cn.jpush.android.util.Logger2;

final class DownloadCallback implements StatusCallback {
	/**
	 * Called to indicate that this download has finished.
	 * 
	 * @param statusCode The status code of the download.
	 */
	@Override
	public final void onFinished(int statusCode) {
        service.notificationManager.cancel(this.taskId);
        if (DownloadTaskRunner.isFailure(statusCode)) {
            service.downloadTask.downloadFailed = true;
            EventReporter.report(service.downloadTask.messageId, 1011, this.service);
            String url = "";
            try {
	            // Only an AppMessage carries a download URL; for other kinds the cast throws and
	            // the failure is reported with an empty URL.
	            url = ((AppMessage) service.downloadTask).downloadUrl;
            } catch(Exception e) {
            	// the task is not an app message, report without a url
            }
            EventReporter.report(service.downloadTask.messageId, 1022, 
            		ActionUtils.buildReportData(this.service, url), this.service);
        } 
        service.downloadTask.downloadEnded = true;
        DownloadService.showResultNotification(this.service, this.taskId, service.downloadTask, statusCode);
    }

	/**
	 * Called to report progress of the download.
	 * 
	 * @param bytesDownloaded Number of bytes downloaded so far.
	 * @param bytesTotal Total number of bytes to download.
	 */
	@Override
	public final void onProgress(long bytesDownloaded, long bytesTotal) {
		// The percentage is bytesDownloaded over bytesTotal times 100, truncated, so 512 of 2048
		// bytes gives 25; float division means a total of 0 yields Infinity or NaN rather than an
		// exception.
		new StringBuilder(strings[0]).append((int) (bytesDownloaded / (float) bytesTotal * 100.0F)).append(strings[2]).append(bytesDownloaded).append(strings[1]).append(bytesTotal);
		Logger2.v();
        // The progress notification is posted only when the flag given to the constructor is
        // false.
        if (!showProgress) {
            service.showProgressNotification(service.downloadTask, this.taskId, bytesDownloaded, bytesTotal);
        }
    }

	/**
	 * Called to indicate that this download has completed.
	 * 
	 * @param file Path of the downloaded file.
	 * @param noProgressNotification If true, the completion is reported with its own event code.
	 */
	@Override
	public final void onComplete(String file, boolean noProgressNotification) {
        int broadcastAction;
        service.downloadTask.downloadCompleted = true;
        DownloadService.pendingDownloads.remove(service.downloadTask);
        if (service.downloadTask.isAppMessage()) {
            AppMessage appDownloadTask = (AppMessage) service.downloadTask;
            appDownloadTask.apkPath = file;
            // Reset to false first so that an earlier true is not kept; it becomes true only when
            // ActionHelper.canInstall accepts the package name and open URL, and that case reports
            // 1003 instead of 1001.
            appDownloadTask.installable = false;
        	String packageName = appDownloadTask.packageName;
        	String openUrl = appDownloadTask.openUrl;
        	if (ActionHelper.canInstall(packageName, openUrl, service)) {
                appDownloadTask.installable = true;
                broadcastAction = 1003;
            } else {
	            broadcastAction = 1001;
            }
        } else if (service.downloadTask.isServiceMessage()) {
            ((ServiceMessage) service.downloadTask).downloadedPath = file;
            broadcastAction = 1004;
        } else {
		    if (service.downloadTask.isResourceMessage()) {
		    	service.downloadTask.resourcePath = file;
		    }
		    broadcastAction = 1001;
        }
        // This flag overrides every code chosen above, so an installable app download with the
        // flag set reports 1013, not 1003.
        if (noProgressNotification) {
            broadcastAction = 1013;
        }
        EventReporter.report(service.downloadTask.messageId, broadcastAction, this.service);
        if (!service.downloadTask.isResourceMessage()) {
        	// Resource messages skip this step; for all other kinds, an empty message whose what
        	// is taskId reaches the service handler after 500 ms.
        	this.service.handler.sendEmptyMessageDelayed(taskId, 500L);
        }
        service.downloadTask.downloadEnded = true;
        DownloadService.onDownloadFinished(this.service, service.downloadTask);
    }
    
    DownloadCallback(DownloadService service, boolean showProgress, int taskId) {
        this.service = service;
        this.showProgress = showProgress;
        this.taskId = taskId;
    }
    
    final DownloadService service;
    final boolean showProgress;
    final int taskId;
    
    private static final String[] strings;
    
    // decodes the obfuscated string table
    static {
    	String[] strs = new String[3]; int sid = 0;
        String key = "";
        int index = -1;
        outer:
        while (true) {
            char[] chars = key.toCharArray();
            int count = chars.length;
            int i;
            boolean flag;
            if (count <= 1) {
                flag = true;
                i = 0;
            } else {
                flag = false;
                i = 0;
            }
            while (true) {
            	if (flag) {
                    chars[i] ^= 0xff & (((i % 5) != 0) ? (((i % 5) != 1) ? (((i % 5) != 2) ? (((i % 5) != 3) ? 47 : 65) : 55) : 71) : 76);
                    i++;
                    flag = false;
                    continue;
                }
                if (count <= i) {
                    key = new String(chars).intern();
                    // index walks through -1, 0 and 1, storing one decoded string per pass into
                    // strs in order; the third pass publishes the array as strings and leaves the
                    // loop.
                    switch (index) {
                        case 0:
                        	strs[sid++] = key;
                            key = "";
                            index = 1;
                            continue outer;
                        case 1:
                        	strs[sid++] = key;
                            strings = strs;
                            break outer;
                        default:
                        	strs[sid++] = key;
                            key = "";
                            index = 0;
                            continue outer;
                    }
                }
                flag = true;
            }
        }
    }
}
