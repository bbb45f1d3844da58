/*
 * Shows one micro-lesson knowledge item (a word, sentence or sentence pattern) in a dialog, with a
 * collect button for the student app. onCreate binds the views and chooses the title and layout
 * from the item's wordType. Words are split into a bracketed phonetic part and a translation;
 * sentences and patterns show the source text and translation as given. Tapping collect sends a
 * collect request through CollectionMicroWordPresenter on an IO thread. On success the dialog
 * closes, a toast is shown, and a KnowledgeClickCollectionEvent carrying the item id is posted on
 * the default EventBus.
 */
package cn.com.garlevel.common.weike;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.garlevel.common.R;
import cn.com.garlevel.common.event.KnowledgeClickCollectionEvent;
import cn.com.garlevel.common.utils.ToastAlone;

import de.greenrobot.event.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 微课知识dialog
 */

public class KnowledgeDialog extends Dialog implements View.OnClickListener{

    private TextView txt_title;
    private TextView txt_sentence;
    private TextView txt_word;
    private TextView txt_word_soundmark;
    private TextView txt_translate;
    private Button btn_collect;
    private ImageButton btn_close_dialog;
    private WeikeItemBean mWeikeItemBean;
    private boolean mIsStudentApp;
    private int mUserId;

    private CollectionMicroWordPresenter cmPresenter = new CollectionMicroWordPresenter();
    /**
     * Holds the subscription of each collect request started from this dialog.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    
    /**
     * The model is read in onCreate without a null check, so it must be non-null by the time the
     * dialog is shown.
     */
    public KnowledgeDialog(Context context, WeikeItemBean model, boolean isStudentApp, int userId) {
        super(context);
        mWeikeItemBean = model;
        mIsStudentApp = isStudentApp;
        mUserId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wk_knowledge_dialog);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_sentence = (TextView) findViewById(R.id.txt_sentence);
        txt_word = (TextView) findViewById(R.id.txt_word);
        txt_word_soundmark = (TextView) findViewById(R.id.txt_word_soundmark);
        txt_translate = (TextView) findViewById(R.id.txt_translate);
        btn_collect = (Button) findViewById(R.id.btn_collect);
        btn_close_dialog = (ImageButton) findViewById(R.id.btn_close_dialog);

        btn_collect.setOnClickListener(this);
        btn_close_dialog.setOnClickListener(this);

        // Chooses only the title label; wordType values other than 1, 2 and 3 fall back to the
        // word label.
        switch (mWeikeItemBean.wordType) {
            case 1:
                //单词
                txt_title.setText(getContext().getString(R.string.wk_knowledge_type_word));
                break;
            case 2:
                //句子
                txt_title.setText(getContext().getString(R.string.wk_knowledge_type_sentence));
                break;
            case 3:
                //句型
                txt_title.setText(getContext().getString(R.string.wk_knowledge_type_s_pattern));
                break;
            default:
                //默认单词
                txt_title.setText(getContext().getString(R.string.wk_knowledge_type_word));
                break;
        }

        // The collect button is hidden outside the student app, so onClick only sees it there.
        btn_collect.setVisibility(mIsStudentApp ? View.VISIBLE : View.GONE);


        // Only type 1 uses the word and phonetic views. Every other value, including unknown ones,
        // uses the sentence layout.
        if (mWeikeItemBean.wordType == 1) {
            //单词(wordType 1)
            txt_sentence.setVisibility(View.GONE);
            txt_word.setVisibility(View.VISIBLE);

            txt_word.setText(mWeikeItemBean.sourceText);

            String word_soundmark = "";
            String word_translate = "";
            // Tracing translate "[ab] n. test": start is 0 and end is 3, so the soundmark is
            // "[ab]". The translation is " n. test", with the leading space kept. Both brackets
            // must be present; otherwise the whole string is shown as the translation.
            if (mWeikeItemBean.translate.contains("[") && mWeikeItemBean.translate.contains("]")) {
                txt_word_soundmark.setVisibility(View.VISIBLE);

                int start = mWeikeItemBean.translate.indexOf("[");
                int end = mWeikeItemBean.translate.indexOf("]");

                word_soundmark = mWeikeItemBean.translate.substring(start, end + 1);
                word_translate = mWeikeItemBean.translate.substring(end + 1, mWeikeItemBean.translate.length());
            } else {
                txt_word_soundmark.setVisibility(View.GONE);
                word_translate = mWeikeItemBean.translate;
            }
            // Set even when the view is hidden, so it then holds an empty string.
            txt_word_soundmark.setText(word_soundmark);

            txt_translate.setText(word_translate);
        } else {
            //句子和句型(wordType 2和3)
            txt_sentence.setVisibility(View.VISIBLE);

            txt_word.setVisibility(View.GONE);
            txt_word_soundmark.setVisibility(View.GONE);

            txt_sentence.setText(mWeikeItemBean.sourceText);
            txt_translate.setText(mWeikeItemBean.translate);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close_dialog) {
            dismiss();
        } else if (v.getId() == R.id.btn_collect) {
            // Guards the request against a missing item, although onCreate already read the item's
            // fields.
            if (mWeikeItemBean != null) {

                //请求收藏接口
                requestCollectionMicroWord(mWeikeItemBean);
            }
        }
    }

    /**
     * 请求收藏接口
     */
    private void requestCollectionMicroWord(WeikeItemBean item) {
        // The request carries only the user id given to the constructor and the item's id.
        CollectionMicroWordParamBean collectionMicroWordParamBean = new CollectionMicroWordParamBean();
        collectionMicroWordParamBean.accountId = mUserId;
        collectionMicroWordParamBean.wordId = item.id;
        // The network call runs on the IO scheduler, and results come back on the main thread,
        // because the callbacks touch views, show toasts and dismiss the dialog.
        subscriptions.add(cmPresenter.setCollectionMicroWord(collectionMicroWordParamBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure only shows a toast; the dialog stays open, so the user can tap
                        // collect again.
                        ToastAlone.showLong(R.string.wk_knowledge_collection_fall);
                    }

                    @Override
                    public void onNext(Object result) {
                        // Success closes the dialog first, then shows the toast, then posts the
                        // event. Subscribers to KnowledgeClickCollectionEvent learn the collected
                        // item's id from event.id.
                        KnowledgeDialog.this.dismiss();

                        ToastAlone.showLong(R.string.wk_knowledge_collection_success);

                        //发送已收藏的知识代号
                        KnowledgeClickCollectionEvent event = new KnowledgeClickCollectionEvent();
                        event.id = mWeikeItemBean.id;
                        EventBus.getDefault().post(event);
                    }
                }));
    }
}
