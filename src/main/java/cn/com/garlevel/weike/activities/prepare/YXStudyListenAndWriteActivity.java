/*
 * Reuses PatternActivity for question type 6, which createFragment maps to FillFragment and
 * postModuleFinish to module 7.
 */
package cn.com.garlevel.weike.activities.prepare;

import android.content.Context;

/**
 * 听力写作：听示范朗读，选词填空（题型6）
 */
public class YXStudyListenAndWriteActivity extends PatternActivity {

    public static void startFromYXStudyMainPage(Context context, int courseId) {
        start(context, YXStudyListenAndWriteActivity.class, courseId, 6);
    }
}
