/*
 * Pushed message stored as a row of the receive_data table and keyed by msgId, with its sender
 * fields, target page and timestamp. toString gives fastjson text built from its getters, usable
 * for logging or passing on.
 */
package com.ll.data;

import com.alibaba.fastjson.JSON;
import com.ll.utils.annotation.sqlite.Id;
import com.ll.utils.annotation.sqlite.Table;

/**
 * 推送来的消息
 * extras = {"msg":"...","uid":"","page_type":4,"nickname":"","time":1427421840000,"icon":"...","urlwatson":""}
 */
@Table(name = "receive_data")
public class ReceiveData extends UtilData {

    private static final long serialVersionUID = 1L;

    /**
     * DbUtil makes this the primary key column, so saving a message with an existing msgId
     * replaces that row instead of adding one.
     */
    @Id
    private String msgId;
    /** 接收者的账号id */
    private int accoundId;
    private String msg;
    /** 打开的页面：1、5 首页，2 老师详情，4 系统消息 */
    private int pageType;
    private String uid;
    private String nickname;
    /**
     * Epoch milliseconds, matching the 13-digit time in the sample extras.
     */
    private long time;
    private String icon;
    /**
     * Stored as a TEXT column like the other String fields.
     */
    private String urlwatson;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getAccoundId() {
        return accoundId;
    }

    public void setAccoundId(int accoundId) {
        this.accoundId = accoundId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrlwatson() {
        return urlwatson;
    }

    public void setUrlwatson(String urlwatson) {
        this.urlwatson = urlwatson;
    }

    @Override
    public String toString() {
        // Serializes through the getters, so each bean property appears as a JSON key.
        return JSON.toJSONString(this);
    }
}
