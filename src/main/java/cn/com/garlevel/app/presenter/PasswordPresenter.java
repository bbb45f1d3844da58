/*
 * Changes the login password of the current user. Both the old and the new password are hashed
 * with CodeUtil.sha256Encode before they go into the request, which then passes through FlatMap.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.common.utils.CodeUtil;
import cn.com.garlevel.user.UserManager;

import java.util.HashMap;

import rx.Observable;

/**
 * 修改登录密码
 */
public class PasswordPresenter {

    public Observable<Object> changePassword(String oldPassword, String newPassword) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        // The plain passwords never enter the map; only their hashes are sent, together with the
        // uid read at call time.
        params.put("oldPassword", CodeUtil.sha256Encode(oldPassword));
        params.put("newPassword", CodeUtil.sha256Encode(newPassword));
        return APIManager.getAPI(CommonAPI.class)
                .changePassword(params)
                .flatMap(new FlatMap<Object>());
    }
}
