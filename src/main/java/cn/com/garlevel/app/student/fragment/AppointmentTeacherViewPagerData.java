/*
 * Pairs a page title with the fragment shown for that page.
 */
package cn.com.garlevel.app.student.fragment;

import android.support.v4.app.Fragment;

public class AppointmentTeacherViewPagerData {
    public String title;
    public Fragment fragment;
}
