package cn.com.garlevel.weike.activities.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;
import cn.com.garlevel.weike.student.prepare.SelectFragment;
import cn.com.garlevel.weike.student.prepare.SelectFragment2;
import cn.com.garlevel.weike.student.prepare.TranslateFragment;
import cn.com.garlevel.weike.student.prepare.WordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stub.server.StubServer;

/** Student app, the zone's course: study page, word list, summary page, and the "Check" exercises done to the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class)
public class StudyPageTest {

    /** the study page of the zone's course "My Family", loaded */
    private static Activity studyPage() throws Exception {
        Activity study = Screens.studentWeikeCourse(2, 0);
        TextView topic = study.findViewById(R.id.tv_topic);
        assertTrue(Screens.waitUntil(() -> "My Family\n我的家庭".equals(topic.getText().toString())));
        return study;
    }

    private static Fragment question(Activity pattern) throws Exception {
        Screens.waitUntil(() -> ((FragmentActivity) pattern).getSupportFragmentManager()
                .findFragmentById(R.id.fl_pattern_container) != null);
        return ((FragmentActivity) pattern).getSupportFragmentManager().findFragmentById(R.id.fl_pattern_container);
    }

    /** commits the answer and lets the one-second pause after a right one pass */
    private static void commit(Activity pattern) {
        pattern.findViewById(R.id.btn_commit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void studyPageOpensTheWordListAndItsPractice() throws Exception {
        Activity study = studyPage();
        study.findViewById(R.id.piv_words).performClick();
        Activity words = Screens.next(study);
        ListView list = words.findViewById(R.id.lv_word_list);
        assertTrue(Screens.waitUntil(() -> list.getAdapter().getCount() == 3));
        assertEquals("family", Screens.text(list.getAdapter().getView(0, null, list), R.id.tv_word));

        words.findViewById(R.id.btn_start_practice).performClick();
        Activity practice = Screens.next(words);
        assertTrue(question(practice) instanceof WordFragment);
        assertEquals("1/3", Screens.text(practice, R.id.tv_progress));
    }

    @Test
    public void summaryPageLoadsWithTheStudentAndCourse() throws Exception {
        Activity study = studyPage();
        study.findViewById(R.id.piv_sumup).performClick();
        String url = Screens.waitForStarted(study).getStringExtra(GarleVelCommonWebViewActivity.EXTRA_URL);
        assertTrue(url, url.endsWith("/h5/student/zone.html?uid=2001&courseId=301"));
        assertTrue(Screens.page(url).contains("课后总结"));
    }

    @Test
    public void checkExercisesAreDoneToTheEnd() throws Exception {
        Activity study = studyPage();
        study.findViewById(R.id.piv_check).performClick();
        Activity pattern = Screens.next(study);

        assertTrue(question(pattern) instanceof SelectFragment);  // the options are pictures
        Screens.row((RecyclerView) pattern.findViewById(R.id.recyclerView), 1).performClick();  // the mother
        commit(pattern);
        assertTrue(question(pattern) instanceof SelectFragment2);  // the options are words
        pattern.findViewById(R.id.v_select_a).performClick();  // family
        commit(pattern);
        assertTrue(question(pattern) instanceof TranslateFragment);  // the answer is a sentence
        ViewGroup words = pattern.findViewById(R.id.fl_all);
        for (int i : new int[]{1, 3, 0, 2}) {  // This is my brother.
            words.getChildAt(i).performClick();
        }
        commit(pattern);

        Intent done = shadowOf(pattern).getNextStartedActivity();
        assertEquals(YXStudyCompleteActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(3, done.getIntExtra("right_question_num", 0));
        assertTrue(Screens.waitUntil(() -> StubServer.start().table("weike_progress").stream().anyMatch(row ->
                row.get("accountId").getAsInt() == 2001 && row.get("courseId").getAsInt() == 301
                        && row.get("choiceState").getAsInt() == 2)));
    }
}
