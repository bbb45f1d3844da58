/*
 * Drives the list used to edit a homework's parts: a first row of three add buttons, followed by
 * text, picture and voice rows, chosen by each HomeworkQuestionBean's type code. The list passed
 * to setData is read directly and also written, because typing in a text row stores the new text
 * into that bean's content. User actions leave the adapter as EventBus posts. Adding a part posts
 * an AddHomeworkEvent with the wanted type code, and each row's delete button posts a
 * DeleteHomeworkEvent with its position. Voice rows hand their views to the shared VoicePlayHelper
 * for playback.
 */
package cn.com.garlevel.app.homework.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.event.AddHomeworkEvent;
import cn.com.garlevel.app.homework.event.DeleteHomeworkEvent;
import cn.com.garlevel.app.homework.helper.VoicePlayHelper;
import cn.com.garlevel.app.http.bean.HomeworkQuestionBean;
import cn.com.garlevel.app.http.bean.VoicePlayView;
import cn.com.garlevel.common.utils.ScreenUtils;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;

public class EditHomeworkAdapter extends RecyclerView.Adapter<EditHomeworkAdapter.UploadHomeworkViewHolder> {


    /**
     * Remembers which watcher is attached to each recycled EditText, so rebinding can detach it
     * before attaching one for the new position.
     */
    private HashMap<EditText, TextWatcher> textTextWatcherHashMap;
    private Activity mAct;
    private LinkedList<HomeworkQuestionBean> data;
    /**
     * Screen width in pixels, plus the side length of one add button in pixels and in dp; all are
     * filled in the constructor.
     */
    private int width = 0;
    private int addTypeWidth = 0;
    private int addTypeWidthDP = 0;

    public EditHomeworkAdapter(Activity act) {
        this.mAct = act;
        // These fields start at 0 for a new adapter, so both blocks always run here. Example: a
        // 1080 px wide screen at 3 px per dp gives (1080 - 270) / 4 = 202 px per add button, with
        // integer division dropping the remainder.
        if (width == 0) {
            width = getWidth(mAct);
        }
        if (addTypeWidth == 0) {
            addTypeWidth = (width - ScreenUtils.dp2px(mAct, 90)) / 4;
            addTypeWidthDP = ScreenUtils.px2dip(mAct, addTypeWidth);
        }
    }

