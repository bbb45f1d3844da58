/*
 * Shows one searched group, passed in as the groupinfo serializable extra, and drives a single
 * button from the server's membership status. onCreate fills the views and asks for that status
 * only when the extra is present. The reply sets mStatus and the button text. ToGroup then applies
 * to join for status 0 or 3, opens the group chat for 2, and otherwise does nothing. Opening the
 * chat posts CLOSE_GROUP_SEARCH, so the search screen closes along with this one.
 */
package com.easemob.easeui.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.garlevel.common.widget.CircularImage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.chat.ChatActivity;
import com.easemob.easeui.model.LLChatGroupRow;
import cn.com.garlevel.common.data.EnumData;
import com.ll.data.StatedPerference;
import com.ll.eventbus.RefreshEvent;
import com.ll.req.ReqEnum;
import com.ll.req.ReqManager;
import com.ll.req.ResultEx;
import com.ll.req.ServiceRequester;
import com.ll.utils.R;
import com.ll.utils.bitmap.BitmapUtil;
import com.ll.utils.http.core.RequestParams;

import de.greenrobot.event.EventBus;

public class EaseGroupSimpleDetailActivity extends EaseBaseActivity {
    private CircularImage civ_user_photo;
    private TextView tv_name;
    private TextView tv_group_number, tv_group_member_number, tv_introduction;


    private Button btn_add_group;
    private LLChatGroupRow mGroupInfo;
    /**
     * Status code from the server: 0 or 3 may apply, 1 has applied, 2 is a member, and 4 shows the
     * similar_group text. It starts at 0, so a tap before the status reply arrives sends a join
     * request.
     */
    private int mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_simle_details);

        mGroupInfo = (LLChatGroupRow) getIntent().getSerializableExtra("groupinfo");

        civ_user_photo = (CircularImage) findViewById(R.id.civ_user_photo);
        tv_name = (TextView) findViewById(R.id.name);
        tv_group_number = (TextView) findViewById(R.id.tv_group_number);
        tv_group_member_number = (TextView) findViewById(R.id.tv_group_member_number);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        btn_add_group = (Button) findViewById(R.id.btn_add_to_group);

        if (mGroupInfo != null) {
            BitmapUtil.loadPeople(civ_user_photo, mGroupInfo.getLogo());
            tv_name.setText(mGroupInfo.getGroupName());
            // The count is shown with a 人 suffix, so 25 becomes "25人".
            tv_group_member_number.setText(mGroupInfo.getMemberCount()+"人");
            tv_introduction.setText(mGroupInfo.getGroupDesc());
            tv_group_number.setText("群号："+ mGroupInfo.getGroupNo());
            ReqGroupStatus();
        }
    }

    /**
     * Takes a View to match the click-handler signature; codes 1, 4 and any unknown code fall to
     * default and do nothing.
     */
    public void ToGroup(View view){
        switch (mStatus){
            case 0: case 3://申请
                ReqAddGroup();
                break;
            case 2://进入群
                GotoGroup();
                break;
            default:
                break;
        }
    }

    private void ReqAddGroup(){
        // Touching outside does not close it; it is dismissed only in onResult.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.Is_sending_a_request));
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        RequestParams params = new RequestParams();
        params.put("emGroupId",mGroupInfo.getEmGroupId());
        params.put("uid", StatedPerference.getInstance().get("key_user_id", Integer.class, -1));

        ReqManager.sendRequest(ReqEnum.APPLY_ADD_GROUP, params, new ServiceRequester() {
            @Override
            public void onResult(ResultEx resultEx) {
                pd.dismiss();
                // Setting status 1 and disabling the button stops further taps from sending
                // another request.
                mStatus = 1;
                btn_add_group.setEnabled(false);
                btn_add_group.setText(getResources().getString(R.string.applied_group));

                Toast.makeText(EaseGroupSimpleDetailActivity.this, getResources().getString(R.string.send_the_request_is), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void GotoGroup(){
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", mGroupInfo.getEmGroupId().toString());
        intent.putExtra("groupName", mGroupInfo.getGroupName().toString());
        startActivity(intent);
        // EaseGroupsSeachActivity finishes when it receives this event, so both the search screen
        // and this one close.
        EventBus.getDefault().post(new RefreshEvent(EnumData.RefreshEnum.CLOSE_GROUP_SEARCH.getValue()));
        finish();
    }

    private void ReqGroupStatus(){
        RequestParams params = new RequestParams();
        params.put("emGroupId",mGroupInfo.getEmGroupId());
        params.put("accountId", StatedPerference.getInstance().get("key_user_id", Integer.class, -1));

        ReqManager.sendRequest(ReqEnum.APPLY_GROUP_STATUS, params, new ServiceRequester() {
            @Override
            public void onResult(ResultEx resultEx) {

                JSONObject obj = JSON.parseObject(resultEx.getData());
                if (obj != null) {
                    String groupstate = String.valueOf(obj.get("buttonText"));
                    if (obj.get("status") != null) {
                        // status may arrive as any JSON value and is parsed from its string form,
                        // so it must be a decimal integer; if status is missing, mStatus and the
                        // button stay as they were.
                        mStatus = Integer.parseInt(obj.get("status").toString());

                        switch (mStatus) {
                            case 0:
                            case 3:
                                btn_add_group.setEnabled(true);
                                btn_add_group.setText(getResources().getString(R.string.apply_group));
                                break;
                            // Cases 1 and 4 change only the text and leave the button's enabled
                            // state as it was.
                            case 1:
                                btn_add_group.setText(getResources().getString(R.string.applied_group));
                                break;
                            case 2:
                                btn_add_group.setEnabled(true);
                                btn_add_group.setText(getResources().getString(R.string.go_to_group));
                                break;
                            case 4:
                                btn_add_group.setText(getResources().getString(R.string.similar_group));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }
}
