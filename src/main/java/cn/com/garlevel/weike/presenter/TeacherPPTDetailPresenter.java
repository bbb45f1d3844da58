/*
 * Loads a PPT document for preview by calling getStudentCoursePPTByCourseId, the same endpoint
 * CoursePPTPresenter uses, and unwraps the BaseResultBean envelope inline with the same logic.
 * Each envelope becomes a new Observable. That Observable emits the envelope's data and completes
 * on success, or fails with an HttpError built from the envelope's code and message.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.BaseResultBean;
import cn.com.garlevel.common.http.HttpError;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.CoursePPTParamBean;
import cn.com.garlevel.weike.http.result.StudentPPTBean;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * <P>描述：预览文档
 */
public class TeacherPPTDetailPresenter {

    public Observable<StudentPPTBean> getTeacherPPTDetail(CoursePPTParamBean pptParamBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getStudentCoursePPTByCourseId(pptParamBean)
                .flatMap(new Func1<BaseResultBean<StudentPPTBean>, Observable<StudentPPTBean>>() {
                    @Override
                    public Observable<StudentPPTBean> call(final BaseResultBean<StudentPPTBean> teacherPPTDetailBeanBaseResultBean) {
                        // Observable.create runs the code check only when the inner Observable is
                        // subscribed, which flatMap does for each envelope.
                        return Observable.create(new Observable.OnSubscribe<StudentPPTBean>() {
                            @Override
                            public void call(Subscriber<? super StudentPPTBean> subscriber) {
                                // Code 0 is the only success case: data is emitted as it is, even
                                // when null, and then onCompleted follows.
                                if (teacherPPTDetailBeanBaseResultBean.code == 0) {
                                    subscriber.onNext(teacherPPTDetailBeanBaseResultBean.data);
                                    subscriber.onCompleted();
                                } else {
                                    // For any other code, for example 5, the stream ends with
                                    // HttpError(5, msg) and nothing is emitted.
                                    subscriber.onError(new HttpError(teacherPPTDetailBeanBaseResultBean.code, teacherPPTDetailBeanBaseResultBean.msg));
                                }
                            }
                        });
                    }
                });
    }

}
