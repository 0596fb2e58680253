package app.contract.ui;

import adapter.PushAdapter;
import app.core.FontConfig;
import app.device.DeviceIdProvider;
import app.gallery.ClickHandler;
import app.font.FontUtil;
import app.tasks3.MultiTaskRunnable;
import click.ItemClickListener;
import graphics.AttrResolver;
import graphics.RoundedDrawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSFile;

import kr.co.rendania.zd_android_utils.DisplayUtil;

// The file rows of the adapter, whose classes build; the whole class is in
// app/contract/ui/pending/NoticeAdapter.java until the partner and notice rows' classes build.
/**
 * One adapter serves three lists, chosen by viewType when it is constructed: 0 is partners
 * (JSPartner), 1 is files (JSFile), and any other value is notices (JSNotice). Every callback
 * switches on this field, not on its viewType argument. Items must be of the matching type or the
 * casts throw ClassCastException.
 */
public final class NoticeAdapter extends PushAdapter {

    public final int viewType;
    public Context context;
    public Object listener;
    /** Loads the file rows' thumbnails. */
    public RequestManager requestManager;

    /**
     * This constructor leaves context and listener null, but the partner and file branches read
     * adapter.context.
     */
    public NoticeAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * File-list mode: viewType is always 1 here, and the listener is kept as a FileListener.
     */
    public NoticeAdapter(Context aContext, FileListener fileListener) {
        viewType = 1;
        this.context = aContext;
        this.listener = fileListener;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {

        switch (viewType) {
            case 1:
                FileViewHolder holder2 = (FileViewHolder) viewHolder;
                View view = holder2.view;
                if (view != null) {
                    // A recycled file row goes back to the download-error status text.
                    TextView textView = view.findViewById(R.id.partner_status);
                    textView.setText(holder2.adapter.context.getString(R.string.file_down_err_status));
                }
                break;
            default:
        }
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Only the file branch uses this. It stays null for extensions that have no icon.
        RoundedDrawable d = null;

        switch (this.viewType) {
            case 1:
                FileViewHolder holder2 = (FileViewHolder) viewHolder;

                NoticeAdapter fileListAdapter = holder2.adapter;
                JSFile jsFile = (JSFile) fileListAdapter.items.get(position);

                View convertview2 = holder2.view;
                if (convertview2 != null) {
                    // A null file returns before anything is bound.
                    if (jsFile == null) return;
                    try {
                        // The listener captures the position as it is at bind time.
                        convertview2.findViewById(R.id.down_area).setOnClickListener(new ItemClickListener(position, 3, holder2));

                        ImageView thumbView = convertview2.findViewById(R.id.thumbnail);
                        // Image files get an asynchronous thumbnail. Other files get a fixed icon
                        // chosen by extension, case-insensitively, so "DOCX" matches.
                        if(DeviceIdProvider.isImageFile(jsFile.getDownload_url()))
                        {
                            thumbView.post( new MultiTaskRunnable(holder2, jsFile, thumbView, 5) );
                        }
                        else
                        {
                            String ext = DeviceIdProvider.getFileExtension(jsFile.getDownload_url());
                            if( ext.equalsIgnoreCase("doc") ||  ext.equalsIgnoreCase("docx") )
                            {
                                d = new RoundedDrawable(fileListAdapter.context.getResources(), AttrResolver.toBitmap( fileListAdapter.context.getResources().getDrawable( R.drawable.icon_file_word )));
                            }
                            else if( ext.equalsIgnoreCase("xls") ||  ext.equalsIgnoreCase("xlsx") )
                            {
                                d = new RoundedDrawable(fileListAdapter.context.getResources(), AttrResolver.toBitmap( fileListAdapter.context.getResources().getDrawable( R.drawable.icon_file_excel )));
                            }
                            else if( ext.equalsIgnoreCase("ppt") ||  ext.equalsIgnoreCase("pptx") )
                            {
                                d = new RoundedDrawable(fileListAdapter.context.getResources(), AttrResolver.toBitmap( fileListAdapter.context.getResources().getDrawable( R.drawable.icon_file_ppt )));
                            }
                            else if( ext.equalsIgnoreCase("hwp") )
                            {
                                d = new RoundedDrawable(fileListAdapter.context.getResources(), AttrResolver.toBitmap( fileListAdapter.context.getResources().getDrawable( R.drawable.icon_file_hwp )));
                            }
                            else if( ext.equalsIgnoreCase("pdf") )
                            {
                                d = new RoundedDrawable(fileListAdapter.context.getResources(), AttrResolver.toBitmap( fileListAdapter.context.getResources().getDrawable( R.drawable.icon_file_pdf )));
                            }
                            else if( ext.equalsIgnoreCase("tif") ||  ext.equalsIgnoreCase("tiff") )
                            {
                                d = new RoundedDrawable(fileListAdapter.context.getResources(), AttrResolver.toBitmap( fileListAdapter.context.getResources().getDrawable( R.drawable.icon_file_tiff )));
                            }
                            // 아이콘이 없는 확장자는 썸네일을 건너뛰고 나머지 항목을 표시한다.
                            if (d != null) {
                                // A 4 dp corner radius, converted to pixels for the device
                                // density.
                                d.setCornerRadius( DisplayUtil.DPToPixel(fileListAdapter.context, 4.0));
                                thumbView.setImageDrawable(d);
                            }
                        }

                        TextView fileName = convertview2.findViewById(R.id.file_name);
                        if (!TextUtils.isEmpty(jsFile.getFile_name_org())) {
                            fileName.setText(jsFile.getFile_name_org());
                        }
                        // Puts the download controls back in their idle state, with progress
                        // hidden and the download button shown, because a recycled row may carry
                        // another file's state.
                        convertview2.findViewById(R.id.partner_info_list_item).setBackgroundResource(R.drawable.background_fdfdfd);
                        convertview2.findViewById(R.id.btn_file_down_progress).setVisibility(View.GONE);
                        convertview2.findViewById(R.id.btn_file_down_download).setVisibility(View.VISIBLE);
                        convertview2.findViewById(R.id.btn_file_down_download).setOnClickListener(new ClickHandler(3, holder2, jsFile));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                return;
            default:
        }
    }

    @SuppressLint("NewApi")
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        switch (this.viewType) {
            case 1:
                View view3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.partner_info_item2, viewGroup, false);
                view3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                FontUtil.applyFont(FontConfig.DEFAULT, view3);

                view3.setTag(Integer.valueOf(viewType));
                return new FileViewHolder(this, view3);
            default:
                return null;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateSiteViewHolder(ViewGroup viewGroup, int viewType) {

        switch (this.viewType) {
            case 1:
                View view3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.partner_info_item4, viewGroup, false);
                view3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                FontUtil.applyFont(FontConfig.DEFAULT, view3);

                view3.setTag(Integer.valueOf(viewType));
                return new FileViewHolder(this, view3);
            default:
                return null;
        }
    }
}
