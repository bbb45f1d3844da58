/*
 * A Retrofit interface for the IM backend. Each method POSTs its parameter object as the request
 * body to a fixed path and returns an rx Observable. Most responses are wrapped in BaseResultBean,
 * and IMPresenter unwraps them. getGroupLogo returns a raw JsonObject instead. As with other
 * Retrofit rx Observables, no request is made until something subscribes.
 */
package com.im.http;

import cn.com.garlevel.common.http.BaseResultBean;

import com.google.gson.JsonObject;
import com.im.http.param.ApplyAddGroupParamBean;
import com.im.http.param.ApplyGroupStatusParamBean;
import com.im.http.param.AppointmentListParamBean;
import com.im.http.param.AvatarNicknameParamBean;
import com.im.http.param.DeleteFromChatGroupParamBean;
import com.im.http.param.GroupBaseInfoParamBean;
import com.im.http.param.GroupDetailParamBean;
import com.im.http.param.MembersBaseInfoParamBean;
import com.im.http.param.MsgBackupParamBean;
import com.im.http.param.SearchGroupParamBean;
import com.im.http.param.SysInfoParamBean;
import com.im.http.param.UserByIdParamBean;
import com.im.http.result.ApplyGroupStatusResultBean;
import com.im.http.result.AppointmentListResultBean;
import com.im.http.result.AvatarNicknameResultBean;
import com.im.http.result.GroupBaseInfoResultBean;
import com.im.http.result.GroupDetailResultBean;
import com.im.http.result.ImBackupMsgListBean;
import com.im.http.result.MembersBaseInfoResultBean;
import com.im.http.result.MyGroupResultBean;
import com.im.http.result.SearchGroupResultBean;
import com.im.http.result.SysInfoResultBean;
import com.im.http.result.UserByIdResultBean;
import com.im.http.result.UserListBean;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface IMAPI {

    // ----------------------------------------------------------------------------------------------
    // 群组
    // ----------------------------------------------------------------------------------------------

    /**
     * 按群名称或群号搜索群
     */
    @POST("/im/group/search")
    Observable<BaseResultBean<SearchGroupResultBean>> getSearchGroup(@Body SearchGroupParamBean paramBean);

    /**
     * 老师加入的群
     */
    @POST("/im/group/myList")
    Observable<BaseResultBean<MyGroupResultBean>> getMyGroupList(@Body HashMap<String, Object> params);

    /**
     * The group is looked up by the groupId field, not emGroupId as in the other group calls.
     */
    @POST("/im/group/detail")
    Observable<BaseResultBean<GroupDetailResultBean>> getGroupDetail(@Body GroupDetailParamBean paramBean);

    /**
     * The current user's join request state; the meaning of the status codes is listed on
     * ApplyGroupStatusResultBean.
     */
    @POST("/im/group/applyStatus")
    Observable<BaseResultBean<ApplyGroupStatusResultBean>> getApplyGroupStatus(@Body ApplyGroupStatusParamBean paramBean);

    /**
     * Sends a join request; the payload type is Object, so callers only use success or error.
     */
    @POST("/im/group/apply")
    Observable<BaseResultBean<Object>> applyAddGroup(@Body ApplyAddGroupParamBean paramBean);

    /**
     * Returns the group's number (chatGroupNo) for a Hyphenate group id.
     */
    @POST("/im/group/baseInfo")
    Observable<BaseResultBean<GroupBaseInfoResultBean>> getGroupBaseInfo(@Body GroupBaseInfoParamBean paramBean);

    /**
     * 退出群聊
     */
    @POST("/im/group/quit")
    Observable<BaseResultBean<Object>> deleteFromChatGroup(@Body DeleteFromChatGroupParamBean paramBean);

    /**
     * One page of group members, using pageIndex and pageSize from the parameter bean.
     */
    @POST("/im/group/members")
    Observable<BaseResultBean<MembersBaseInfoResultBean>> getMembersBaseInfo(@Body MembersBaseInfoParamBean paramBean);

    /**
     * 群头像 {groupId} -> {logo}
     */
    @POST("/im/group/logo")
    Observable<JsonObject> getGroupLogo(@Body HashMap<String, Object> params);

    // ----------------------------------------------------------------------------------------------
    // 用户
    // ----------------------------------------------------------------------------------------------

    @POST("/im/user/byId")
    Observable<BaseResultBean<UserByIdResultBean>> getUserById(@Body UserByIdParamBean paramBean);

    /**
     * Nickname and avatar URL of a one-to-one peer, by numeric user id.
     */
    @POST("/im/user/avatarNickname")
    Observable<BaseResultBean<AvatarNicknameResultBean>> getAvatarNickname(@Body AvatarNicknameParamBean paramBean);

    // ----------------------------------------------------------------------------------------------
    // 消息
    // ----------------------------------------------------------------------------------------------

    /**
     * 预约消息
     */
    @POST("/im/appointment/messages")
    Observable<BaseResultBean<AppointmentListResultBean>> getAppointmentList(@Body AppointmentListParamBean paramBean);

    /**
     * 系统消息（最新的在前）
     */
    @POST("/im/sysInfo/list")
    Observable<BaseResultBean<List<SysInfoResultBean>>> getSysInfoList(@Body SysInfoParamBean paramBean);

    /**
     * 有聊天记录备份的聊天对象
     */
    @POST("/im/backup/users")
    Observable<BaseResultBean<List<UserListBean>>> getMsgBackupUserList(@Body MsgBackupParamBean paramBean);

    /**
     * 与某人的聊天记录备份
     */
    @POST("/im/backup/messages")
    Observable<BaseResultBean<ImBackupMsgListBean>> getMsgBackupMsgList(@Body MsgBackupParamBean paramBean);
}
