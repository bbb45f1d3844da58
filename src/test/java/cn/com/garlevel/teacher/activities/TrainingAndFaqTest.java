/*
 * Checks the teacher's FAQ screen under Robolectric. A click on the FAQ view must start the common
 * web page with the teacher FAQ URL, and the page served for that URL must contain "FAQ". A click
 * on the training view opens a picture list, and tapping a row must launch a viewer with every
 * picture path and the tapped position.
 */
package cn.com.garlevel.teacher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.teacher.fragment.TeacherHomeFragment;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Teacher app, home -> "FAQ": the FAQ page and the training pictures. */
@RunWith(RobolectricTestRunner.class)
public class TrainingAndFaqTest {

    @Test
    public void faqPageAndTrainingPicturesOpen() throws Exception {
        Activity faq = Screens.teacherHomeItem("anna", TeacherHomeFragment.FAQ);
        faq.findViewById(R.id.vFAQClickView).performClick();
        Intent page = Screens.waitForStarted(faq);
        assertEquals(Constant.H5.TEACHER_FAQ_URL, page.getStringExtra(GarleVelCommonWebViewActivity.EXTRA_URL));
        assertTrue(Screens.webPage(Constant.H5.TEACHER_FAQ_URL).contains("FAQ"));

        faq.findViewById(R.id.vCultivateClickView).performClick();
        Activity training = Screens.next(faq);
        RecyclerView pictures = training.findViewById(R.id.recyclerView);
        // Row index 1 is the second picture, so the viewer is expected to get position 1, and
        // entry 1 of its "data" list should end with cultivate2.png.
        Screens.row(pictures, 1).performClick();
        assertEquals(2, pictures.getAdapter().getItemCount());
        Intent landscape = Screens.waitForStarted(training);
        assertTrue(landscape.getStringArrayListExtra("data").get(1).endsWith("/files/teacher/cultivate2.png"));
        assertEquals(1, landscape.getIntExtra("pos", -1));
    }
}
