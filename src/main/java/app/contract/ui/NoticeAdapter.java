/*
 * Binds one of three row kinds into a RecyclerView, chosen once by the adapter's viewType: 0 shows
 * partners, 1 shows files, any other value shows notices. The two create methods inflate a layout
 * for that kind and wrap it in a PartnerViewHolder, FileViewHolder or NoticeViewHolder given this
 * adapter, so binding reads context and items back through the holder. onBindViewHolder casts each
 * item to JSPartner, JSFile or JSNotice, fills the row, attaches click handlers and hands slow
 * work to posted runnables or a serial background task. onViewRecycled resets text on file and
 * notice rows, and context must be set before any row is bound or recycled.
 */
package app.contract.ui;

import adapter.PushAdapter;
import app.core.FontConfig;
import app.device.DeviceIdProvider;
import app.dispatch2.TaskRunnable;
import app.gallery.ClickHandler;
import app.notice.NoticeViewHolder;
import app.font.FontUtil;
import app.tasks3.MultiTaskRunnable;
import click.ItemClickListener;
import graphics.AttrResolver;
import graphics.RoundedDrawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.http.json.JSNotice;
import com.rendania.rendania.http.json.JSPartner;

import de.hdodenhof.circleimageview.CircleImageView;

import kr.co.rendania.zd_android_utils.DisplayUtil;

public final class NoticeAdapter extends PushAdapter {

    /**
     * Row kind for every position, fixed at construction: 0 is partner rows, 1 is file rows,
     * anything else is notice rows. All the switches read this field, never the viewType arguments
     * the framework passes in.
     */
    public final int viewType;
    /**
     * Source of colors, strings and drawables for binding and recycling; the one-argument
     * constructor leaves it null, so the caller must assign it before rows are bound.
     */
    public Context context;
    /**
     * Typed as Object; the two-argument constructor stores a FileListener here.
     */
    public Object listener;
    /** Loads the file rows' thumbnails. */
    public RequestManager requestManager;
    /** Sets a notice's parsed content on its row, on the main thread (MediaLoadTask kind 2). */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Leaves context, listener and requestManager null for the caller to assign.
     */
    public NoticeAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Always builds a file-row adapter (viewType 1) that reports to the given FileListener.
     */
    public NoticeAdapter(Context aContext, FileListener fileListener) {
        viewType = 1;
        this.context = aContext;
        this.listener = fileListener;
    }

    /**
     * Resets text on a row before its view is reused, switching on the adapter's viewType so the
     * cast matches the holder the create methods made.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {

        switch (viewType) {
            case 0:
                PartnerViewHolder holder = (PartnerViewHolder) viewHolder;
                break;
            case 1:
                // File rows get the file_down_err_status string back in partner_status, so a
                // reused view doesn't show the previous file's status text.
                FileViewHolder holder2 = (FileViewHolder) viewHolder;
                View view = holder2.view;
                if (view != null) {
                    TextView textView = view.findViewById(R.id.partner_status);
                    textView.setText(holder2.adapter.context.getString(R.string.file_down_err_status));
                }
                break;
            default:
                NoticeViewHolder holder3 = (NoticeViewHolder) viewHolder;

                View convertview = holder3.view;
                if (convertview != null) {

                    // 초기화 로직
                    convertview.findViewById(R.id.content_web_view).setVisibility(View.GONE);
                    TextView title_textview = convertview.findViewById(R.id.n_list_title);

                    // The title is emptied when the presenter's footerHidden flag is set;
                    // otherwise it shows the sb_ti_not_loading string until the row is bound
                    // again.
                    title_textview.setText(holder3.presenter.footerHidden ? "" : holder3.presenter.context.getString(R.string.sb_ti_not_loading));
                }

        }
    }

    /**
     * Fills the row at position for the adapter's viewType and returns; a null view leaves the row
     * untouched, and so does a null file or notice item. Partner and file binding run inside try
     * blocks that only log failures, so one bad item can't stop the list from drawing.
     */
    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Collects the rounded icon for a non-image file; it stays null for partner and notice
        // rows and for extensions with no icon.
        RoundedDrawable d = null;