    @Override
    public UploadHomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (R.layout.item_add_homework_type == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_homework_type, parent, false);
            // The add row's height is set in code rather than by its layout: one button width plus
            // 20 dp, so 202 + 60 = 262 px in the example above.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, addTypeWidth + ScreenUtils.dp2px(mAct, 20));
            itemView.setLayoutParams(layoutParams);
        }
        if (R.layout.item_homework_type_text == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework_type_text, parent, false);
        }
        if (R.layout.item_homework_type_pic == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework_type_pic, parent, false);
        }
        if (R.layout.item_homework_type_voice == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework_type_voice, parent, false);
        }
        UploadHomeworkViewHolder holder = new UploadHomeworkViewHolder(itemView, viewType);
        return holder;
    }

    /**
     * Uses layout resource ids as view types, so onCreateViewHolder, the holder constructor and
     * onBindViewHolder all decide by comparing against the same ids. Type 0 is the add row, 1
     * text, 2 picture and 3 voice; any other value, or a null list, gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (data == null) {
            return -1;
        }
        int type = -1;
        switch (data.get(position).type) {
            case 0: {
                type = R.layout.item_add_homework_type;
                break;
            }
            case 1: {
                type = R.layout.item_homework_type_text;
                break;
            }
            case 2: {
                type = R.layout.item_homework_type_pic;
                break;
            }
            case 3: {
                type = R.layout.item_homework_type_voice;
                break;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(UploadHomeworkViewHolder holder, int position) {
        // Derives the type again from the bean now at this position to pick the binder, since the
        // holder does not store its type.
        int type = getItemViewType(position);
        if (R.layout.item_add_homework_type == type) {
            bindAddTypeItem(holder, position);
        }
        if (R.layout.item_homework_type_text == type) {
            bindTextItem(holder, position);
        }
        if (R.layout.item_homework_type_pic == type) {
            bindPicItem(holder, position);
        }
        if (R.layout.item_homework_type_voice == type) {
            bindVoiceItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Stores the list reference without notifying, so the RecyclerView shows the change only after
     * a notify call is made on this adapter.
     */
    public void setData(LinkedList<HomeworkQuestionBean> data) {
        this.data = data;
    }

    /**
     * Looks up only the views that exist in the layout for its type and leaves the rest null, so
     * each bind method touches only the fields of its own type.
     */
    class UploadHomeworkViewHolder extends RecyclerView.ViewHolder {
        public View rlAddText;
        public View rlAddPic;
        public View rlAddVoice;
        public View imavDelete;
        public EditText etContent;
        public View rlTitle;
        public ImageView imavPlayBtn;
        public TextView tvPlayTime;
        public TextView tvAllTime;
        public AppCompatSeekBar seekBar;
        public ImageView imavPic;

        public UploadHomeworkViewHolder(View itemView, int type) {
            super(itemView);
            if (type == R.layout.item_add_homework_type) {
                rlAddText = itemView.findViewById(R.id.rlAddText);
                rlAddPic = itemView.findViewById(R.id.rlAddPic);
                rlAddVoice = itemView.findViewById(R.id.rlAddVoice);
            }
            if (type == R.layout.item_homework_type_text) {
                imavDelete = itemView.findViewById(R.id.imavDelete);
                etContent = itemView.findViewById(R.id.etContent);
                rlTitle = itemView.findViewById(R.id.rlTitle);
            }
            if (type == R.layout.item_homework_type_voice) {
                imavDelete = itemView.findViewById(R.id.imavDelete);
                rlTitle = itemView.findViewById(R.id.rlTitle);
                imavPlayBtn = itemView.findViewById(R.id.imavPlayBtn);
                tvPlayTime = itemView.findViewById(R.id.tvPlayTime);
                tvAllTime = itemView.findViewById(R.id.tvAllTime);
                seekBar = itemView.findViewById(R.id.seekBar);
            }
            if (type == R.layout.item_homework_type_pic) {
                imavDelete = itemView.findViewById(R.id.imavDelete);
                rlTitle = itemView.findViewById(R.id.rlTitle);
                imavPic = itemView.findViewById(R.id.imavPic);
            }
        }
    }

    /**
     * 绑定图片类型
     *
     * @param holder
     * @param position
     */
    private void bindPicItem(UploadHomeworkViewHolder holder, final int position) {
        // The posted position is the one captured when this row was last bound.
        holder.imavDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeleteHomeworkEvent(position));
            }
        });
        // Loads the stored image URL, with a fixed query string appended, into the picture view.
        Glide.with(mAct).load(data.get(position).content + "?imageView2/2/w/720").into(holder.imavPic);
    }

    /**
     * 绑定语音类型
     *
     * @param holder
     * @param position
     */
    private void bindVoiceItem(final UploadHomeworkViewHolder holder, final int position) {
        holder.imavDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeleteHomeworkEvent(position));
            }
        });
        // The seek bar only displays progress; turning off enabled and clickable keeps the user
        // from dragging it.
        holder.seekBar.setEnabled(false);
        holder.seekBar.setClickable(false);
        holder.seekBar.setTag(String.valueOf(position));
        holder.imavPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh VoicePlayView from this holder's views on every tap and passes
                // it, with the bean's content path, to the shared VoicePlayHelper. This way the
                // helper receives the views of the row that was tapped.
                String path = data.get(position).content;
                VoicePlayView voicePlayView = new VoicePlayView();
                voicePlayView.seekBar = holder.seekBar;
                voicePlayView.tvAllTime = holder.tvAllTime;
                voicePlayView.tvPlayTime = holder.tvPlayTime;
                voicePlayView.imavPlayBtn = holder.imavPlayBtn;
                VoicePlayHelper.getInstance().play(mAct, path, voicePlayView);
            }
        });
    }


    /**
     * 绑定文本类型
     *
     * @param holder
     * @param position
     */
    private void bindTextItem(final UploadHomeworkViewHolder holder, final int position) {
        // The map is created when the first text row is bound.
        if (textTextWatcherHashMap == null) {
            textTextWatcherHashMap = new HashMap<>();
        }
        holder.imavDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DeleteHomeworkEvent(position));
            }
        });
        // A recycled holder still carries the watcher from its previous position. Without removing
        // it, typing here would also overwrite that earlier bean's content.
        if (textTextWatcherHashMap.containsKey(holder.etContent)) {
            TextWatcher remove = textTextWatcherHashMap.get(holder.etContent);
            holder.etContent.removeTextChangedListener(remove);
        }
        TextWatcher watcher = new HomeworkTextChanged(position);
        holder.etContent.addTextChangedListener(watcher);
        textTextWatcherHashMap.put(holder.etContent,watcher);

        // Runs after the new watcher is attached, so setText fires onTextChanged and writes the
        // same content back into this bean. The old watcher is already gone, so it cannot copy the
        // text into another position.
        holder.etContent.setText(data.get(position).content);

    }

    /**
     * 绑定第一个item 添加作业类型
     *
     * @param holder
     * @param position
     */
    private void bindAddTypeItem(UploadHomeworkViewHolder holder, int position) {
        // Each button posts the type code that getItemViewType uses for the row it adds: 1 for
        // text, 2 for picture, 3 for voice.
        holder.rlAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AddHomeworkEvent(1));
            }
        });
        holder.rlAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AddHomeworkEvent(2));
            }
        });
        holder.rlAddVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AddHomeworkEvent(3));
            }
        });
    }


    /**
     * Reads the full pixel width of the default display from the WindowManager, not the width of
     * the parent view.
     */
    private int getWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Fixed to the position it was created for. On every change it replaces that bean's content
     * with the whole current text, so the bean stays current without a separate save step.
     */
    private class HomeworkTextChanged implements TextWatcher {
        private int pos;

        public HomeworkTextChanged(int pos) {
            this.pos = pos;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            data.get(pos).content = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
