/*
 * Robolectric tests of the ActiveAndroid-backed ConfigManager and AppointmentManager singletons.
 * The config test shows that setChooseAge overwrites: 3 and then 5 reads back as 5. It shows that
 * addLessonRolePlayStudyNum counts per lesson, and that clearConfig resets the one-price flag. The
 * appointment test saves a bean and then a second bean with the same appointmentId. It expects one
 * stored row that takes the new clickState and keeps the appointmentTime left unset in the second
 * bean.
 */
package cn.com.garlevel.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.garlevel.common.db.appointment.AppointmentBean;
import cn.com.garlevel.common.db.appointment.AppointmentManager;
import cn.com.garlevel.common.db.config.ConfigManager;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 配置和预约经 ActiveAndroid 存取（LLApplication 里 DBConfig.init 建表）
 */
@RunWith(RobolectricTestRunner.class)
public class DBConfigTest {

    @Test
    public void configIsSavedThenOverwritten() {
        ConfigManager config = ConfigManager.getInstance();
        config.setOnlyOnePrice(true);
        config.setChooseAge(3);
        config.setChooseAge(5);
        config.addLessonRolePlayStudyNum(7);
        // Lesson 7 is added twice and the assert below expects 2, so each call increments the
        // count rather than setting it.
        config.addLessonRolePlayStudyNum(7);

        assertTrue(config.isOnlyOnePrice());
        assertEquals(5, config.getChooseAge());
        assertEquals(2, config.getLessonRolePlayStudyNum(7));

        config.clearConfig();
        // After clearing, only the flag is checked; false is also what an unset boolean would
        // read.
        assertFalse(config.isOnlyOnePrice());
    }

    @Test
    public void appointmentClickStateIsUpdatedInPlace() {
        AppointmentBean bean = new AppointmentBean();
        bean.appointmentId = 42;
        bean.appointmentTime = new DateTime(2020, 5, 1, 10, 0);
        AppointmentManager.getInstance().saveOrUpdateItem(bean);

        AppointmentBean clicked = new AppointmentBean();
        clicked.appointmentId = 42;
        clicked.clickState = 1;
        AppointmentManager.getInstance().saveOrUpdateItem(clicked);

        List<AppointmentBean> all = AppointmentManager.getInstance().selectAllItem();
        // A single row shows that the second save matched the first by appointmentId.
        assertEquals(1, all.size());
        assertEquals(1, all.get(0).clickState);
        assertEquals(bean.appointmentTime, all.get(0).appointmentTime);
    }
}
