/*
 * Turns a push message into a system notification whose tap opens a screen chosen by the message's
 * page type. displayNotificationMessage first asks getIntent for the target Intent and stops
 * silently when it is null, which happens when the target class cannot be loaded by name. It then
 * picks title and large icon by student or teacher variant, wraps the intent in a PendingIntent
 * and posts through a NotificationManagerCompat created on first use. getIntent reads extra values
 * from the JSON string in pushData.params for page types 2, 4, 6, 9 and 10.
 */
package cn.com.garlevel.push.message

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity
import cn.com.garlevel.common.utils.log.YXLog
import cn.com.garlevel.push.R
import cn.com.garlevel.push.bean.PushData
import cn.com.garlevel.user.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Random

/**
 * description : 信息发送类
 */
class NotificationMessage(val context: Context) {
    /**
     * Null until the first notification is posted, then reused for every later one.
     */
    private var notificationManager: NotificationManagerCompat? = null

    /**
     * 显示通知栏消息
     */
    fun displayNotificationMessage(pushData: PushData) {
        YXLog.d(TAG, "displayNotificationMessage() called with: pushMsg = [$pushData]")
        // A null intent means no target class was found, so nothing is posted.
        val intent = getIntent(pushData)
        if (intent == null) {
            return
        }
        // Title and large icon follow the same student-or-teacher check, so each variant shows its
        // own pair.
        val title = if (UserManager.isStudentApp()) {
            "练恋英语"
        } else "Facetalk"
        val msg = pushData.msg
        //创建随机的notifyId
        val notifyId = Random().nextInt(Int.MAX_VALUE)

        val largeIconId = if (UserManager.isStudentApp()) {
            R.drawable.ic_launcher_student
        } else R.drawable.ic_launcher_teacher

        //新建一个PendingIntent对象
        val pi =
            PendingIntent.getActivity(
                context,
                notifyId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        val builder = NotificationCompat.Builder(context, "").setAutoCancel(true)
            .setDefaults(0xffffffff.toInt()).setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, largeIconId))

        val notify: Notification = builder.setTicker(title)
            .setContentTitle(title)
            .setContentText(msg)
            .setContentIntent(pi)
            .build()
        if (notificationManager == null) {
            //创建一个NotificationManager
            notificationManager = NotificationManagerCompat.from(context)
        }
        // notifyId is random per call, so each push shows as a separate entry instead of replacing
        // the last one; the same value was the PendingIntent request code, so FLAG_UPDATE_CURRENT
        // only updates this notification's intent and not another's.
        notificationManager!!.notify(notifyId, notify)
    }

    /**
     * 生成跳转的intent
     */
    private fun getIntent(pushData: PushData): Intent? {
        // Branches fill in cls and extras; the class is attached at the end, and a branch that
        // leaves cls null makes the method return null.
        val intent = Intent()
        var cls: Class<*>? = null
        //消息跳转类型
        when (pushData.pageType) {
            // Class.forName resolves the main screen at run time; if it is absent the exception is
            // only printed and cls stays null.
            1, 3, 5, 13 -> {
                try {
                    cls = if (UserManager.isTeacherApp()) {
                        Class.forName("cn.com.garlevel.teacher.TeacherMainActivity")
                    } else {
                        Class.forName("cn.com.garlevel.student.StudentMainActivity")
                    }
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            2, 6 -> {
                try {
                    cls = Class.forName("cn.com.garlevel.weike.activities.TeacherDetailsActivity")
                    // Only ClassNotFoundException is caught, so bad JSON, a missing teacherId or a
                    // non-numeric value throws to the caller; e.g. params {"teacherId":"42"} gives
                    // teacher_id 42.
                    val jsonObject = Gson().fromJson(pushData.params, JsonObject::class.java)
                    intent.putExtra("teacher_id", jsonObject.get("teacherId").asString.toInt())
                    intent.putExtra("student_id", UserManager.getUserId())
                    intent.putExtra("teacher_details_type", 0)
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            4 -> {
                // The web page class is referenced directly, so this branch has no try; its JSON
                // reads throw straight out if jumpUrl or messageId is missing.
                cls = GarleVelCommonWebViewActivity::class.java
                val jsonObject = Gson().fromJson(pushData.params, JsonObject::class.java)
                intent.putExtra("pagerTitle", pushData.msg)
                intent.putExtra("pagerUrl", jsonObject.get("jumpUrl").asString)
                intent.putExtra("messageId", jsonObject.get("messageId").asInt)
            }
            7 -> {
                try {
                    cls = Class.forName("com.chat.SysInfoActivity")
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            8 -> {
                try {
                    cls = Class.forName("cn.com.garlevel.student.activities.StudentCourseActivity")
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            9 -> {
                try {
                    cls = Class.forName("cn.com.garlevel.weike.student.SubModuleActivity")
                    val jsonObject = Gson().fromJson(pushData.params, JsonObject::class.java)
                    // mc1Id and mc2Id arrive as strings and are parsed to Int, whereas mc1Title is
                    // passed on as text.
                    intent.putExtra("typeId", jsonObject.get("mc1Id").asString.toInt())
                    intent.putExtra("title", jsonObject.get("mc1Title").asString)
                    intent.putExtra("courseId", jsonObject.get("mc2Id").asString.toInt())
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            10 -> {
                try {
                    cls = Class.forName("cn.com.garlevel.weike.student.PPTDetailActivity")
                    val jsonObject = Gson().fromJson(pushData.params, JsonObject::class.java)
                    intent.putExtra("courseId", jsonObject.get("mc3Id").asString.toInt())
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            11 -> {
                try {
                    cls = if (UserManager.isTeacherApp()) {
                        Class.forName("cn.com.garlevel.teacher.TeacherMainActivity")
                    } else {
                        Class.forName("cn.com.garlevel.student.StudentMainActivity")
                    }
                    // Only this branch sets flags: NEW_TASK plus CLEAR_TOP reuse an existing main
                    // screen by clearing screens above it, paired with goto_type 1; setClass is
                    // repeated at the end with the same class.
                    intent.setClass(context, cls)
                    intent.putExtra("goto_type", 1)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            else -> try {
                // Any page type not listed, including 12, falls back to the main screen of the
                // current variant.
                cls = if (UserManager.isTeacherApp()) {
                    Class.forName("cn.com.garlevel.teacher.TeacherMainActivity")
                } else {
                    Class.forName("cn.com.garlevel.student.StudentMainActivity")
                }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }

        if (cls == null) {
            return null
        }
        intent.setClass(context, cls)
        return intent
    }

    companion object {
        private const val TAG = "NotificationMessage"
    }
}
