/*
 * Stores the four image views, the pager and three text views of the image viewer layout as public
 * final fields assigned once in the constructor. NONE is a static constant fixed at 0 in the
 * static block.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.e_2;

import common.ui.pager.ViewPagerEx03;

public abstract class FourImageViewerBindingBase extends e_2 {
    public static final int NONE;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final ImageView fourthImage;
    public final ViewPagerEx03 pager;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView footerView;
    
    static {
        NONE = 0;
    }
    
    public FourImageViewerBindingBase(Object component, View root
            , ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage
            , ViewPagerEx03 pager, TextView titleView, TextView subtitleView, TextView footerView)
    {
        // The second argument is 0 here; the bases whose subclasses react to index 0 in j pass 1
        // instead.
        super(root, 0, component);
        
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.pager = pager;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }
    
}
