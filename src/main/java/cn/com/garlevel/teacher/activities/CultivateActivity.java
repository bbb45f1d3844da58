/*
 * Shows a vertical list of pictures whose addresses come from a teacher request, and opens the
 * tapped picture in a full-screen viewer. onCreate sets up a VirtualLayoutManager with a
 * DelegateAdapter, and then requestData fills the public data list. Only after that does it add
 * CultivatePicAdapter. The adapter reads that same list for its item count and images, and for the
 * list it hands to CultivateLandscapeActivity together with the tapped position.
 */
package cn.com.garlevel.teacher.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.teacher.R;
import cn.com.garlevel.teacher.http.TeacherBiz;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 培养目标
 *
 * @Package cn.com.garlevel.teacher.activities
 */
public class CultivateActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private CustomBar customBar;

    /**
     * Shared with the inner adapter, which reads it by index; it stays empty until the request
     * succeeds.
     */
    public ArrayList<String> data = new ArrayList<>();


    public static void start(Context context) {
        context.startActivity(new Intent(context, CultivateActivity.class));
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_cultivate);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);

        customBar = (CustomBar) findViewById(R.id.customBar);
        customBar.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // The request starts only after the adapter chain is attached to the RecyclerView, so the
        // picture adapter added on success has a place to go.
        requestData();
    }


    private void requestData() {
        new TeacherBiz().getTeacherCultivate().subscribe(new Action1<Result<ArrayList<String>>>() {
            @Override public void call(Result<ArrayList<String>> result) {
                // On error, a long toast shows the server's text and no adapter is added, so the
                // list stays blank.
                if (result.isError()) {
                    ToastAlone.showLong(result.getErrorText());
                    return;
                }

                ArrayList<String> data = result.data;
                // Appended to the activity field rather than kept in the local variable, because
                // the adapter reads the field. The adapter is created after this fill, so its
                // first count already matches the list.
                CultivateActivity.this.data.addAll(data);

                CultivatePicAdapter adapter = new CultivatePicAdapter(CultivateActivity.this);
                delegateAdapter.addAdapter(adapter);

            }
        });
    }

    //=============================
    //  内部适配器
    //=============================
    private static class CultivatePicAdapter extends DelegateAdapter.Adapter<CultivatePicViewHolder> {

        /**
         * The class is static, so it holds the activity explicitly, using it for the data list,
         * for inflating and as the Glide context.
         */
        private CultivateActivity activity;

        public CultivatePicAdapter(CultivateActivity activity) {
            this.activity = activity;
        }

        @Override public LayoutHelper onCreateLayoutHelper() {
            // Stacks the pictures in one column with a 10 pixel divider. The aspect ratio sets
            // height to width / 1.777, so a 1080 px wide row is about 608 px tall.
            LinearLayoutHelper cultivateHelper = new LinearLayoutHelper(10);
            cultivateHelper.setAspectRatio(1.777f);
            return cultivateHelper;
        }

        @Override public CultivatePicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View root = inflater.inflate(R.layout.item_cultivate_pic, parent, false);
            CultivatePicViewHolder holder = new CultivatePicViewHolder(root);
            return holder;
        }

        @Override public void onBindViewHolder(CultivatePicViewHolder holder, final int position) {
            // Each row loads the address at its own position, cropped to fill. Because position is
            // final, the click listener captures this row's index.
            Glide.with(activity).load(activity.data.get(position)).centerCrop().into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Passes the whole list and the index, so the full-screen pager can open on
                    // the same picture and swipe to the others.
                    CultivateLandscapeActivity.start(activity, activity.data, position);
                }
            });
        }

        @Override public int getItemCount() {
            return activity.data.size();
        }
    }

    private static class CultivatePicViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public CultivatePicViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated item layout must itself be an ImageView, or this cast
            // fails.
            imageView = (ImageView) itemView;
        }
    }

}
