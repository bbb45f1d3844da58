/*
 * Queries WeiKeAPI.findWordByAccountId and returns the result as an Observable of a list of
 * FindWordReasultBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.FindWordParamBean;
import cn.com.garlevel.weike.http.result.FindWordReasultBean;

import java.util.List;

import rx.Observable;

/**
 * <P>描述：课堂收藏最新微课
 */
public class FindWordPresenter {
    /**
     * Mirrors the FindWordIdsPresenter chain, using the FindWord parameter and result beans
     * instead.
     */
    public Observable<List<FindWordReasultBean>> findWordByAccountId(FindWordParamBean findWordParamBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .findWordByAccountId(findWordParamBean)
                .flatMap(new FlatMap<List<FindWordReasultBean>>());
    }

}
