package common.ui.pager;

import android.content.Context;
import android.util.AttributeSet;

/** The file viewers' pager: a ViewPagerEx. */
public class ViewPagerEx03 extends ViewPagerEx {
    public ViewPagerEx03(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
