/*
 * Shows the student's course list with pull-to-refresh. onCreate builds an adapter that binds each
 * StudentCourseResultBean in data and handles taps. initView sets up the RecyclerView, title bar
 * and row spacing, then attaches a refresh listener. That listener fetches courses off the main
 * thread and swaps data on the main thread. Pull-to-refresh stays enabled only while the first
 * attached row's top is not above the list's top edge. A tap either shows a tip dialog or opens
 * SubModuleActivity, depending on the course's zone and the user's register source.
 */
package cn.com.garlevel.weike.student;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garlevel.common.umeng.UmengAnalyticsUtil;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.common.widget.custom.CustomCommonBar;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.weike.BaseRecyclerViewAdapter;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseFragment;
import cn.com.garlevel.weike.http.param.StudentCourseParamBean;
import cn.com.garlevel.weike.http.result.StudentCourseResultBean;
import cn.com.garlevel.weike.presenter.CoursePresenter;
import cn.com.garlevel.weike.widget.YiXiTipDialog;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StudentWeiKeMainFragment extends WKBaseFragment {

    public static final String TAG = "StudentWeiKeMainFragment";
    RecyclerView recyclerView;
    CustomRefresh refresh;
    /**
     * Null until the first successful refresh, and getItemCount treats null as an empty list.
     */
    private List<StudentCourseResultBean> data;
    private BaseRecyclerViewAdapter adapter;
    private CoursePresenter presenter = new CoursePresenter();
    /**
     * Collects the subscription of each refresh request.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CustomCommonBar bar;
    /**
     * Created on the first blocked tap and reused after that.
     */
    public YiXiTipDialog dialog;


    @Override
    public int getResId() {
        return R.layout.wk_fragment_main;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The adapter reads data when it binds, so a later refresh only has to swap the list and
        // call notifyDataSetChanged.
        adapter = new BaseRecyclerViewAdapter<MainViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new MainViewHolder(inflater.inflate(R.layout.wk_fragment_main_item, parent, false));
            }

            @Override
            public void bindData(MainViewHolder holder, int position) {
                StudentCourseResultBean bean = data.get(position);
                holder.image.setImageURI(Uri.parse(bean.coverUrl));
                holder.title.setText(bean.name);
                // Fills the wk_studynum format string with the course's study count.
                holder.number.setText(String.format(getString(R.string.wk_studynum), bean.numStudy));
                ///1是热门，1是最新
                if (bean.isHot==1) {
                    // A course flagged both hot and new shows the hot icon, because isHot is
                    // checked first.
                    holder.sign.setImageResource(R.mipmap.wk_level1_hot);
                } else if (bean.isNew==1) {
                    holder.sign.setImageResource(R.mipmap.wk_level1_new);
                }
            }

            @Override
            public int getItemCount() {
                return data == null ? 0 : data.size();
            }

            @Override
            public void onItemClick(int position) {
                StudentCourseResultBean bean = data.get(position);
                // Zone-1 courses open only for users whose register source is 1; anyone else gets
                // the tip dialog and no screen is opened.
                if(1  == bean.theZone &&
                        1 != UserManager.getUserRegisterSource()) {

                    if(dialog == null) {
                        dialog = new YiXiTipDialog(getActivity());
                    }
                    dialog.show();

                    return;
                }

                // Reaching this point, theZone 1 with register source 1 gives "1", and every other
                // case gives "0".
                String zonFlag = "0";
                if(1  == bean.theZone
                        && 1 == UserManager.getUserRegisterSource())
                {
                    zonFlag = "1";
                }

                // Records an analytics event tagged with the course name before navigating.
                UmengAnalyticsUtil.event(getActivity(), "weike_minilesson_statistics", ImmutableMap.of("level1", bean.name));

                // SubModuleActivity receives the course id as typeId, its name as title, and the
                // zone flag.
                Intent intent = new Intent(getActivity(), SubModuleActivity.class);
                intent.putExtra("typeId", bean.id);
                intent.putExtra("title", bean.name);
                intent.putExtra("zoneFlag", zonFlag);
                startActivity(intent);
            }
        };
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.wk_recyclerView);
        refresh = (CustomRefresh) view.findViewById(R.id.wk_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bar = (CustomCommonBar) view.findViewById(R.id.wk_bar);

        // The title text is set to 18sp and drawn fake-bold.
        bar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.getTitleView().getPaint().setFakeBoldText(true);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 5dp above and below every row, so neighbouring rows end up 10dp apart.
                outRect.set(0, ScreenUtils.dp2px(getActivity(), 5), 0, ScreenUtils.dp2px(getActivity(), 5));
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // An empty list leaves top at 0 and keeps refresh on. Once the first attached
                // child is pushed partly off the top its top goes negative, which turns refresh
                // off so a downward drag in mid-list does not reload.
                int top = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();
                }
                refresh.setEnabled(top >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        recyclerView.setAdapter(adapter);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends an empty parameter bean; the request runs on the IO scheduler and results
                // come back on the main thread.
                StudentCourseParamBean bean = new StudentCourseParamBean();
                Subscription subscription = presenter
                        .getStudentCourse(bean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<StudentCourseResultBean>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure only stops the spinner, and the list shown before
                                // stays in place.
                                refresh.setRefreshing(false);
                            }

                            @Override
                            public void onNext(List<StudentCourseResultBean> list) {
                                YXLog.i("---", list.toString());
                                // Any scroll in progress is stopped before the data reference is
                                // swapped and the adapter is notified.
                                recyclerView.stopScroll();
                                data = list;
                                adapter.notifyDataSetChanged();
                                refresh.setRefreshing(false);
                            }
                        });
                // Kept in subscriptions together with the earlier refresh requests.
                subscriptions.add(subscription);
            }
        });
        // Called after the adapter and the refresh listener are set, so a refresh started here
        // runs the handler above.
        refresh.autoRefresh();
    }
}
