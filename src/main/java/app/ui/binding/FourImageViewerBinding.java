/*
 * Binds a layout of four images, a pager and three texts, forwarding every view to
 * FourImageViewerBindingBase and adding only a dirty flag. g sets the flag to 1 before calling l,
 * f reports it as nonzero, c clears it, and j returns false for every index, so no observed object
 * can set the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.ui.pager.ViewPagerEx03;

public final class FourImageViewerBinding extends FourImageViewerBindingBase
{
    /**
     * Maps nine view ids to consecutive indexes 1 through 9; index 0 is not used by this map.
     */
    public static final SparseIntArray viewIdMap;
    
    public long dirtyFlags;
    
    @Override public final boolean j(int index, int fieldId, Object object)
    {
        return false;
    }
    
    @Override public final void g()
    {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        super.l();
    }
    
    @Override public final boolean f()
    {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
    
    @Override public final void c()
    {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
    
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363014, 1);
        viewIdMap.put(2131361931, 2);
        viewIdMap.put(2131363203, 3);
        viewIdMap.put(2131363200, 4);
        viewIdMap.put(2131362969, 5);
        viewIdMap.put(2131362775, 6);
        viewIdMap.put(2131362772, 7);
        viewIdMap.put(2131363165, 8);
        viewIdMap.put(2131362778, 9);
    }
    
    public FourImageViewerBinding(final Object component, final View root,
            final ImageView imageView, final ImageView imageView2, final ImageView imageView3, final ImageView imageView4,
            final ViewPagerEx03 viewPagerEx, final TextView textView, final TextView textView2, final TextView textView3) {
        // Arguments go to the base in the order it stores them: four images, the pager, then the
        // title, subtitle and footer texts.
        super(component, root, imageView, imageView2, imageView3, imageView4, viewPagerEx, textView, textView2, textView3);
    }
}
