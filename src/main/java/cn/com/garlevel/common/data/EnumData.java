/*
 * Groups four enums that pair an int code with a value: attachment kinds with Chinese display
 * names, refresh event kinds, IM connection states with string keys, and image size suffixes. The
 * two getNameByValue helpers scan values() in declaration order and return the name of the first
 * constant whose code matches, or null when none does.
 */
package cn.com.garlevel.common.data;

public class EnumData {

    /**
     * Codes 0 to 4 follow declaration order, with NONE taking 0 for an item that has no
     * attachment.
     */
    public enum AttachType {
        NONE(0, "无附件"),
        PICTURE(1, "图片"),
        VOICE(2, "语音"),
        VIDEO(3, "视频"),
        FILE(4, "其他文件");

        private int value;
        private String strName;

        private AttachType(int code, String name) {
            value = code;
            strName = name;
        }

        public String strName() {
            return strName;
        }

        public int value() {
            return value;
        }
    }

    /**
     * RefreshEvent 的类型
     */
    public enum RefreshEnum {
        /**
         * Codes start at 1 and increase by one in declaration order.
         */
        VOICE_PLAY(1),
        VIDEO_PLAY(2),
        CLOSE_GROUP_SEARCH(3),
        TALK_OVER(4);

        private int value;

        private RefreshEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum IMEnum {
        IM_STATE_LOGIN_SUCCESS(1, "login_success"),
        IM_STATE_LOGIN_ERROR(2, "login_error"),
        IM_STATE_LOGIN_CONNECTED(3, "login_connected"),
        IM_STATE_USER_REMOVED(4, "user_removed"),
        IM_STATE_CONNECTION_CONFLICT(5, "connection_conflict"),
        IM_STATE_CONNECTION_FAILS(6, "connection_fails"),
        IM_STATE_NET_WORK(7, "net_work");

        private IMEnum(int value, String strName) {
            this.value = value;
            this.strName = strName;
        }

        private int value;
        private String strName;

        public int getValue() {
            return value;
        }

        public String getStrName() {
            return strName;
        }

        /**
         * For example, getNameByValue(5) returns connection_conflict, while any code outside 1 to
         * 7 returns null.
         */
        public static String getNameByValue(int type) {
            for (IMEnum item : IMEnum.values()) {
                if (item.getValue() == type) {
                    return item.getStrName();
                }
            }
            return null;
        }

    }
    /**
     * 图片尺寸枚举
     */
    public enum ImageSizeEnum {
        /**
         * BIG maps to an empty suffix, so getNameByValue(1) returns an empty string while an
         * unknown code such as 4 returns null, and callers must tell those two results apart.
         */
        BIG(1, ""), MIDDLE(2, "?imageView/1/w/440/h/440"), SMALL(3, "?imageView/1/w/120/h/120");
        private ImageSizeEnum(int value, String strName) {
            this.value = value;
            this.strName = strName;
        }

        private int value;
        private String strName;

        public int value() {
            return value;
        }

        public String strName() {
            return strName;
        }

        public static String getNameByValue(int type) {
            for (ImageSizeEnum item : ImageSizeEnum.values()) {
                if (item.value() == type) {
                    return item.strName();
                }
            }
            return null;
        }
    }

}
