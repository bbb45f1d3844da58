/*
 * Loads the teacher-side PPT list for a course through WeiKeAPI.getCourseTeacherByCourseId and
 * returns it as an Observable of a list of CoursePPTTeacherResultBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.CoursePPTTeacherParamBean;
import cn.com.garlevel.weike.http.result.CoursePPTTeacherResultBean;

import java.util.List;

import rx.Observable;

/**
 * <P>描述：教师课程列表的PPT
 */
public class CoursePPTTeacherPresenter {

    /**
     * FlatMap's element type is inferred from the return type, so changing the return type also
     * changes what FlatMap is declared to produce.
     */
    public Observable<List<CoursePPTTeacherResultBean>> getCourseTeacherByCourseId(CoursePPTTeacherParamBean pptTeacherParamBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getCourseTeacherByCourseId(pptTeacherParamBean)
                .flatMap(new FlatMap<>());
    }
}
