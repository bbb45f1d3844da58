/*
 * Feeds three knowledge pages into a ViewPager, taking each page's fragment and tab title from the
 * KnowledgePage list given to setData. getCount is fixed at 3, so setData must be called with at
 * least three entries before the pager asks for items or titles.
 */
package cn.com.garlevel.talk.weike;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class WeikeKnowledgePageAdapter extends FragmentPagerAdapter {

    private ArrayList<WeikeKnowledgeFragment.KnowledgePage> knowledgePages;

    public WeikeKnowledgePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return knowledgePages.get(position).frg;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return knowledgePages.get(position).title;
    }

    public void setData(ArrayList<WeikeKnowledgeFragment.KnowledgePage>  knowledgePages) {
        this.knowledgePages = knowledgePages;
    }
}
