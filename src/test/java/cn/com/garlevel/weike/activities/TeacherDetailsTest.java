package cn.com.garlevel.weike.activities;

import static cn.com.garlevel.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

/** Student app, a weike course -> a teacher: details with the students' comments, following and unfollowing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class)
public class TeacherDetailsTest {

    private static boolean follows() throws Exception {
        return StubServer.start().table("weike_concern").stream()
                .anyMatch(row -> row.get("teacherId").getAsInt() == 1001 && row.get("studentId").getAsInt() == 2001);
    }

    @Test
    public void teacherIsShownWithCommentsAndFollowed() throws Exception {
        Activity course = Screens.studentWeikeCourse(0, 0);
        RecyclerView teachers = course.findViewById(R.id.rv_teachers);
        Screens.row(teachers, 1);
        for (int i = 0; i < 2; i++) {  // online teachers come first
            if ("Anna".equals(text(Screens.row(teachers, i), R.id.wk_name))) {
                Screens.row(teachers, i).performClick();
            }
        }
        Activity details = Screens.next(course);
        AdapterView<?> comments = details.findViewById(R.id.clv_comments);
        assertTrue(Screens.waitUntil(() -> comments.getAdapter().getCount() == 2));  // the five-star ones
        assertEquals("Anna 学员评价(3)", text(details, R.id.txt_teacher_name) + " " + text(details, R.id.txt_comments_num));

        details.findViewById(R.id.btn_top_collection).performClick();
        assertTrue(Screens.waitUntil(TeacherDetailsTest::follows));
        details.findViewById(R.id.btn_top_collection).performClick();
        assertTrue(Screens.waitUntil(() -> !follows()));
    }
}
