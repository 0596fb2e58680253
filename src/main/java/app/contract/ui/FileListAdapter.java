/*
 * A RecyclerView adapter for JSFile attachments. Each row shows either an image thumbnail loaded
 * through a posted task or a rounded icon chosen by file extension, plus the original file name
 * and an optional delete button. Rows come from onCreateSiteViewHolder and a hidden zero-height
 * footer from onCreateFooterViewHolder; both wrap the view in a ContentViewHolder tied to this
 * adapter. context, showDeleteButton and requestManager are public fields the caller assigns after
 * construction, so context must be set before footers are created or icon rows are bound.
 */
package app.contract.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.RequestManager;

import adapter.PushAdapter;
import click.ItemClickListener;
import app.core.FontConfig;
import app.gallery.ClickHandler;
import graphics.RoundedDrawable;
import app.tasks3.MultiTaskRunnable;
import app.listener.ScrollListener;
import graphics.AttrResolver;
import app.font.FontUtil;
import app.device.DeviceIdProvider;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSFile;

import kr.co.rendania.zd_android_utils.DisplayUtil;

public final class FileListAdapter extends PushAdapter
{

    /**
     * Used for icon resources and for dp-to-pixel conversion; it must be assigned before non-image
     * rows are bound or the footer is created.
     */
    public Context context;
    public ScrollListener listener;
    /**
     * When true, each bound row shows its delete button wired to a ClickHandler; when false, the
     * button is hidden.
     */
    public boolean showDeleteButton;
    public RequestManager requestManager;

    public FileListAdapter()
    {

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // The holder is expected to be a PresenterIndexCallback from onCreateFooterViewHolder or
        // onCreateSiteViewHolder. The items come from the holder's adapter, not from this
        // instance.
        ContentViewHolder presenterindexcallback = (ContentViewHolder)viewHolder;
        FileListAdapter adapter = presenterindexcallback.listener;
        JSFile jsfile = (JSFile)adapter.items.get(i);
        View itemView = presenterindexcallback.itemView;
        // A holder without a view, or a null entry at this position, is left unbound.
        if (itemView == null || jsfile == null)
        {
            return;
        }
        // Any exception from here on, such as a missing view id or a null context, is printed and
        // leaves the row only partly bound.
        try
        {
            ((LinearLayout)itemView.findViewById(2131362839)).setOnClickListener(new ItemClickListener(i, 1, presenterindexcallback));
            ImageView imageview = (ImageView)itemView.findViewById(2131362794);
            // Image files are loaded through a runnable posted to the ImageView, so the thumbnail
            // work runs later from the view's message queue instead of inside the bind call.
            if (DeviceIdProvider.isImageFile(jsfile.getDownload_url()))
            {
                imageview.post(new MultiTaskRunnable(presenterindexcallback, jsfile, imageview, 3));
            } else
            {
                // Non-image files get a rounded icon picked by their extension
                String s = DeviceIdProvider.getFileExtension(jsfile.getDownload_url());
                // The comparisons ignore case, so "DOCX" and "docx" pick the same icon; doc/docx,
                // xls/xlsx, ppt/pptx and tif/tiff each share one icon.
                boolean flag = s.equalsIgnoreCase("doc");
                Context context1 = adapter.context;
                RoundedDrawable drawable;
                if (flag || s.equalsIgnoreCase("docx"))
                {
                    drawable = new RoundedDrawable(context1.getResources(), AttrResolver.toBitmap(context1.getResources().getDrawable(R.drawable.icon_doc_large)));
                } else
                if (s.equalsIgnoreCase("xls") || s.equalsIgnoreCase("xlsx"))
                {
                    drawable = new RoundedDrawable(context1.getResources(), AttrResolver.toBitmap(context1.getResources().getDrawable(R.drawable.icon_xls_large)));
                } else
                if (s.equalsIgnoreCase("ppt") || s.equalsIgnoreCase("pptx"))
                {
                    drawable = new RoundedDrawable(context1.getResources(), AttrResolver.toBitmap(context1.getResources().getDrawable(R.drawable.icon_ppt_large)));
                } else
                if (s.equalsIgnoreCase("hwp"))
                {
                    drawable = new RoundedDrawable(context1.getResources(), AttrResolver.toBitmap(context1.getResources().getDrawable(R.drawable.icon_hwp_large)));
                } else
                if (s.equalsIgnoreCase("pdf"))
                {
                    drawable = new RoundedDrawable(context1.getResources(), AttrResolver.toBitmap(context1.getResources().getDrawable(R.drawable.icon_pdf_large)));
                } else
                if (s.equalsIgnoreCase("tif") || s.equalsIgnoreCase("tiff"))
                {
                    drawable = new RoundedDrawable(context1.getResources(), AttrResolver.toBitmap(context1.getResources().getDrawable(R.drawable.icon_tiff_large)));
                } else
                {
                    // Any other extension gets no drawable, and the ImageView is left unchanged.
                    drawable = null;
                }
                if (drawable != null)
                {
                    // The corners are rounded by 4 dp, converted to pixels for the display's
                    // density.
                    drawable.setCornerRadius(DisplayUtil.DPToPixel(context1, 4D));
                    imageview.setImageDrawable(drawable);
                }
            }
            TextView textview = (TextView)itemView.findViewById(2131363178);
            // Without an original file name, the label keeps its previous text.
            if (!TextUtils.isEmpty(jsfile.getFile_name_org()))
            {
                textview.setText(jsfile.getFile_name_org());
            }
            View button = (Button)itemView.findViewById(2131361935);
            if (adapter.showDeleteButton)
            {
                // 0 is View.VISIBLE. The ClickHandler receives action 1, the holder, and this
                // row's JSFile.
                button.setVisibility(0);
                button.setOnClickListener(new ClickHandler(1, presenterindexcallback, jsfile));
                return;
            } else
            {
                // 8 is View.GONE, so the hidden button also takes no layout space.
                button.setVisibility(8);
                return;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder)
    {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewgroup, int i)
    {
        // The footer is 0 dp tall and GONE, so it occupies no space in the list.
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(2131558776, viewgroup, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, DisplayUtil.DPToPixel(context, 0.0D)));
        FontUtil.applyFont(FontConfig.DEFAULT, view);
        view.setTag(Integer.valueOf(i));
        view.setVisibility(8);
        return new ContentViewHolder(this, view);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateSiteViewHolder(ViewGroup viewgroup, int i)
    {
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(2131558777, viewgroup, false);
        // Rows fill the parent's width (-1 is MATCH_PARENT) and wrap their content's height (-2 is
        // WRAP_CONTENT).
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        FontUtil.applyFont(FontConfig.DEFAULT, view);
        view.setTag(Integer.valueOf(i));
        return new ContentViewHolder(this, view);
    }

}
