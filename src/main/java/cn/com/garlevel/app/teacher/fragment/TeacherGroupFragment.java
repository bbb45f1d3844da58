/*
 * Lists the chat groups of the logged-in teacher in a pull-to-refresh RecyclerView. initView
 * builds an adapter that reads the shared list field, then calls autoRefresh on the refresh view;
 * the list itself is requested only from the refresh listener, through getTeacherGroupList. Each
 * response replaces the list contents on the main thread. Tapping a row opens the chat component
 * for that group.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.result.TeacherGroupResultBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.BaseRecyclerViewAdapter;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.user.UserManager;

import com.im.adapter.viewholder.SeachGroupViewHolder;
import com.im.utils.IMGroupUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeacherGroupFragment extends AppBaseFragment {

  private RecyclerView group_recyclerView;
  private LinearLayoutManager linearLayoutManager;
  private BaseRecyclerViewAdapter adapter;
  /**
   * The adapter reads this list directly, so responses refill it in place with clear and addAll
   * instead of assigning a new list.
   */
  private List<TeacherGroupResultBean.ChatGroupListBean> list = new ArrayList<>();
  private CustomRefresh group_refresh;
  private HomeworkPresenter presenter = new HomeworkPresenter();

  @Override public int getResId() {
    return R.layout.fragment_teacher_group;
  }

  @Override public void initView(View rootView) {
    super.initView(rootView);

    adapter = new BaseRecyclerViewAdapter<SeachGroupViewHolder>() {
      @Override public int getItemCount() {
        return list == null ? 0 : list.size();
      }

      @Override public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater,
          ViewGroup container) {
        int res = R.layout.im_search_group_item;

        View itemView = LayoutInflater.from(container.getContext())
            .inflate(res, container, false);
        return new SeachGroupViewHolder(itemView);

      }

      @Override public void bindData(SeachGroupViewHolder holder, int position) {
        TeacherGroupResultBean.ChatGroupListBean item = list.get(position);
        holder.tv_group_name.setText(item.groupName);
        // The group icon is chosen from the group name through IMGroupUtil, not from a field of
        // the item.
        IMGroupUtil.getInstance().setGroupIcon(getContext(),item.groupName,holder.civ_avatar);
      }

      @Override public void onItemClick(int position) {

        TeacherGroupResultBean.ChatGroupListBean item = list.get(position);

        // userId carries the group's emGroupId, and chatType 2 marks the chat as a group chat for
        // the "im_ChatActivity" component.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("userId", item.emGroupId);
        maps.put("chatType", 2);//群聊
        maps.put("groupName", item.groupName);

        ComponentManager.getInstance()
            .startActivity(getActivity(), "im_ChatActivity", maps);
      }
    };

    group_refresh = (CustomRefresh)rootView. findViewById(R.id.group_refresh);
    group_recyclerView = (RecyclerView) rootView.findViewById(R.id.group_recyclerView);


    linearLayoutManager = new LinearLayoutManager(getActivity());

    group_recyclerView.setLayoutManager(linearLayoutManager);
    group_recyclerView.setAdapter(adapter);

    group_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        getTeacherGroupList();
      }
    });
    // Starts refreshing as soon as the view is built; no other call in this class loads the
    // groups.
    group_refresh.autoRefresh();

  }

  //获取老师群组
  private void getTeacherGroupList() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("teacherId", UserManager.getUserId());

    // The request runs on the io scheduler and its result is delivered on the main thread, where
    // the adapter and refresh view are updated. It is registered through addSubscription.
    addSubscription(presenter.getTeacherGroupList(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<TeacherGroupResultBean>() {
          // On failure the previous rows stay, and only the scroll and the refresh indicator are
          // stopped.
          @Override public void onError(Throwable e) {
            group_recyclerView.stopScroll();
            group_refresh.setRefreshing(false);
          }

          @Override public void onNext(TeacherGroupResultBean baseResult) {
            // A null result or a null group list keeps the old rows, while an empty list clears
            // them.
            if (baseResult != null && baseResult.chatGroupList != null) {
              list.clear();
              list.addAll(baseResult.chatGroupList);
              adapter.notifyDataSetChanged();
            }
            // Both onNext and onError end with these two calls, so the refresh indicator stops
            // whether or not the data changed.
            group_recyclerView.stopScroll();
            group_refresh.setRefreshing(false);
          }

          @Override public void onCompleted() {

          }
        }));
  }

}
