/*
 * Shows three tabs for the course named in the shared talk transfer JSON: words, sentences and
 * sentence patterns. Once the activity exists, it finds the tab layout and pager, then requests
 * word ids for that courseId and the current user on an IO thread. The result is handled on the
 * main thread. There one Bundle of ids becomes the arguments of all three child fragments, and the
 * pages, page adapter and tabs are built from it. If courseId is absent or the request fails, no
 * pages are built.
 */
package cn.com.garlevel.talk.weike;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garlevel.talk.TransferDataDelegate;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.weike.http.param.FindWordIdsParamBean;
import cn.com.garlevel.weike.http.result.FindWordIdsReasultBean;
import cn.com.garlevel.weike.presenter.FindWordIdsPresenter;
import cn.com.ll.call.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WeikeKnowledgeFragment extends Fragment {

    private WeikeKnowledgeWordFragment wordFragment;
    private WeikeKnowledgeSentenceFragment sentenceFragment;
    private WeikeKnowledgeSentencePatternFragment sentencePatternFragment;
    private TabLayout tabLayout;
    private ViewPager viewpager;
    private WeikeKnowledgePageAdapter adapter;
    /**
     * Null until the request's onNext runs; then filled in tab order: word, sentence, pattern.
     */
    private ArrayList<KnowledgePage> knowledgePages;

    private FindWordIdsPresenter fwiPresenter = new FindWordIdsPresenter();
    private CompositeSubscription subscriptions = new CompositeSubscription();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wk_fr_wk_knowledge, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to run first, because the request callback uses tabLayout and viewpager.
        initView();
        initData();
    }

    private void initView() {
        // getView() is the layout already returned by onCreateView, which runs before
        // onActivityCreated.
        tabLayout = (TabLayout) getView().findViewById(R.id.tabLayout);
        viewpager = (ViewPager) getView().findViewById(R.id.viewpager);
    }

    private void initData() {
        requestFindWordIds();
    }

    /**
     * 微课知识讲讲-获取单词和句子Id
     */
    private void requestFindWordIds() {
        FindWordIdsParamBean findWordIdsParamBean = new FindWordIdsParamBean();
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(TransferDataDelegate.getTalkTransferData(), JsonObject.class);
        // Without transfer data or a courseId, no request is made and the pager is left without an
        // adapter.
        if (jsonObject != null && jsonObject.get("courseId") != null) {
            findWordIdsParamBean.courseId = jsonObject.get("courseId").getAsString();
            findWordIdsParamBean.uid = String.valueOf(UserManager.getUserId());

            subscriptions.add(fwiPresenter.findWordIdsByAccountId(findWordIdsParamBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<FindWordIdsReasultBean>>() {
                @Override
                public void onCompleted() {
                }

                // Errors are ignored, so a failed request leaves the screen with no tabs.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(List<FindWordIdsReasultBean> findWordIdsReasultBeen) {
                    ArrayList<Integer> wordIds = new ArrayList<>();
                    // A null or empty result still builds all three tabs, each given an empty
                    // "ids" list.
                    if (findWordIdsReasultBeen != null && findWordIdsReasultBeen.size() > 0) {
                        for (FindWordIdsReasultBean reasultBean : findWordIdsReasultBeen) {
                            wordIds.add(Integer.valueOf(reasultBean.id));
                        }
                    }
                    Bundle bundle = new Bundle();
                    // One Bundle instance is shared by all three fragments, so each reads the same
                    // id list under "ids".
                    bundle.putIntegerArrayList("ids", wordIds);

                    wordFragment = new WeikeKnowledgeWordFragment();
                    sentenceFragment = new WeikeKnowledgeSentenceFragment();
                    sentencePatternFragment = new WeikeKnowledgeSentencePatternFragment();

                    wordFragment.setArguments(bundle);
                    sentenceFragment.setArguments(bundle);
                    sentencePatternFragment.setArguments(bundle);

                    // Titles are Chinese in the student app and English otherwise.
                    KnowledgePage page1 = new KnowledgePage(wordFragment, UserManager.isStudentApp() ? "词汇" : "Vocabulary");
                    KnowledgePage page2 = new KnowledgePage(sentenceFragment, UserManager.isStudentApp() ? "句子" : "Sentence");
                    KnowledgePage page3 = new KnowledgePage(sentencePatternFragment, UserManager.isStudentApp() ? "句型" : "Pattern");

                    knowledgePages = new ArrayList<>(3);
                    knowledgePages.add(page1);
                    knowledgePages.add(page2);
                    knowledgePages.add(page3);

                    adapter = new WeikeKnowledgePageAdapter(getFragmentManager());
                    adapter.setData(knowledgePages);
                    viewpager.setAdapter(adapter);
                    // With three pages, a limit of 3 keeps every page attached, so switching tabs
                    // does not recreate the fragments.
                    viewpager.setOffscreenPageLimit(3);
                    // Runs after setAdapter, so the tabs are built from the adapter's three pages.
                    tabLayout.setupWithViewPager(viewpager);
                }
            }));
        }
    }

    /**
     * Pairs a child fragment with its tab title; the list of these is handed to the page adapter
     * through setData.
     */
    class KnowledgePage {
        public Fragment frg;
        public String title;

        public KnowledgePage(Fragment frg, String title) {
            this.frg = frg;
            this.title = title;
        }

    }

}
