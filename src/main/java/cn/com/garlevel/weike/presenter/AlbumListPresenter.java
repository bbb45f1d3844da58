/*
 * Fetches the album list for the given parameters from the WeiKeAPI service and returns it as an
 * Observable of AlbumListResultBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.AlbumListParamBean;
import cn.com.garlevel.weike.http.result.AlbumListResultBean;

import rx.Observable;

/**
 * <P>描述：相册列表的Presenter
 */
public class AlbumListPresenter {

    /**
     * The raw reply of getAlbumList goes to FlatMap, whose output type is inferred from this
     * method's return type.
     */
    public Observable<AlbumListResultBean> getAlbumList(AlbumListParamBean paramBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getAlbumList(paramBean)
                .flatMap(new FlatMap<>());
    }

}
