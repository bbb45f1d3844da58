/*
 * A help menu screen with three taps. The left image in the title bar closes it, one row opens the
 * teacher FAQ page in the shared web view screen titled "FAQ", and the other row opens the picture
 * list in CultivateActivity.
 */
package cn.com.garlevel.teacher.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.teacher.R;

/**
 * @Package cn.com.garlevel.teacher.activities
 */
public class FAQActivity extends BaseActivity {


    private View vFAQClickView;
    private View vCultivateClickView;
    private CustomBar cb_title;


    public static void start(Context context) {
        context.startActivity(new Intent(context, FAQActivity.class));
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_faq);

        cb_title = (CustomBar) findViewById(R.id.cb_title);
        cb_title.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        vFAQClickView = findViewById(R.id.vFAQClickView);
        vFAQClickView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The page address comes from Constant.H5, so the FAQ target is set there rather
                // than here.
                GarleVelCommonWebViewActivity.startActForCommon(FAQActivity.this, "FAQ", Constant.H5.TEACHER_FAQ_URL);
            }
        });

        vCultivateClickView = findViewById(R.id.vCultivateClickView);
        vCultivateClickView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CultivateActivity.start(FAQActivity.this);
            }
        });
    }

}
