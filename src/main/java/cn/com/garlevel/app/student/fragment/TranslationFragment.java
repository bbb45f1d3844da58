/*
 * Fragment with no logic of its own: it only supplies the translation layout through getResId,
 * leaving everything else to the base fragment.
 */
package cn.com.garlevel.app.student.fragment;

import android.os.Bundle;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;

public class TranslationFragment extends AppBaseFragment {

    public TranslationFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public int getResId() {
        return R.layout.fragment_translation;
    }
}
