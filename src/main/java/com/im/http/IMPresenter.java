/*
 * A lazily created singleton that wraps every IMAPI call. Each method gets IMAPI from APIManager
 * on each call and applies FlatMap<T> to the BaseResultBean response, so subscribers receive the
 * payload type T. getGroupLogo is the exception: onErrorReturn turns a failed request into a
 * JsonObject value from HttpError, and the result then passes through NewFlatMap. Each returned
 * Observable is cold, so every subscription repeats the request.
 */
package com.im.http;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.BasePresenter;
import cn.com.garlevel.common.http.FlatMap;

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

import rx.Observable;

/**
 * IM模块的接口：群组、群成员、消息
 */
public class IMPresenter extends BasePresenter {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static IMPresenter instance;

    /**
     * synchronized so that two threads making the first call concurrently still get one shared
     * instance.
     */
    public static synchronized IMPresenter getInstance() {
        if (instance == null) {
            instance = new IMPresenter();
        }
        return instance;
    }

    private IMAPI api() {
        // Not cached here, so each call uses whatever instance APIManager returns at that moment.
        return APIManager.getAPI(IMAPI.class);
    }

    // ----------------------------------------------------------------------------------------------
    // 群组
    // ----------------------------------------------------------------------------------------------

    public Observable<SearchGroupResultBean> getSearchGroup(SearchGroupParamBean paramBean) {
        // FlatMap<T> turns the BaseResultBean<T> stream into a stream of T; how it handles server
        // error codes is decided inside FlatMap.
        return api().getSearchGroup(paramBean).flatMap(new FlatMap<SearchGroupResultBean>());
    }

    public Observable<MyGroupResultBean> getMyGroupList(HashMap<String, Object> params) {
        // The parameters are a free-form map, so the keys must match what /im/group/myList
        // expects.
        return api().getMyGroupList(params).flatMap(new FlatMap<MyGroupResultBean>());
    }

    public Observable<GroupDetailResultBean> getGroupDetail(GroupDetailParamBean paramBean) {
        return api().getGroupDetail(paramBean).flatMap(new FlatMap<GroupDetailResultBean>());
    }

    public Observable<ApplyGroupStatusResultBean> getApplyGroupStatus(ApplyGroupStatusParamBean paramBean) {
        return api().getApplyGroupStatus(paramBean).flatMap(new FlatMap<ApplyGroupStatusResultBean>());
    }

    public Observable<Object> applyAddGroup(ApplyAddGroupParamBean paramBean) {
        // Object payload: subscribers react to completion or error only.
        return api().applyAddGroup(paramBean).flatMap(new FlatMap<Object>());
    }

    public Observable<GroupBaseInfoResultBean> getGroupBaseInfo(GroupBaseInfoParamBean paramBean) {
        return api().getGroupBaseInfo(paramBean).flatMap(new FlatMap<GroupBaseInfoResultBean>());
    }

    public Observable<Object> deleteFromChatGroup(DeleteFromChatGroupParamBean paramBean) {
        // Leaves the group on the backend; like applyAddGroup, only success or error matters.
        return api().deleteFromChatGroup(paramBean).flatMap(new FlatMap<Object>());
    }

    public Observable<MembersBaseInfoResultBean> getMembersBaseInfo(MembersBaseInfoParamBean paramBean) {
        // Paging is driven by the caller through pageIndex and pageSize.
        return api().getMembersBaseInfo(paramBean).flatMap(new FlatMap<MembersBaseInfoResultBean>());
    }

    /**
     * 群头像：返回 {logo}
     */
    public Observable<JsonObject> getGroupLogo(HashMap<String, Object> params) {
        // With onErrorReturn, a network or HTTP failure does not reach subscribers as onError; it
        // is turned into HttpError's JsonObject and handed to NewFlatMap.
        return api().getGroupLogo(params)
                .onErrorReturn(new HttpError<JsonObject>())
                .flatMap(new NewFlatMap());
    }

    // ----------------------------------------------------------------------------------------------
    // 用户
    // ----------------------------------------------------------------------------------------------

    public Observable<UserByIdResultBean> getUserById(UserByIdParamBean paramBean) {
        return api().getUserById(paramBean).flatMap(new FlatMap<UserByIdResultBean>());
    }

    public Observable<AvatarNicknameResultBean> getAvatarNickname(AvatarNicknameParamBean paramBean) {
        return api().getAvatarNickname(paramBean).flatMap(new FlatMap<AvatarNicknameResultBean>());
    }

    // ----------------------------------------------------------------------------------------------
    // 消息
    // ----------------------------------------------------------------------------------------------

    public Observable<AppointmentListResultBean> getAppointmentList(AppointmentListParamBean paramBean) {
        return api().getAppointmentList(paramBean).flatMap(new FlatMap<AppointmentListResultBean>());
    }

    public Observable<List<SysInfoResultBean>> getSysInfoList(SysInfoParamBean paramBean) {
        // The payload is a list, so FlatMap is typed with List<SysInfoResultBean>.
        return api().getSysInfoList(paramBean).flatMap(new FlatMap<List<SysInfoResultBean>>());
    }

    public Observable<List<UserListBean>> getMsgBackupUserList(MsgBackupParamBean paramBean) {
        // Takes the same MsgBackupParamBean as the message call; otherUserId is left unused here.
        return api().getMsgBackupUserList(paramBean).flatMap(new FlatMap<List<UserListBean>>());
    }

    public Observable<ImBackupMsgListBean> getMsgBackupMsgList(MsgBackupParamBean paramBean) {
        // Both uid and otherUserId must be set to choose the conversation.
        return api().getMsgBackupMsgList(paramBean).flatMap(new FlatMap<ImBackupMsgListBean>());
    }
}
