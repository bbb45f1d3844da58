/*
 * Single entry activity for several IM screens. start() packs a flag and parameters into Intent
 * extras. onCreate reads the flag back, rebuilds only the parameters that screen needs and loads
 * its fragment by component id.
 */
package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.im.MsgBaseActivity;

import java.util.HashMap;

/**
 * IM的其他页面：按 im_other_flag 加载群搜索、申请加群、群详情、群成员、预约消息
 */
public class IMOtherActivity extends MsgBaseActivity {

    public static final String FLAG = "im_other_flag";
    /** 搜索群 */
    public static final int FLAG_GROUP_SEARCH = 1001;
    /** 申请加群：em_group_id */
    public static final int FLAG_GROUP_APPLY = 1002;
    /** 群详情：group_id */
    public static final int FLAG_GROUP_DETAILS = 1003;
    /** 群成员资料：user_id */
    public static final int FLAG_GROUP_MEMBER = 1004;
    /** 预约消息 */
    public static final int FLAG_APPOINTMENT_INFO = 1005;

    /**
     * Integer values become int extras, every other non-null value becomes a String via
     * String.valueOf, and null values are dropped. So user_id, which is read with getIntExtra,
     * must be passed as an Integer, while em_group_id and group_id are read as strings.
     */
    public static void start(Context context, int flag, HashMap<String, Object> params) {
        Intent intent = new Intent(context, IMOtherActivity.class);
        intent.putExtra(FLAG, flag);
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof Integer) {
                    intent.putExtra(key, (int) value);
                } else if (value != null) {
                    intent.putExtra(key, String.valueOf(value));
                }
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment comes back from the saved state, so loading is skipped to
        // avoid loading it a second time.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        HashMap<String, Object> params = new HashMap<>();
        // A missing or unknown flag reads as 0 and falls to default, which finishes the activity.
        switch (intent.getIntExtra(FLAG, 0)) {
            case FLAG_GROUP_SEARCH:
                loadFragment("im_GroupSeachFragment", params);
                break;
            case FLAG_GROUP_APPLY:
                params.put("em_group_id", intent.getStringExtra("em_group_id"));
                loadFragment("im_GroupApplyFragment", params);
                break;
            case FLAG_GROUP_DETAILS:
                params.put("group_id", intent.getStringExtra("group_id"));
                loadFragment("im_GroupDetailsFragment", params);
                break;
            case FLAG_GROUP_MEMBER:
                // Reads 0 when user_id is absent.
                params.put("user_id", intent.getIntExtra("user_id", 0));
                loadFragment("im_GroupMemberFragment", params);
                break;
            case FLAG_APPOINTMENT_INFO:
                loadFragment("im_AppointmentInfoFragment", params);
                break;
            default:
                finish();
                break;
        }
    }
}
