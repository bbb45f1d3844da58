/*
 * Lists the new words for one course module and leads into practice. The course id, type id and
 * source from the launching intent drive the question fetch. They are also passed unchanged to the
 * PatternActivity that the start-practice button opens before closing this screen. Fetched items
 * replace the contents of the list the adapter shows, and the header shows how many there are.
 */
package cn.com.garlevel.weike.activities.prepare;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.adapter.WordAdapter;
import cn.com.garlevel.weike.http.param.CourseQuestionParamBean;
import cn.com.garlevel.weike.http.result.CoursePreviewResultBean;
import cn.com.garlevel.weike.presenter.CoursePatternPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YXStudyWordListActivity extends WKBaseActivity implements View.OnClickListener {
	private TextView tv_word_title;
	private ListView lv_word_list;
	private Button btn_start_practice;
	private CustomBar cb_title;
	/**
	 * Held by this activity and handed to WordAdapter; each fetch refills it in place rather than
	 * replacing it.
	 */
	private ArrayList<CoursePreviewResultBean> list = new ArrayList<>();
	private CoursePatternPresenter presenter = new CoursePatternPresenter();
	private WordAdapter adapter;
	private int courseId;
	private int typeId;
	private int source;

	@Override
	public void onCreateView() {
		setContentView(R.layout.fragment_pattern_word_list);
		courseId = getIntent().getIntExtra("courseId", 0);
		typeId = getIntent().getIntExtra("typeId", 0);
		source = getIntent().getIntExtra("source", 0);
		tv_word_title = $(R.id.tv_word_title);
		lv_word_list = $(R.id.lv_word_list);
		btn_start_practice = $(R.id.btn_start_practice);
		btn_start_practice.setOnClickListener(this);
		cb_title = $(R.id.cb_title);
		// The activity listens on the bar's left image too; onClick closes the screen only when
		// the clicked view's id is btn_left_btn.
		cb_title.getLeftImage().setOnClickListener(this);
		adapter = new WordAdapter(this, list);
		lv_word_list.setAdapter(adapter);
		getCourseQuestion(courseId, typeId, source);
	}

	@Override
	public void onClick(View v) {
		// Passes the same three extras on and finishes, so pressing back from practice does not
		// return to the word list.
		if (v.getId() == R.id.btn_start_practice) {
			Intent intent = new Intent(this, PatternActivity.class);
			intent.putExtra("courseId", courseId);
			intent.putExtra("typeId", typeId);
			intent.putExtra("source", source);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btn_left_btn) {
			finish();
		}
	}

	private void getCourseQuestion(int courseId, int typeId, int source) {
		CourseQuestionParamBean paramBean = new CourseQuestionParamBean();
		paramBean.courseId = courseId;
		paramBean.typeId = typeId;
		paramBean.source = source;
		addSubscription(presenter.getCourseQuestion(paramBean)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<CoursePreviewResultBean>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(List<CoursePreviewResultBean> resultBeen) {
						// Null or empty results are ignored, which keeps any earlier list and the
						// title unchanged.
						if (resultBeen != null && resultBeen.size() != 0) {
							// Clearing before adding replaces the contents instead of appending,
							// so a repeated delivery does not duplicate words.
							if (list.size() > 0) {
								list.clear();
							}
							list.addAll(resultBeen);
							// The header puts the word count in bold, colored text between the two
							// labels; for example, 12 items render a highlighted 12.
							String str = "新词学习<font color='#05B3DF'><b>" + list.size() + "</b></font>个";
							tv_word_title.setText(Html.fromHtml(str));
							if (adapter != null)
								adapter.setDatas(list);
						}
					}
				}));
	}
}
