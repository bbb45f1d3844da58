/*
 * onMeasure measures every child, packs the children greedily into Line rows that fit the width,
 * and sums the row heights. onLayout then places the children from those stored rows, so a measure
 * pass must run before layout. onDraw draws the separators on its own, from the first child's
 * height and the view height rather than from the rows.
 */
package cn.com.garlevel.weike.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garlevel.common.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 流式布局，每行内剩余的空间平均分配为子 View 之间的间距，行与行之间绘制分隔线。
 */
public class FlowLayout extends ViewGroup {

    /**
     * Rows built by onMeasure and read by onLayout; the list is cleared and rebuilt on every
     * measure pass.
     */
    private ArrayList<Line> lines = new ArrayList<>();
    private Paint paint;
    /**
     * Vertical gap between rows; the separators are drawn through its middle.
     */
    private int lineSpace;

    public FlowLayout(Context context) {
        super(context);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#D5D5DA"));
        paint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1.5f));
        lineSpace = ScreenUtils.dp2px(getContext(), 12);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            int left = 0;
            for (int j = 0; j < line.list.size(); j++) {
                View child = line.list.get(j);
                // Each child is preceded by line.space, which leaves equal gaps before the first
                // child, between children and after the last child.
                child.layout(left + line.space, top, left + line.space + child.getMeasuredWidth(),
                        top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + line.space;
            }
            top += line.height + lineSpace;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height;
        if (getChildCount() > 0) {
            height = getChildAt(0).getMeasuredHeight();
        } else {
            height = ScreenUtils.dp2px(getContext(), 40);
        }
        // This assumes every row is as tall as the first child. Example: height 40 and lineSpace
        // 12 put the first line at 40 + 6 = 46 and the second at 80 + 18 = 98, the middles of the
        // gaps left by onLayout.
        int lineCount = getHeight() / height;
        for (int i = 1; i <= lineCount; i++) {
            float top = height * i + (int) (lineSpace * (i - 0.5f));
            canvas.drawLine(0, top, getMeasuredWidth(), top, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        lines.clear();
        Line currentLine = new Line(width);

        int viewWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            LayoutParams lp = v.getLayoutParams();
            // Width is measured unbounded from the layout-param width, and height exactly from the
            // layout-param height.
            v.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            viewWidth += v.getMeasuredWidth();
            // The running width counts only child widths, not gaps. Example: with width 300 and
            // children 120, 120 and 100, the sum reaches 340 at the third child, so that child
            // starts a new row and the running width resets to 100.
            if (viewWidth > width) {
                viewWidth = v.getMeasuredWidth();
                lines.add(currentLine);
                currentLine = new Line(width);
                currentLine.addView(v);
            } else {
                currentLine.addView(v);
            }
        }
        // The last row is always added, so even with no children the list holds one empty row.
        lines.add(currentLine);

        int mode = MeasureSpec.getMode(heightMeasureSpec);

        int height = 0;
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            height += line.height;
        }
        if (lines.size() > 1){
            // With more than one row, lineSpace is added once per row rather than once per gap, so
            // two rows of 40 with lineSpace 12 measure 104.
            height += lineSpace * lines.size();
        }
        // With an EXACTLY height spec, the larger of the given height and the content height wins;
        // in every other mode the content height is used as is.
        setMeasuredDimension(width, mode == MeasureSpec.EXACTLY && height < getMeasuredHeight() ? getMeasuredHeight() : height);
    }

    /**
     * One row: its children in order, its tallest child's height, and the equal gap, which is
     * recomputed on each addView.
     */
    public static class Line {
        public int space;
        public int width;
        public int height;
        public ArrayList<View> list;

        public Line(int width) {
            this.width = width;
            list = new ArrayList<>();
        }

        public void addView(View v) {
            if (this.height < v.getMeasuredHeight()) {
                this.height = v.getMeasuredHeight();
            }
            list.add(v);
            int widthSum = 0;
            for (int i = 0; i < list.size(); i++) {
                widthSum += list.get(i).getMeasuredWidth();
            }
            // The width left after the children is split into size + 1 equal gaps. Example: width
            // 300 with children 80 and 100 gives (300 - 180) / 3 = 40. If every child measures
            // zero wide, the gap is the full width.
            space = widthSum == 0 ? width : (width - widthSum) / (list.size() + 1);
        }

        @Override
        public String toString() {
            return "Line{" +
                    "space=" + space +
                    ", width=" + width +
                    ", height=" + height +
                    ", list=" + list +
                    '}';
        }
    }
}
