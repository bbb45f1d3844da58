package cn.com.garlevel.talk.weike;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garlevel.common.download.ppt.PPTDownloadManager;
import cn.com.garlevel.common.event.KnowledgeClickCollectionEvent;
import cn.com.garlevel.common.weike.WeikeItemBean;
import cn.com.garlevel.talk.TransferDataDelegate;
import cn.com.ll.call.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * 功能：通话中课件的知识点列表，按课件页分组
 */
public abstract class WeikeKnowledgeListFragment extends Fragment {

    public static final int TYPE_WORD = 1;
    public static final int TYPE_SENTENCE = 2;
    public static final int TYPE_SENTENCE_PATTERN = 3;

    private WeikeKnowledgeListAdapter adapter;
    private ArrayList<Integer> ids;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wk_fr_wk_knowledge_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ids = getArguments().getIntegerArrayList("ids");
        adapter = new WeikeKnowledgeListAdapter(getShowData(), ids);
        recyclerView.setAdapter(adapter);
    }

    public abstract int getPageType();

    /**
     * 课件中该类知识点，每页前加一个页码条目
     */
    public ArrayList<WeikeItemBean> getShowData() {
        String url = getPPTDownloadUrl();
        String json = "[]";
        if (url != null) {
            switch (getPageType()) {
                case TYPE_WORD:
                    json = PPTDownloadManager.getInstance().getWordJsonData(url);
                    break;
                case TYPE_SENTENCE:
                    json = PPTDownloadManager.getInstance().getSentenceJsonData(url);
                    break;
                case TYPE_SENTENCE_PATTERN:
                    json = PPTDownloadManager.getInstance().getSentencePatternJsonData(url);
                    break;
            }
        }
        ArrayList<WeikeItemBean> items = new Gson().fromJson(json, new TypeToken<ArrayList<WeikeItemBean>>() {
        }.getType());
        ArrayList<WeikeItemBean> showData = new ArrayList<>();
        if (items == null) {
            return showData;
        }
        TreeSet<Integer> pageNos = new TreeSet<>();
        for (WeikeItemBean item : items) {
            pageNos.add(item.pageNo);
        }
        for (int pageNo : pageNos) {
            WeikeItemBean page = new WeikeItemBean();
            page.itemType = 1;
            page.pageNo = pageNo;
            showData.add(page);
            for (WeikeItemBean item : items) {
                if (item.pageNo == pageNo) {
                    showData.add(item);
                }
            }
        }
        return showData;
    }

    private String getPPTDownloadUrl() {
        JsonObject json = new Gson().fromJson(TransferDataDelegate.getTalkTransferData(), JsonObject.class);
        if (json == null || json.get("weikeZipFileUrl") == null || json.get("weikeZipFileUrl").isJsonNull()) {
            return null;
        }
        return json.get("weikeZipFileUrl").getAsString();
    }

    /**
     * 在知识点弹窗中收藏了知识点
     */
    public void onEvent(KnowledgeClickCollectionEvent event) {
        if (adapter != null && ids != null && !ids.contains(event.id)) {
            ids.add(event.id);
            adapter.refreshData(ids);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
