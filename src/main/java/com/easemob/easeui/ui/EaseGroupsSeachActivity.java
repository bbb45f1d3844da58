/*
 * Lets the user search groups with one text, list the matches and open one in
 * EaseGroupSimpleDetailActivity. Pressing the keyboard search action hides the keyboard and runs
 * searchGroup. searchGroup sends the text as both name and number and refreshes the adapter from
 * the reply. The activity registers on EventBus in onCreate and unregisters in onDestroy. In
 * between, a CLOSE_GROUP_SEARCH event, which the detail screen posts when it opens a group chat,
 * finishes it.
 */
package com.easemob.easeui.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.easeui.adapter.EaseGroupsSeachAdapter;
import com.easemob.easeui.model.LLChatGroupRow;
import cn.com.garlevel.common.data.EnumData;
import com.ll.activity.view.ClearEditText;
import com.ll.eventbus.RefreshEvent;
import com.ll.req.ReqEnum;
import com.ll.req.ReqManager;
import com.ll.req.ResultEx;
import com.ll.req.ServiceRequester;
import com.ll.utils.R;
import com.ll.utils.http.core.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EaseGroupsSeachActivity extends EaseBaseActivity {
    /**
     * Replaced by each new result list in ShowContainerLayout and handed to the adapter, which
     * supplies the rows that get clicked.
     */
    private List<LLChatGroupRow> mEMGroupInfoList;
    private EaseGroupsSeachAdapter mEaseGroupsSeachAdapter;

    private ClearEditText idET;
    private ListView mSearchedGroup;
    private TextView searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_groups_search);

        idET = (ClearEditText) findViewById(R.id.et_search_id);
        searchType = (TextView) findViewById(R.id.search_type_tx);

        mSearchedGroup = (ListView) findViewById(R.id.lv_searched_group);
        mEMGroupInfoList = new ArrayList<>();
        mEaseGroupsSeachAdapter = new EaseGroupsSeachAdapter(this, mEMGroupInfoList);
        mSearchedGroup.setAdapter(mEaseGroupsSeachAdapter);
        mSearchedGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position,
                                    long id) {
                Intent intent = new Intent(EaseGroupsSeachActivity.this, EaseGroupSimpleDetailActivity.class);
                // The row comes from the adapter, so it matches the list currently on screen.
                intent.putExtra("groupinfo", (LLChatGroupRow)mEaseGroupsSeachAdapter.getItem(position));
                startActivity(intent);
            }
        });

        idET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Only the search action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    searchGroup();
                    ret = true;
                }

                return ret;
            }
        });

        EventBus.getDefault().register(this);
    }

    public void onEvent(RefreshEvent event) {
        int type = event.type;
        if (type == EnumData.RefreshEnum.CLOSE_GROUP_SEARCH.getValue()){
            finish();
        }
    }

    public void searchGroup(){
        String seach_conditions = idET.getText().toString();
        // Empty input shakes the field and sends no request.
        if (TextUtils.isEmpty(seach_conditions)) {
            idET.setShakeAnimation();
            return;
        }
        else{
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getResources().getString(R.string.searching));
            // Cannot be cancelled, and is dismissed only when a result arrives.
            pd.setCancelable(false);
            pd.show();

            RequestParams params = new RequestParams();
            // The same text fills both groupName and groupNo, and one page of up to 1000 rows is
            // requested.
            params.put("groupName",seach_conditions);
            params.put("groupNo",seach_conditions);
            params.put("pageIndex",1);
            params.put("pageSize",1000);

            ReqManager.sendRequest(ReqEnum.GROUP_SEARCH, params, new ServiceRequester() {
                @Override
                public void onResult(ResultEx resultEx) {
                    pd.dismiss();
                    // Only a missing chatGroupPage object shows the no-result text; a page whose
                    // rows are all filtered out still goes to ShowContainerLayout and shows an
                    // empty list.
                    JSONObject obj = JSON.parseObject(resultEx.getData()).getJSONObject("chatGroupPage");
                    if (obj != null) {
                        String rows = obj.getJSONArray("rows").toJSONString();
                        //获取所有聊天组列表
                        List<LLChatGroupRow> chatGroupRows = JSON.parseArray(rows,LLChatGroupRow.class);
                        ArrayList<LLChatGroupRow> list =new ArrayList<LLChatGroupRow>();
                        for (LLChatGroupRow row:chatGroupRows
                                ) {
                            // Rows whose group name contains this marker are left out of the shown
                            // list.
                            if (!row.getGroupName().contains("yxuserdev_")) {
                                list.add(row);
                            }
                        }

                        ShowContainerLayout(list);
                    }
                    else {
                        HidContainerLayout();
                    }
                }
            });
        }
    }

    private void HidContainerLayout(){
        // Shows a "no related groups found" message in place of the list.
        searchType.setText("没有找到相关的群");
        searchType.setVisibility(View.VISIBLE);

        mSearchedGroup.setVisibility(View.GONE);
    }
    private void ShowContainerLayout(List<LLChatGroupRow> list){
        mEMGroupInfoList = list;
        mEaseGroupsSeachAdapter.UpdateData(mEMGroupInfoList);

        searchType.setVisibility(View.GONE);
        mSearchedGroup.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed screen stops receiving refresh
        // events.
        EventBus.getDefault().unregister(this);
    }
}
