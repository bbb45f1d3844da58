/*
 * Static holder for one JSON string. It is written when a call starts and set to null on logout.
 */
package cn.com.garlevel.talk;

/**
 * 发起通话时带入通话模块的数据（json：courseId、courseName、courseTypeName、weikeZipFileUrl、WeiKeUrl），
 * 通话中的涂鸦和知识点从这里取当前课程
 */
public class TransferDataDelegate {

    private static String talkTransferData;

    public static String getTalkTransferData() {
        return talkTransferData;
    }

    public static void setTalkTransferData(String data) {
        talkTransferData = data;
    }
}
