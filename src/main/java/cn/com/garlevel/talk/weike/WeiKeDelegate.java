/*
 * Static entry points for a weike call. startWeikeDoodle stores the peer number and name in static
 * fields, reads weikeZipFileUrl from the shared talk transfer JSON, asks PPTDownloadManager how
 * many pictures that URL has, and starts doodling with that count. startChatActivity later reuses
 * the stored number and name to open the chat screen, so it does nothing until a non-empty number
 * has been stored. The knowledge list adapter also reads mNumber when it sends a message.
 */
package cn.com.garlevel.talk.weike;

import android.app.Activity;
import android.app.Application;

import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.download.ppt.PPTDownloadManager;
import cn.com.garlevel.common.utils.StrUtil;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.talk.TransferDataDelegate;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvabex.cloud.jusdoodle.DoodleDelegate;

import java.util.HashMap;

public class WeiKeDelegate {

    /**
     * Peer number as decimal text, written by startWeikeDoodle and read when opening chat or
     * sending knowledge messages.
     */
    public static String mNumber;
    public static String mPeerName;

    public static void init(Application application) {
        DoodleDelegate.init(application);
    }

    /**
     * 进入聊天页面
     * @param activity
     */
    public static void startChatActivity(final Activity activity) {
        try {
            if (StrUtil.notEmptyOrNull(mNumber)) {
                HashMap<String, Object> map = new HashMap<>();
                // Integer.parseInt throws NumberFormatException on non-numeric text such as "abc";
                // the catch below swallows it, and no chat screen opens.
                map.put("userId", StrUtil.getEaseId(Integer.parseInt(mNumber)));
                map.put("canBack", true);
                map.put("float", true);
                map.put("source", "video");
                map.put("weike", "1");
                map.put("nickName", mPeerName);

                ComponentManager.getInstance().startActivity(activity, "im_ChatActivity", map);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入微课涂鸦
     * @param number
     */
    public static void startWeikeDoodle(String number, final String peerName) {
        YXLog.i("微课通话-WeiKeDelegate - startWeikeDoodle", true);
        // Both fields are stored before the empty check, so a null or empty number still replaces
        // the previous peer.
        mNumber = number;
        mPeerName = peerName;

        try {
            if (StrUtil.notEmptyOrNull(mNumber)) {
                YXLog.i("微课通话-WeiKeDelegate - startWeikeDoodle 可以启动", true);
                //获取课件地址
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(TransferDataDelegate.getTalkTransferData(), JsonObject.class);
                YXLog.i("微课通话-WeiKeDelegate - startWeikeDoodle talkTransferData:" + TransferDataDelegate.getTalkTransferData() + " - jsonObject:" + jsonObject, true);
                // A missing weikeZipFileUrl key makes get return null, and the call throws. Null
                // transfer data makes jsonObject null. Either failure lands in the generic catch,
                // and the doodle is not started.
                String courseUrl = jsonObject.get("weikeZipFileUrl").getAsString();
                YXLog.i("微课通话-WeiKeDelegate - startWeikeDoodle weikeZipFileUrl:" + courseUrl, true);

                int courseNum = PPTDownloadManager.getInstance().getPPTPictureNum(courseUrl);
                YXLog.i("微课通话-WeiKeDelegate - startWeikeDoodle 课件num:" + courseNum, true);
                DoodleDelegate.startDoodle(courseNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
