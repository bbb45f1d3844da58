/*
 * Robolectric test that loads the application and checks that the app_name string resource
 * resolves to the expected name.
 */
package cn.com.garlevel.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void appNameFromResources() {
        assertEquals("Garlevel", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
