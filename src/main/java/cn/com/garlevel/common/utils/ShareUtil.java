/*
 * Opens the Umeng share panel for homework links. Each public method fills a Constant.H5 URL
 * template with the homework id, plus the student id for a student's share. Both pass the URL to
 * share, which offers WeChat, Moments, QQ, Qzone and Sina Weibo. It sets the title, the text and
 * an optional image, and logs the outcome through YXLog.
 */
package cn.com.garlevel.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.utils.log.YXLog;

/**
 * 分享（友盟分享面板）
 */
public class ShareUtil {
    private static final String TAG = "ShareUtil";

    private static ShareUtil instance;

    private ShareUtil() {
    }

    /**
     * Created lazily; the method is synchronized, so concurrent first calls get the same object.
     */
    public static synchronized ShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /**
     * 老师分享作业
     * @param text 作业的文字内容
     * @param pic  作业的图片地址，没有时为空
     */
    public void shareHomework(Activity activity, String title, String text, String pic, String homeworkId) {
        share(activity, title, text, pic, String.format(Constant.H5.SHARE_HOMEWORK_URL, homeworkId));
    }

    /**
     * 学生分享自己的作业
     */
    public void studentShareHomework(Activity activity, String title, String text, String pic, String homeworkId,
                                     String studentId) {
        share(activity, title, text, pic, String.format(Constant.H5.SHARE_STUDENT_HOMEWORK_URL, homeworkId, studentId));
    }

    private void share(Activity activity, String title, String text, String pic, String url) {
        ShareAction action = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SINA)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        YXLog.i(TAG, "share success " + platform);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        YXLog.e(TAG, "share error " + platform, t);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        YXLog.i(TAG, "share cancel " + platform);
                    }
                })
                .withTitle(title)
                .withText(TextUtils.isEmpty(text) ? title : text)
                .withTargetUrl(url);
        // An image is attached only when pic is non-empty; UMImage is built from that string with
        // the activity.
        if (!TextUtils.isEmpty(pic)) {
            action.withMedia(new UMImage(activity, pic));
        }
        // open shows the panel; the callback only logs success, error or cancel, so callers
        // receive no result.
        action.open();
    }
}
