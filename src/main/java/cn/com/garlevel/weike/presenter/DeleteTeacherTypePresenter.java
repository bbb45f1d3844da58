/*
 * Asks the WeiKeAPI service to delete a teacher's course type and returns the reply as an
 * Observable of String.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.DeleteTeacherTypeParamBean;

import rx.Observable;

/**
 * <P>描述：删除教师对应的课程类型
 */
public class DeleteTeacherTypePresenter {
    /**
     * FlatMap is typed explicitly as String here instead of using the diamond form, which matches
     * the declared return type.
     */
    public Observable<String> getDeleteTeacherType(DeleteTeacherTypeParamBean deleteTeacherTypeParamBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getDeleteTeacherType(deleteTeacherTypeParamBean)
                .flatMap(new FlatMap<String>());
    }

}
