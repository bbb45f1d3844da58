/*
 * Lets the teacher pick a nationality from a server-provided list with a search header and an
 * alphabet side bar. The list is requested in onCreate and handed to the adapter that initView
 * builds, so the response must arrive after initView. The search header occupies list position 0,
 * so list positions are one more than adapter indexes. A tap sends the chosen nation id, and on
 * success the English name is written into the cached Teacher before the screen pops back.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.param.NationParamBean;
import cn.com.garlevel.app.http.param.NationalityParamBean;
import cn.com.garlevel.app.http.result.NationalityResultBean;
import cn.com.garlevel.app.presenter.NationalityPresenter;
import cn.com.garlevel.app.student.customview.ClearEditText;
import cn.com.garlevel.app.teacher.adapter.NationalityAdapter;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.Nation;
import cn.com.garlevel.user.bean.Teacher;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import sortlist.SideBar;

public class TeacherNationalityFragment extends AppBaseFragment {
    private NationalityPresenter presenter = new NationalityPresenter();
    private ListView listView;
    private SideBar sideBar;
    private ClearEditText search;
    private NationalityAdapter adapter;
    private View layoutHead;
    /**
     * Adapter index of the last tapped row, read again in requestNation's success handler to find
     * the chosen English name.
     */
    private int index;


    /**
     * Replaced by each non-empty fetch and passed to the adapter, so its indexes match the
     * adapter's; searchDo and requestNation read it.
     */
    private List<NationalityResultBean> nationalitys = new ArrayList<>();
    /**
     * Target list position for searchDo, set back to 0 after each use so a miss scrolls to the
     * header at the top.
     */
    private int positoion = 0;

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_nationality;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNationality();

    }

    private void requestNationality() {
        NationalityParamBean bean = new NationalityParamBean();

        addSubscription(presenter
                .findSystemNation(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NationalityResultBean>>() {
                    @Override
                    public void onNext(List<NationalityResultBean> o) {
                        // A null or empty result is ignored and the previous list stays shown.
                        if (o != null && o.size() != 0) {
                            nationalitys = o;
                            adapter.setData(nationalitys);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, leaving the list as it was.
                    @Override
                    public void onError(Throwable e) {

                    }
                })
        );


    }

    @Override
    public void initView(View v) {
        super.initView(v);

        listView = (ListView) v.findViewById(R.id.lv_listView);
        sideBar = (SideBar) v.findViewById(R.id.sb_sidrbar);


        // On older Android versions a ListView requires header views to be added before
        // setAdapter, which happens further down.
        layoutHead = getActivity().getLayoutInflater().inflate(R.layout.nationality_head, null);
        search = (ClearEditText) layoutHead.findViewById(R.id.et_search);
        listView.addHeaderView(layoutHead);


        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("RtlHardcoded")
            @Override
            public void onFocusChange(View view, boolean b) {
                // Sets left, vertically centred gravity on every focus change, whether focus is
                // gained or lost.
                search.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first entry for the touched letter. -1 means no such entry, and + 1
                // skips the header row.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position + 1);
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Turns the list position into an adapter index; tapping the header gives -1 and
                // does nothing.
                index = i - 1;
                if (index >= 0) {
                    NationalityResultBean resultBean = (NationalityResultBean) adapter.getItem(index);
                    requestNation(resultBean.id);
                }
            }
        });

        adapter = new NationalityAdapter(getActivity());
        listView.setAdapter(adapter);


        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // On the keyboard's search action, hides the keyboard, drops focus and scrolls to
                // the first match; other actions are left to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) textView.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    search.clearFocus();
                    searchDo();


                    return true;
                }
                return false;
            }
        });
    }

    private void requestNation(final int code) {
        NationParamBean bean = new NationParamBean();
        // Sends the current user id with the chosen nation id.
        bean.uId = UserManager.getUserId();
        bean.nationId = code;

        addSubscription(presenter
                .setNation(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {

                        // Looks up the name using index as it is when the response arrives.
                        String nationalityEn = nationalitys.get(index).nationalityEn;

                        Teacher teacher = UserManager.getTeacher();
                        if (teacher != null) {
                            // Creates the Nation holder when the teacher has none, so the English
                            // name has somewhere to go.
                            if (teacher.nation == null) {
                                teacher.nation = new Nation();
                            }
                            teacher.nation.nationalityEn = nationalityEn;
                            UserManager.updateTeacher(teacher);
                        }


                        ((AppBaseActivity) getActivity()).popBackStackFragment();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // On failure nothing happens and the screen stays open.
                    @Override
                    public void onError(Throwable e) {

                    }
                })
        );

    }


    private void searchDo() {

        String mStrSearch = search.getText().toString().trim();
        // An empty query or empty list leaves positoion at 0, so the list just returns to the top.
        if (mStrSearch == null || mStrSearch.length() == 0 || nationalitys == null ||
                nationalitys.size() == 0) {
        } else {

            for (int i = 0; i < nationalitys.size(); i++) {

                // Only the first character is compared, first as typed, then upper-cased. For
                // example, "ch" matches the first entry starting with 'C', whether that is Chile
                // or China, at list position i + 1.
                String spellLetter = nationalitys.get(i).nationalityEn;

                // 列表首行为搜索栏，位置需加一
                if (spellLetter.charAt(0) == mStrSearch.charAt(0)) {
                    positoion = i + 1;
                    break;
                } else if (spellLetter.charAt(0) == mStrSearch.toUpperCase().charAt(0)) {
                    positoion = i + 1;
                    break;
                }
            }
        }

        // Scrolls to the found position and then resets it, so the next search starts from 0.
        listView.setSelection(positoion);
        positoion = 0;
    }
}
