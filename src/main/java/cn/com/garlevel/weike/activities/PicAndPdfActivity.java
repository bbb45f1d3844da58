/*
 * Shows a course image and opens the course handout in an external PDF viewer. start packs the
 * title, preview URL and PDF URL into the Intent. onCreateView reads them back to set the bar
 * title, load the preview with Glide, and show the PDF button only when a PDF URL is present.
 */
package cn.com.garlevel.weike.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;

import com.bumptech.glide.Glide;

/**
 * 正课：课程图片，及用外部阅读器打开课程讲义（pdf）
 */
public class PicAndPdfActivity extends WKBaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PREVIEW_URL = "previewUrl";
    private static final String EXTRA_PDF_URL = "pdfUrl";

    /**
     * Any of the three strings may be null; an empty preview or PDF URL just skips the image or
     * hides the button.
     */
    public static void start(Context context, String title, String previewUrl, String pdfUrl) {
        Intent intent = new Intent(context, PicAndPdfActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PREVIEW_URL, previewUrl);
        intent.putExtra(EXTRA_PDF_URL, pdfUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreateView() {
        setContentView(R.layout.wk_act_pic_and_pdf);
        CustomBar cb_title = $(R.id.cb_title);
        cb_title.getTitle().setText(getIntent().getStringExtra(EXTRA_TITLE));
        cb_title.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView iv_preview = $(R.id.iv_preview);
        String previewUrl = getIntent().getStringExtra(EXTRA_PREVIEW_URL);
        // With an empty URL no load is started, so the ImageView keeps what the layout gives it.
        if (!TextUtils.isEmpty(previewUrl)) {
            Glide.with(this).load(previewUrl).placeholder(R.mipmap.wk_ppt_load).into(iv_preview);
        }
        // Final so the click listener below can capture it.
        final String pdfUrl = getIntent().getStringExtra(EXTRA_PDF_URL);
        Button btn_pdf = $(R.id.btn_pdf);
        btn_pdf.setVisibility(TextUtils.isEmpty(pdfUrl) ? View.GONE : View.VISIBLE);
        btn_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(pdfUrl), "application/pdf");
                // Checks for a handler first, since startActivity with no matching activity throws
                // ActivityNotFoundException; with no reader installed a long toast is shown
                // instead.
                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivity(intent);
                } else {
                    ToastAlone.showLong(R.string.wk_no_pdf_reader);
                }
            }
        });
    }
}
