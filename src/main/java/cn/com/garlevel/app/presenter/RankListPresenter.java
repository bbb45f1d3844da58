/*
 * Fetches the student rank list and checks the response inline with its own Func1 instead of
 * FlatMap, turning a bad result into an HttpError.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.app.http.param.RankListParamBean;
import cn.com.garlevel.app.http.result.RankListResultBean;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.HttpError;

import rx.Observable;
import rx.functions.Func1;

/**
 * 学生排行榜
 */
public class RankListPresenter {

    public Observable<RankListResultBean> getStudentRankList(RankListParamBean paramBean) {
        return APIManager.getAPI(CommonAPI.class)
                .getStudentRankList(paramBean)
                .flatMap(new Func1<RankListResultBean, Observable<RankListResultBean>>() {
                    @Override
                    public Observable<RankListResultBean> call(RankListResultBean bean) {
                        // A response fails when code is non-zero or data is null. For example,
                        // code 0 with no data still becomes an HttpError carrying code 0 and the
                        // server msg, so subscribers get onError instead of an empty bean.
                        if (bean.code != 0 || bean.data == null) {
                            return Observable.error(new HttpError(bean.code, bean.msg));
                        }
                        // On success the whole bean, not just its data, is passed on.
                        return Observable.just(bean);
                    }
                });
    }
}
