/*
 * Shows one kind of knowledge list (word, sentence or sentence pattern, chosen by the subclass
 * through getPageType) as a RecyclerView grouped by page. On activity creation it reads the JSON
 * for that kind from PPTDownloadManager, keyed by the zip URL taken from the talk transfer data.
 * It groups the entries under page headers and hands them, with the collected-id list from the
 * "ids" argument, to WeikeKnowledgeListAdapter. It stays registered on EventBus from
 * onActivityCreated until onDestroy, so collection events add ids to the shared list and refresh
 * the adapter.
 */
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * 功能：知识点列表
 *
 */
public abstract class WeikeKnowledgeListFragment extends Fragment {

    /**
     * Values returned by getPageType; getShowData picks which JSON to load by them.
     */
    public static final int TYPE_WORD = 1;
    public static final int TYPE_SENTENCE = 2;
    public static final int TYPE_SENTENCE_PATTERN = 3;

    private RecyclerView recyclerView;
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
        // Registration happens before the adapter exists, which is why onEvent checks adapter and
        // ids for null; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This list object is the one the adapter keeps, so additions made here or in the adapter
        // are seen by both.
        ids = getArguments().getIntegerArrayList("ids");
        adapter = new WeikeKnowledgeListAdapter(getShowData(), ids);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the flat list the adapter shows: for entries on pages 3, 1, 3 in the JSON the result
     * is header 1, the page-1 entry, header 3, then both page-3 entries in their JSON order.
     */
    public ArrayList<WeikeItemBean> getShowData() {
        ArrayList<WeikeItemBean> showData = new ArrayList<>();
        String jsonArrayStr = "";
        switch (getPageType()) {
            case TYPE_WORD:
                jsonArrayStr = PPTDownloadManager.getInstance().getWordJsonData(getPPTDownloadUrl());
                break;
            case TYPE_SENTENCE:
                jsonArrayStr = PPTDownloadManager.getInstance().getSentenceJsonData(getPPTDownloadUrl());
                break;
            case TYPE_SENTENCE_PATTERN:
                jsonArrayStr = PPTDownloadManager.getInstance().getSentencePatternJsonData(getPPTDownloadUrl());
                break;
        }
        Type listType = new TypeToken<ArrayList<WeikeItemBean>>() {
        }.getType();

        ArrayList<WeikeItemBean> temps = new ArrayList<>();
        temps = new Gson().fromJson(jsonArrayStr, listType);

        // Distinct page numbers, sorted ascending below so headers appear in page order.
        Set<Integer> pageNumSet = new HashSet<>();
        for (WeikeItemBean b : temps) {
            pageNumSet.add(b.pageNo);
        }
        ArrayList<Integer> pageNumList = new ArrayList<>(pageNumSet.size());

        for (int i : pageNumSet) {
            pageNumList.add(i);
        }

        Collections.sort(pageNumList, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return lhs - rhs;
            }
        });
        // Each page gets a header item followed by that page's entries
        for (int i : pageNumList) {
            // Header rows are marked by itemType 1, which the adapter maps to the page-number
            // layout.
            WeikeItemBean bean = new WeikeItemBean();
            bean.itemType = 1;
            bean.pageNo = i;
            showData.add(bean);
            for (WeikeItemBean b : temps) {
                if (b.pageNo == i) {
                    showData.add(b);
                }
            }
        }
        return showData;
    }

    public abstract int getPageType();

    /**
     * Reads the weikeZipFileUrl field of the JSON transfer data; that URL selects which downloaded
     * content PPTDownloadManager returns.
     */
    private String getPPTDownloadUrl() {
        String data = TransferDataDelegate.getTalkTransferData();
        JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
        return jsonObject.get("weikeZipFileUrl").getAsString();
    }

    /**
     * Adds the collected id to the list shared with the adapter and rebinds, so the collect
     * checkboxes reflect it.
     */
    public void onEvent(KnowledgeClickCollectionEvent event) {
        if (adapter != null && ids != null) {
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
