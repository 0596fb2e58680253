/*
 * A horizontal linear layout manager that sizes itself from its first item. It measures position 0
 * with unbounded specs and assumes every item has that size. It then multiplies the size along the
 * orientation by the item count. The other axis keeps the first item's size.
 */
package common.ui.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapperLinearLayoutManager extends LinearLayoutManager {

    /**
     * Protected, so only subclasses or classes in this package can create it. It passes a null
     * context, uses horizontal orientation and is not reversed.
     */
    protected WrapperLinearLayoutManager() {
        super(null, HORIZONTAL, false);
    }

        @Override
        public final void onMeasure(final RecyclerView.Recycler list,
                                    final RecyclerView.State recycleViewState,
                                    final int widthSpecification,
                                    final int heightSpecification) {

            final int widthMode = View.MeasureSpec.getMode(widthSpecification);
            final int heightMode = View.MeasureSpec.getMode(heightSpecification);

            final int widthSize = View.MeasureSpec.getSize(widthSpecification);
            final int heightSize = View.MeasureSpec.getSize(heightSpecification);

            int width = 0, height = 0;

            // With no items, width and height stay 0.
            if (getItemCount() > 0) {
                //Temporary spec.
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                try {
                    // Margins are not added here, unlike in the grid manager.
                    final View view = list.getViewForPosition(0);

                    if (view != null) {
                        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                        view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                                ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
                        width = view.getMeasuredWidth();
                        height = view.getMeasuredHeight();
                    }
                } catch (Exception e) {
                    // If measuring throws, width and height stay 0, and the multiplication below
                    // keeps them 0.
                    e.printStackTrace();
                }

                // Example: a first item 120 px wide and 48 px high with 5 items, horizontal, gives
                // a width of 600 and a height of 48.
                if (getOrientation() == HORIZONTAL) {
                    width = width * getItemCount();
                } else {
                    height = height * getItemCount();
                }
            }

            // EXACTLY dimensions take the parent size and all others use the measured
            // content size, which is 0 when there are no items.
            final int w;
            final int h;

            w = widthMode == View.MeasureSpec.EXACTLY ?
                    widthSize :
                    width;

            h = heightMode == View.MeasureSpec.EXACTLY ?
                    heightSize :
                    height;

            setMeasuredDimension(w, h);
        }
    }
