/*
 * A full-screen viewer for a list of JSFile attachments. bindData hands the list to an
 * ImagePagerAdapter as local files. setPagerIndex and ViewerPageListener type 0 keep the "n /
 * total" counter, the file-name footer and the previous/next arrows in step with the page. The
 * four image views act as close, previous, next and a confirm action through ViewerClickListener.
 * bindData also accepts a download-complete broadcast Intent and, when its id matches downloadId,
 * opens savedFile or reports the failure.
 */
package app.contract.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.core.PerformanceTracker;
import app.gallery.ImagePagerAdapter;
import app.gallery.ViewerCallback;
import app.ui.Logger2;
import app.ui.binding.FourImageViewerBindingBase;
import app.device.DeviceIdProvider;
import app.web.BaseLinearView;

import com.google.firebase.perf.metrics.Trace;
import com.rendania.rendania.http.json.JSFile;

import java.io.File;
import java.util.List;

import kr.co.rendania.zd_android_utils.Toast;

public final class FileViewer extends BaseLinearView
{

    public DownloadManager downloadManager;
    /**
     * The list last passed to bindData. Page selection and setPagerIndex index into it, so it must
     * hold JSFile entries in the same order as the adapter's localFiles.
     */
    public List files;
    public final String logTag = FileViewer.class.getSimpleName();
    /**
     * Starts at -1, which is also the default read when a broadcast carries no id extra, so such a
     * broadcast compares equal to this initial value.
     */
    public long downloadId = -1L;
    public File savedFile = null;
    public ImagePagerAdapter pagerAdapter = null;
    public ViewerCallback callback = null;
    /**
     * Set to true when a page is selected and cleared when the pager returns to idle
     * (ViewerPageListener type 0).
     */
    public boolean userScrolling = false;
    public final FourImageViewerBindingBase binding;

    public FileViewer(Activity activity, com.bumptech.glide.RequestManager k_2_1, androidx.appcompat.widget.m_2 closeCallback)
    {
        super(activity.getApplicationContext());
        // The trace measures only the constructor's setup; it is stopped at the end of the
        // constructor.
        Trace trace = PerformanceTracker.createTrace(this);
        perfTrace = trace;
        if (trace != null)
        {
            trace.start();
        }
        setActivity(activity);
        context = activity.getApplicationContext();
        // Inflates the viewer layout and attaches it to this view.
        binding = (FourImageViewerBindingBase)DataBindingUtil.inflate(inflater, 2131558769, this, true);
        callback = closeCallback;
        try
        {
            View view = binding.firstImage;
            // Action codes: 0 closes through callback, 1 goes to the previous page, 2 goes to the
            // next page, and 3 opens the confirm dialog in ViewerClickListener.
            view.setOnClickListener(new ViewerClickListener(this, 0));
            pagerAdapter = new ImagePagerAdapter(getActivity(), k_2_1);
            binding.pager.setAdapter(pagerAdapter);
            // Type 0 makes the page listener cast its target to FileViewer.
            binding.pager.addOnPageChangeListener(new ViewerPageListener(this, 0));
            binding.secondImage.setOnClickListener(new ViewerClickListener(this, 1));
            binding.thirdImage.setOnClickListener(new ViewerClickListener(this, 2));
            binding.fourthImage.setOnClickListener(new ViewerClickListener(this, 3));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        Trace startedTrace = perfTrace;
        if (startedTrace != null)
        {
            startedTrace.stop();
        }
    }

    // Lets the page listener update the title through the private setter
    public static void showTitle(FileViewer fileviewer, JSFile jsfile)
    {
        fileviewer.setTitle(jsfile);
    }

    private void setTitle(JSFile jsfile)
    {
        FourImageViewerBindingBase fourimageviewerbindingbase = binding;
        fourimageviewerbindingbase.footerView.setText(jsfile.getFile_name_org());
        // Plain files have no subtitle, so it is hidden with GONE.
        fourimageviewerbindingbase.subtitleView.setVisibility(8);
    }

    @Override
    public final void init()
    {
    }

    @Override
    public final void bindData(Object obj)
    {
        if (obj instanceof List)
        {
            List list = (List)obj;
            files = list;
            // An empty or null list is stored in files but is not passed to the adapter, which
            // keeps its previous items.
            if (list == null || list.size() == 0)
            {
                return;
            }
            ImagePagerAdapter imagepageradapter = pagerAdapter;
            List list1 = files;
            // Only localFiles is set; the URL source and the site-file source are nulled.
            imagepageradapter.imageUrls = null;
            imagepageradapter.siteFiles = null;
            imagepageradapter.localFiles = list1;
            imagepageradapter.notifyDataSetChanged();
        } else
        if (obj instanceof Intent)
        {
            Intent intent = (Intent)obj;
            String s1 = logTag;
            try
            {
                String s = intent.getAction();
                if (!TextUtils.isEmpty(s))
                {
                    // A broadcast without the id extra yields -1.
                    long l = intent.getLongExtra("extra_download_id", -1L);
                    if ("android.intent.action.DOWNLOAD_COMPLETE".equals(s))
                    {
                        Logger2.warn(s1, "##ACTION_DOWNLOAD_COMPLETE");
                        // Only the completion of this viewer's own download is handled; other ids
                        // are ignored.
                        if (downloadId == l)
                        {
                            Cursor cursor = downloadManager.query((new DownloadManager.Query()).setFilterById(downloadId));
                            if (cursor.moveToFirst())
                            {
                                int i = cursor.getInt(cursor.getColumnIndex("status"));
                                // DownloadManager status 8 is STATUS_SUCCESSFUL and 16 is
                                // STATUS_FAILED; any other status does nothing.
                                if (8 == i)
                                {
                                    DeviceIdProvider.openFile(context, savedFile);
                                } else
                                if (16 == i)
                                {
                                    Logger2.warn(s1, (new StringBuilder()).append("Reason: ").append(cursor.getInt(cursor.getColumnIndex("reason"))).toString());
                                    Toast.show(context.getString(2132017913));
                                }
                            }
                            // The cursor is closed whether or not it had a row.
                            cursor.close();
                        }
                    } else
                    {
                        "android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED".equals(s);
                    }
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Jumps the pager to index i and refreshes the arrows, footer and counter. For example, with 3
     * files, i = 0 hides the previous arrow and shows "1 / 3", and i = 2 hides the next arrow and
     * shows "3 / 3". An index outside files is printed by the catch after the arrows and pager
     * have already changed.
     */
    public void setPagerIndex(int i)
    {
        FourImageViewerBindingBase fourimageviewerbindingbase = binding;
        try
        {
            if (fourimageviewerbindingbase.pager != null)
            {
                if (i == 0)
                {
                    fourimageviewerbindingbase.secondImage.setVisibility(8);
                } else
                {
                    fourimageviewerbindingbase.secondImage.setVisibility(0);
                }
                if (i == files.size() - 1)
                {
                    fourimageviewerbindingbase.thirdImage.setVisibility(8);
                } else
                {
                    fourimageviewerbindingbase.thirdImage.setVisibility(0);
                }
                fourimageviewerbindingbase.pager.setCurrentItem(i);
                setTitle((JSFile)files.get(i));
                String s = (new StringBuilder()).append(i + 1).append(" / ").append(files.size()).toString();
                fourimageviewerbindingbase.titleView.setText(s);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

}
