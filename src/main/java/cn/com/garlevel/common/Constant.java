/*
 * Holds app-wide constants. The server host, ports, upload and file locations and an app id are
 * read from JVM system properties once, when each nested class is first loaded, with fixed
 * defaults otherwise. Page addresses are built from BASE_URL and carry %s placeholders for
 * String.format.
 */
package cn.com.garlevel.common;

/**
 * 常量
 */
public final class Constant {

    /**
     * 服务器地址：系统属性 garlevel.server 指定主机（默认本机），garlevel.port 指定HTTP端口，garlevel.socket.port 指定socket端口
     */
    public static final class Net {
        private static final String HOST = System.getProperty("garlevel.server", "127.0.0.1");
        public static final String BASE_URL = "http://" + HOST + ":" + System.getProperty("garlevel.port", "8090") + "/";
        public static final String SOCKET_ADDRESS = HOST;
        /**
         * Integer.getInteger also returns the default when the property is set but is not a
         * number.
         */
        public static final int SOCKET_PORT = Integer.getInteger("garlevel.socket.port", 14000);
        /** 七牛上传的地址（host:port/path，http），系统属性 garlevel.upload 指定，默认本机后台的 /qiniu/up */
        public static final String UPLOAD_HOST = System.getProperty("garlevel.upload",
                HOST + ":" + System.getProperty("garlevel.port", "8090") + "/qiniu/up");
        /** 上传文件的下载地址（文件key前的部分），系统属性 garlevel.files 指定，默认本机后台的 /files/ */
        public static final String FILE_HOST = System.getProperty("garlevel.files", BASE_URL + "files/");
    }

    /**
     * H5页面
     */
    public static final class H5 {
        /**
         * Format these with values in placeholder order, e.g. String.format(SHARE_HOMEWORK_URL,
         * hid). Two-value pages such as SHARE_TEACHER_URL take uid, then tid.
         */
        public static final String TEACHER_ABOUT_US_URL = Net.BASE_URL + "h5/teacher/about.html?version=%s";
        public static final String STUDENT_ABOUT_US_URL = Net.BASE_URL + "h5/student/about.html?version=%s";
        public static final String TEACHER_FAQ_URL = Net.BASE_URL + "h5/teacher/faq.html";
        public static final String TEACHER_USER_AGREEMENT_URL = Net.BASE_URL + "h5/teacher/agreement.html";
        public static final String STUDENT_USER_AGREEMENT_URL = Net.BASE_URL + "h5/student/agreement.html";
        public static final String STUDENT_THE_ZONE_SUMMARY_URL = Net.BASE_URL + "h5/student/zone.html?uid=%s&courseId=%s";
        public static final String TEACHER_INVITE_PEOPLE_URL = Net.BASE_URL + "h5/teacher/invite.html?uid=%s";
        public static final String SHARE_TEACHER_URL = Net.BASE_URL + "h5/share/teacher.html?uid=%s&tid=%s";
        public static final String SHARE_HOMEWORK_URL = Net.BASE_URL + "h5/share/homework.html?hid=%s";
        public static final String SHARE_STUDENT_HOMEWORK_URL = Net.BASE_URL + "h5/share/student_homework.html?hid=%s&sid=%s";
    }

    /**
     * 第三方
     */
    public static final class ThirdParty {
        /**
         * 环信用户名前缀
         */
        public static final String USER_PREW = "ll_";
        /**
         * Bugly（升级检查）的 App ID，系统属性 garlevel.bugly 指定
         */
        public static final String BUGLY_APP_ID = System.getProperty("garlevel.bugly", "garlevel");
    }

    /**
     * 图片选择
     */
    public static final class ImageSelector {
        /**
         * Upper limit on the number of images picked in one selection.
         */
        public static final int IMAGE_MAX = 9;
    }
}
