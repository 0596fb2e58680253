/*
 * A grid layout manager that measures its own content size. It measures the first item of each row
 * with unbounded specs, adds item margins, and sums those sizes along the orientation. The
 * cross-axis size is taken from position 0 only. An EXACTLY spec keeps the parent's size. Any
 * other spec uses the summed content size.
 */
package common.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.rendania.zd_android_utils.DisplayUtil;

public class WrapperGridLayoutManager extends GridLayoutManager {
    public final Context context;
    /**
     * Reused for every row and every measure pass. It holds the width and height, margins
     * included, of the last item measured. If a row's view throws while being measured, the
     * previous values are added again for that row.
     */
    public final int[] childSizes = new int[2];

    public WrapperGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;
    }

    @Override
    public final void onMeasure(final RecyclerView.Recycler list,
                                final RecyclerView.State recycleViewState,
                                final int widthSpecification,
                                final int heightSpecification) {
        int[] sizes = childSizes;
        final int widthMode = View.MeasureSpec.getMode(widthSpecification);
        final int heightMode = View.MeasureSpec.getMode(heightSpecification);

        int widthSize = View.MeasureSpec.getSize(widthSpecification);
        int heightSize = View.MeasureSpec.getSize(heightSpecification);

        int width = 0, height = 0;

        // Steps by span count, so only the first item of each row is measured. For example, 7
        // items with span 3 measure positions 0, 3 and 6, which gives three rows.
        for (int i = 0; i < getItemCount(); i += getSpanCount()) {

            //Temporary spec.
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);

            try {
                final View view = list.getViewForPosition(i);

                if (view != null) {
                    final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                    view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                            ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));


                    sizes[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    sizes[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                    // Hands the view back to the recycler once its size is read, so layout can
                    // reuse it.
                    list.recycleView(view);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            // In a horizontal grid, each row adds its width. Height comes from position 0 only.
            // Vertical grids do the reverse.
            if (getOrientation() == HORIZONTAL) {
                width = width + sizes[0];
                if (i == 0) {
                    height = sizes[1];
                }
            } else {
                height = height + sizes[1];
                height = height + DisplayUtil.DPToPixel(context, 0);
                if (i == 0) {
                    width = sizes[0];
                }
            }
        }

        final int w;
        final int h;

        // AT_MOST is not treated as a cap here. The summed content size is used even when it
        // exceeds the given size.
        w = widthMode == View.MeasureSpec.EXACTLY ?
                widthSize :
                width;

        h = heightMode == View.MeasureSpec.EXACTLY ?
                heightSize :
                height;



        setMeasuredDimension(w, h);
    }
}
