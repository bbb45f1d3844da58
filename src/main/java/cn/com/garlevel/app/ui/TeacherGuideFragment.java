/*
 * Shows one guide page built from two images, a text image and a picture, whose drawable resource
 * ids come from the fragment arguments "textRes" and "imgRes". The layout is inflated in
 * onCreateView and filled in onActivityCreated, once getView() returns it.
 */
package cn.com.garlevel.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.garlevel.app.R;

public class TeacherGuideFragment extends Fragment {
	private ImageView imavText;
	private ImageView imavImg;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fr_guide,container,false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		imavText=(ImageView)getView().findViewById(R.id.imavText);
		imavImg=(ImageView)getView().findViewById(R.id.imavImg);
		// The caller must set arguments before attaching the fragment, and Bundle.getInt gives 0
		// for either key it leaves out.
		int text_resid=getArguments().getInt("textRes");
		int img_resid=getArguments().getInt("imgRes");
		imavText.setImageResource(text_resid);
		imavImg.setImageResource(img_resid);
	}
}
