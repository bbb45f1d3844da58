/*
 * Fetches a teacher's comments by sending a CommentsListParamBean to WeiKeAPI.getTeacherComments
 * and returns an Observable of TeacherCommentsResultBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.CommentsListParamBean;
import cn.com.garlevel.weike.http.result.TeacherCommentsResultBean;

import rx.Observable;

public class TeacherCommentsPresenter {

    public Observable<TeacherCommentsResultBean> getTeacherComments(CommentsListParamBean paramBean) {
        // FlatMap's type is inferred from this method's return type.
        return APIManager.getAPI(WeiKeAPI.class)
                .getTeacherComments(paramBean)
                .flatMap(new FlatMap<>());
    }
}
