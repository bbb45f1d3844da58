/*
 * Backed-up chat history with one peer. Each ListBean row implements MultiItemEntity, so a
 * multi-type list adapter can pick the row layout from getItemType, based on who sent it and
 * whether it is text or an image.
 */
package com.im.http.result;

import cn.com.garlevel.user.UserManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 与某人的聊天记录备份
 */
public class ImBackupMsgListBean {
    public List<ListBean> list;

    public static class ListBean implements MultiItemEntity {
        public int fromUserId;
        public int toUserId;
        /** txt：文字 img：图片 */
        public String type;
        /** 文字内容或图片地址 */
        public String content;
        /** 图片的宽高 */
        public SizeBean size;
        public long msgTime;

        /**
         * 1：单聊文字（他） 2：单聊图片（他） 3：单聊文字（我） 4：单聊图片（我）
         */
        @Override
        public int getItemType() {
            // Any type other than "img", including null, counts as text.
            boolean img = "img".equals(type);
            // Compared with the logged-in user's id: logged in as 42, a row from 42 gives 4 for an
            // image and 3 for text, and a row from 7 gives 2 or 1.
            if (fromUserId == UserManager.getUserId()) {
                return img ? 4 : 3;
            }
            return img ? 2 : 1;
        }
    }

    public static class SizeBean {
        /**
         * Given as floats for sizing the image before it loads.
         */
        public float width;
        public float height;
    }
}
