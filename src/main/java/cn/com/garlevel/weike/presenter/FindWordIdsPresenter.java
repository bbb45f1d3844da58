/*
 * Queries WeiKeAPI.findWordIdsByAccountId with a FindWordIdsParamBean and returns the result as an
 * Observable of a list of FindWordIdsReasultBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.FindWordIdsParamBean;
import cn.com.garlevel.weike.http.result.FindWordIdsReasultBean;

import java.util.List;

import rx.Observable;

/**
 * <P>描述：课堂收藏最新微课
 */
public class FindWordIdsPresenter {

    /**
     * The parameter goes to the API unchanged, and FlatMap is typed explicitly with the list type,
     * so the chain yields exactly the method's type.
     */
    public Observable<List<FindWordIdsReasultBean>> findWordIdsByAccountId(FindWordIdsParamBean findWordIdsByAccountIdPresenter) {
        return APIManager.getAPI(WeiKeAPI.class)
                .findWordIdsByAccountId(findWordIdsByAccountIdPresenter)
                .flatMap(new FlatMap<List<FindWordIdsReasultBean>>());
    }
}