        switch (this.viewType) {
            case 0:
                PartnerViewHolder holder = (PartnerViewHolder) viewHolder;

                NoticeAdapter partnerAdapter = holder.adapter;

                // position indexes items directly, and the cast sits outside the try, so an item
                // of the wrong type is not caught here.
                JSPartner partner = (JSPartner) partnerAdapter.items.get(position);

                View convertview = holder.view;
                if (convertview != null && partner != null) {
                    try {
                        TextView tv_name = convertview.findViewById(R.id.partner_name);
                        if (!TextUtils.isEmpty(partner.getPartner_name())) {
                            tv_name.setText(partner.getPartner_name());
                        }
                        TextView tv_recommend = convertview.findViewById(R.id.partner_recommend);
                        tv_recommend.setVisibility(partner.isRecommendation() ? View.VISIBLE : View.GONE);
                        ImageView  iv_new = convertview.findViewById(R.id.partner_new);
                        try {
                            // The new badge needs a positive upload date no more than 86,400,000
                            // ms (one day) old. For an upload two hours ago the gap is 7,200,000,
                            // under the limit, so the badge shows; a date of 0 hides it whatever
                            // the gap. 1*24*60*60*1000 still fits in an int.
                            if ((System.currentTimeMillis() - partner.getLast_file_upload_date()) < (1 * 24 * 60 * 60 * 1000) && partner.getLast_file_upload_date() > 0) {
                                iv_new.setVisibility(View.VISIBLE);
                            } else {
                                iv_new.setVisibility(View.GONE);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();        // 날짜 오류인 경우 변동사항 없음
                        }
                        ImageView iv_upload =convertview.findViewById(R.id.partner_upload);
                        // INVISIBLE rather than GONE keeps the upload icon's space in the layout
                        // when there is no upload.
                        if (partner.getLast_file_upload_date() > 0) {
                            iv_upload.setVisibility(View.VISIBLE);
                        } else {
                            iv_upload.setVisibility(View.INVISIBLE);
                        }
                        TextView tv_status = convertview.findViewById(R.id.partner_status);
                        if (!TextUtils.isEmpty(partner.getProgress_status_name())) {
                            tv_status.setText(partner.getProgress_status_name());
                        }
                        // Status code 9 colors both name and status green; every other code sets
                        // both back to the master text color, which also clears a green left by
                        // the previous row in a reused view.
                        if (partner.getProgress_status() == 9) {
                            tv_name.setTextColor(partnerAdapter.context.getResources().getColor(R.color.arc_green));
                            tv_status.setTextColor(partnerAdapter.context.getResources().getColor(R.color.arc_green));
                        } else {
                            tv_name.setTextColor(partnerAdapter.context.getResources().getColor(R.color.arc_master_text));
                            tv_status.setTextColor(partnerAdapter.context.getResources().getColor(R.color.arc_master_text));
                        }

                        CircleImageView imgLogoView = convertview.findViewById(R.id.partner_logo);
                        TextView tv_logo = convertview.findViewById(R.id.partner_does);
                        String logoUrl = partner.getLogo_url();

                        if (!TextUtils.isEmpty(logoUrl)) {
                            // Splits the logo URL on '/' to compare its last segment with
                            // default_partner_logo.png, ignoring case; a path ending in
                            // /DEFAULT_PARTNER_LOGO.PNG therefore takes the initial-letter branch.
                            String[] logoInfos = logoUrl.split("\\/");
                            // Any other last segment loads the real logo by posting a TaskRunnable
                            // with code 13 to the logo view, so it runs on the main thread after
                            // this bind returns. A URL made only of slashes splits to an empty
                            // array and also takes this branch.
                            if (logoInfos == null || logoInfos == null || logoInfos.length <= 0 || !"default_partner_logo.png".equalsIgnoreCase(logoInfos[logoInfos.length - 1])) {

                                imgLogoView.post(new TaskRunnable(holder, partner, imgLogoView, 13));
                            }
                            else { // 업체 로고가 없는 경우 로고 default color 에 이니셜을 표시한다.
                                // Takes the first character of the name. An empty name throws
                                // here, and the outer catch logs it, skipping the remaining steps
                                // including the click listener.
                                String does = partner.getPartner_name().substring(0, 1);
                                int color = 0;
                                // Picks one of ten colors from the last decimal digit of the
                                // partner id: id 23 gives 3, violet. A negative id gives a
                                // negative remainder that matches no case, so color stays 0. The
                                // empty-URL branch below repeats this mapping.
                                switch ((int) (partner.getPartner_id() % 10))
                                {
                                    case 0:
                                        color = R.color.default_partner_logo_skyblue;
                                        break;
                                    case 1:
                                        color = R.color.default_partner_logo_yellow;
                                        break;
                                    case 2:
                                        color = R.color.default_partner_logo_gray;
                                        break;
                                    case 3:
                                        color = R.color.default_partner_logo_violet;
                                        break;
                                    case 4:
                                        color = R.color.default_partner_logo_blue;
                                        break;
                                    case 5:
                                        color = R.color.default_partner_logo_orange;
                                        break;
                                    case 6:
                                        color = R.color.default_partner_logo_olive;
                                        break;
                                    case 7:
                                        color = R.color.default_partner_logo_green;
                                        break;
                                    case 8:
                                        color = R.color.default_partner_logo_red;
                                        break;
                                    case 9:
                                        color = R.color.default_partner_logo_darkgreen;
                                        break;
                                    default:
                                        break;

                                }
                                tv_logo.setVisibility(View.VISIBLE);
                                tv_logo.setText(does);
                                // The color resource itself becomes the circle image, giving a
                                // solid fill behind the initial letter.
                                imgLogoView.setImageResource(color);

                                // Violet gets the arc_master_color1 text color; every other fill
                                // gets white_alpha_80.
                                if(color == R.color.default_partner_logo_violet)
                                {
                                    tv_logo.setTextColor(partnerAdapter.context.getResources().getColor(R.color.arc_master_color1) );
                                }
                                else {
                                    tv_logo.setTextColor(partnerAdapter.context.getResources().getColor(R.color.white_alpha_80));
                                }
                            }
                        }
                        else { // 업체 로고가 없는 경우 로고 default color 에 이니셜을 표시한다.
                            String does = partner.getPartner_name().substring(0, 1);
                            int color = 0;
                            switch ((int) (partner.getPartner_id() % 10)) {
                                case 0:
                                    color = R.color.default_partner_logo_skyblue;
                                    break;
                                case 1:
                                    color = R.color.default_partner_logo_yellow;
                                    break;
                                case 2:
                                    color = R.color.default_partner_logo_gray;
                                    break;
                                case 3:
                                    color = R.color.default_partner_logo_violet;
                                    break;
                                case 4:
                                    color = R.color.default_partner_logo_blue;
                                    break;
                                case 5:
                                    color = R.color.default_partner_logo_orange;
                                    break;
                                case 6:
                                    color = R.color.default_partner_logo_olive;
                                    break;
                                case 7:
                                    color = R.color.default_partner_logo_green;
                                    break;
                                case 8:
                                    color = R.color.default_partner_logo_red;
                                    break;
                                case 9:
                                    color = R.color.default_partner_logo_darkgreen;
                                    break;
                                default:
                                    break;

                            }
                            tv_logo.setVisibility(View.VISIBLE);
                            tv_logo.setText(does);
                            imgLogoView.setImageResource(color);

                            if(color == R.color.default_partner_logo_violet)
                            {
                                tv_logo.setTextColor(partnerAdapter.context.getResources().getColor(R.color.arc_master_color1) );
                            }
                            else {
                                tv_logo.setTextColor(partnerAdapter.context.getResources().getColor(R.color.white_alpha_80));
                            }
                        }

                        LinearLayout ll_item = convertview.findViewById(R.id.partner_info_list_item);
                        // Only partners with an upload (date > 0) are clickable, through
                        // ItemClickListener action 2; others get a null listener so a reused view
                        // drops the previous row's handler.
                        if (partner.getLast_file_upload_date() > 0) {
                            ll_item.setOnClickListener(new ItemClickListener(position, 2, holder));
                        } else {
                            ll_item.setOnClickListener(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            case 1:
                FileViewHolder holder2 = (FileViewHolder) viewHolder;

                NoticeAdapter fileListAdapter = holder2.adapter;
                // As in the partner case, the JSFile cast sits outside the try.
                JSFile jsFile = (JSFile) fileListAdapter.items.get(position);

                View convertview2 = holder2.view;
                if (convertview2 != null) {
                    // A null file returns before any listener is attached, so the view keeps
                    // whatever handlers it had before.
                    if (jsFile == null) return;
                    try {
                        // The whole down_area calls ItemClickListener with action 3 for this
                        // position.
                        convertview2.findViewById(R.id.down_area).setOnClickListener(new ItemClickListener(position, 3, holder2));

                        ImageView thumbView = convertview2.findViewById(R.id.thumbnail);
                        // Image files get their thumbnail from a MultiTaskRunnable with code 5
                        // posted to the thumbnail view; every other file gets a fixed icon chosen
                        // by its extension.
                        if(DeviceIdProvider.isImageFile(jsFile.getDownload_url()))
                        {
                            thumbView.post( new MultiTaskRunnable(holder2, jsFile, thumbView, 5) );
                        }
                        else
                        {
                            String ext = DeviceIdProvider.getFileExtension(jsFile.getDownload_url());
                            // Extension checks ignore case, so XLSX and xlsx both pick the Excel
                            // icon; each icon drawable is turned into a bitmap and wrapped in a
                            // RoundedDrawable.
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
                                // Rounds the icon corners by 4 dp converted to pixels for this
                                // display.
                                d.setCornerRadius( DisplayUtil.DPToPixel(fileListAdapter.context, 4.0));
                                thumbView.setImageDrawable(d);
                            }
                        }

                        TextView fileName = convertview2.findViewById(R.id.file_name);
                        if (!TextUtils.isEmpty(jsFile.getFile_name_org())) {
                            fileName.setText(jsFile.getFile_name_org());
                        }
                        // Every bind restores the background, hides the progress button and shows
                        // the download button, so a reused row doesn't keep another file's
                        // download state.
                        convertview2.findViewById(R.id.partner_info_list_item).setBackgroundResource(R.drawable.background_fdfdfd);
                        convertview2.findViewById(R.id.btn_file_down_progress).setVisibility(View.GONE);
                        convertview2.findViewById(R.id.btn_file_down_download).setVisibility(View.VISIBLE);
                        // The download button calls ClickHandler action 3 with this JSFile.
                        convertview2.findViewById(R.id.btn_file_down_download).setOnClickListener(new ClickHandler(3, holder2, jsFile));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                return;
            default:
                NoticeViewHolder holder3 = (NoticeViewHolder) viewHolder;

                PushAdapter noticeListAdapter = holder3.presenter;
                // Notice items are read through the holder's presenter, a PushAdapter, rather than
                // through this adapter's fields.
                JSNotice jsNotice = (JSNotice) noticeListAdapter.items.get(position);

                View convertview3 = holder3.view;
                if (convertview3 != null) {
                    if (jsNotice == null) return;

                    TextView subject = convertview3.findViewById(R.id.subject_view);
                    // The subject is parsed as HTML, so markup in it is rendered rather than shown
                    // as tags.
                    subject.setText(Html.fromHtml(jsNotice.getSubject()));
                    // isExpand drives both whether content_view is shown and the row's selected
                    // state, so an expanded notice is also drawn as selected.
                    if(jsNotice.isExpand())
                        convertview3.findViewById(R.id.content_view).setVisibility(View.VISIBLE);
                    else
                        convertview3.findViewById(R.id.content_view).setVisibility(View.GONE);

                    // 선택표시
                    convertview3.setSelected( jsNotice.isExpand() );

                    // A tap goes to ClickHandler action 4 with this notice. After that, every bind
                    // starts a new MediaLoadTask of kind 2 on AsyncTask's serial executor with the
                    // notice content and content_view, so these tasks run one at a time in the
                    // order rows were bound, and the handler field puts the result on the main
                    // thread.
                    convertview3.setOnClickListener( new ClickHandler(4, holder3, jsNotice) );

                    // 공지의 콘텐츠를 로드 하기 위해
                    new MediaLoadTask(2, noticeListAdapter).executeOnExecutor( AsyncTask.SERIAL_EXECUTOR , jsNotice.getContent(), convertview3.findViewById(R.id.content_view)  );
                }
        }
    }

    /**
     * Inflates a row for the adapter's viewType, forcing full-width, wrap-content layout params
     * and applying the default font. Partner and file rows both use partner_info_item2; notices
     * use n_list_row with LinearLayout params. The viewType parameter shadows the field here: the
     * switch reads this.viewType, while the tag on partner and file views gets the parameter's
     * value.
     */
    @SuppressLint("NewApi")
    @Override
    public final RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int viewType) {

        switch (this.viewType) {
            case 0:
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.partner_info_item2, viewGroup, false);
                view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                FontUtil.applyFont(FontConfig.DEFAULT, view2);

                view2.setTag(Integer.valueOf(viewType));
                return new PartnerViewHolder(this, view2);
            case 1:
                View view3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.partner_info_item2, viewGroup, false);
                view3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                FontUtil.applyFont(FontConfig.DEFAULT, view3);

                view3.setTag(Integer.valueOf(viewType));
                return new FileViewHolder(this, view3);
            default:
                View view4 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.n_list_row, viewGroup, false);
                view4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                FontUtil.applyFont(FontConfig.DEFAULT, view4);

                // Notice views get no tag, unlike partner and file views.
                return new NoticeViewHolder(this,view4);
        }
    }

    /**
     * Same structure as onCreateFooterViewHolder, but partner rows use partner_info_item, file rows
     * partner_info_item4, and notices n_list_row2.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateSiteViewHolder(ViewGroup viewGroup, int viewType) {

        // As in onCreateFooterViewHolder, the switch reads the field while setTag receives the
        // viewType argument.
        switch (this.viewType) {
            case 0:
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.partner_info_item, viewGroup, false);
                view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                FontUtil.applyFont(FontConfig.DEFAULT, view2);

                view2.setTag(Integer.valueOf(viewType));
                return new PartnerViewHolder(this, view2);
            case 1:
                View view3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.partner_info_item4, viewGroup, false);
                view3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                FontUtil.applyFont(FontConfig.DEFAULT, view3);

                view3.setTag(Integer.valueOf(viewType));
                return new FileViewHolder(this, view3);
            default:
                View view4 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.n_list_row2, viewGroup, false);
                view4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                FontUtil.applyFont(FontConfig.DEFAULT, view4);

                return new NoticeViewHolder(this,view4);
        }
    }
}
