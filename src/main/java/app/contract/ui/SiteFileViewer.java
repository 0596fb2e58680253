/*
 * Shows a list of JSSiteFile entries in a pager. bindData copies the list into loadedFiles and
 * hands it to an ImagePagerAdapter as site files. setPagerIndex and ViewerPageListener type 1 keep
 * the counter, the arrows, and a footer and subtitle built from category, work date and attachment
 * flag in step with the page. The constructor stores the activity, callback, label and
 * RequestManager before calling bindListeners, which builds the adapter from those values.
 * Download broadcasts go to handleDownloadIntent, which opens savedFile when the broadcast's id
 * matches downloadId.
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
import app.dispatch5.ScrollListener;
import app.ui.Logger2;
import app.ui.binding.FourImageViewerBindingBase;
import app.device.DeviceIdProvider;
import app.web.BaseLinearView;

import com.google.firebase.perf.metrics.Trace;
import com.rendania.rendania.http.json.JSSiteFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kr.co.rendania.zd_android_utils.Toast;

/**
 * Like FileViewer, but for JSSiteFile entries with a dated subtitle. Each bind replaces the
 * loaded items.
 */
public final class SiteFileViewer extends BaseLinearView
{

    public DownloadManager downloadManager;
    /**
     * A copy of the last non-empty bound list, reused across binds; the adapter holds this list,
     * not siteFiles.
     */
    public ArrayList loadedFiles;
    public final String logTag = SiteFileViewer.class.getSimpleName();
    /**
     * Starts at -1, which is also the default read when a broadcast carries no id extra.
     */
    public long downloadId = -1L;
    public File savedFile = null;
    public ImagePagerAdapter pagerAdapter = null;
    public ViewerCallback callback = null;
    /**
     * Assigned in the constructor before bindListeners, which uses it to build the pager adapter.
     */
    public com.bumptech.glide.RequestManager glideManager = null;
    /**
     * The list last passed to bindData, even when it is empty. Page selection, titles and
     * setPagerIndex read entries from it.
     */
    public List siteFiles = null;
    /**
     * Set to true on page selection and cleared when the pager goes idle (ViewerPageListener type
     * 1).
     */
    public boolean userScrolling = false;
    public FourImageViewerBindingBase binding;
    /**
     * The subtitle label for entries whose attachment flag is 0; it is also given to the pager
     * adapter as partnerName.
     */
    public String defaultLabel;

    public SiteFileViewer(Activity activity, com.bumptech.glide.RequestManager k_2_1, ScrollListener scrolllistener, String s)
    {
        super(activity.getApplicationContext());
        Trace trace = PerformanceTracker.createTrace(this);
        perfTrace = trace;
        if (trace != null)
        {
            trace.start();
        }
        try
        {
            setActivity(activity);
            context = activity.getApplicationContext();
            binding = (FourImageViewerBindingBase)DataBindingUtil.inflate(inflater, 2131558769, this, true);
            // The passed listener is kept as the close callback that click action 0 invokes.
            callback = scrolllistener;
            defaultLabel = s;
            glideManager = k_2_1;
            // Must run after defaultLabel and glideManager are assigned, because it reads both.
            bindListeners();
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
    public static void showTitle(SiteFileViewer sitefileviewer, JSSiteFile jssitefile)
    {
        sitefileviewer.setTitle(jssitefile);
    }

    private void setTitle(JSSiteFile jssitefile)
    {
        FourImageViewerBindingBase fourimageviewerbindingbase = binding;
        String s;
        try
        {
            fourimageviewerbindingbase.footerView.setText(jssitefile.getCategory_name());
            // A flag of 0 uses defaultLabel; any other value uses a fixed string resource.
            if (jssitefile.getAttach_file_flag() == 0)
            {
                s = defaultLabel;
            } else
            {
                s = context.getString(2132019032);
            }
            // work_date is read as epoch milliseconds. The subtitle is that date in a
            // Locale.KOREAN year-month-day pattern, then a space, then the chosen label.
            long l = jssitefile.getWork_date();
            s = (new StringBuilder()).append((new SimpleDateFormat("yyyy\uB144 MM\uC6D4 dd\uC77C", Locale.KOREAN)).format(new Date(l))).append(" ").append(s).toString();
            fourimageviewerbindingbase.subtitleView.setText(s);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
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
            try
            {
                List list = (List)obj;
                siteFiles = list;
                // An empty or null list is stored in siteFiles but leaves loadedFiles and the
                // adapter unchanged.
                if (list == null || list.size() == 0)
                {
                    return;
                }
                // loadedFiles is refilled on each bind, so it holds only the latest batch.
                if (loadedFiles == null)
                {
                    loadedFiles = new ArrayList();
                }
                loadedFiles.clear();
                // The pager shows loadedFiles, which matches siteFiles, so indexes used by
                // setPagerIndex and the title agree with the pager.
                for (JSSiteFile jssitefile : (List<JSSiteFile>)siteFiles)
                {
                    loadedFiles.add(jssitefile);
                }
                // Only the site-file source and the image URLs are set here; the adapter's
                // localFiles is not touched.
                ImagePagerAdapter imagepageradapter = pagerAdapter;
                ArrayList arraylist = loadedFiles;
                imagepageradapter.imageUrls = null;
                imagepageradapter.siteFiles = arraylist;
                imagepageradapter.notifyDataSetChanged();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        } else
        if (obj instanceof Intent)
        {
            try
            {
                handleDownloadIntent((Intent)obj);
            }
            catch (Exception exception1)
            {
                exception1.printStackTrace();
            }
        }
    }

    /**
     * Acts only on a DOWNLOAD_COMPLETE broadcast whose id equals downloadId. Status 8
     * (STATUS_SUCCESSFUL) opens savedFile, and status 16 (STATUS_FAILED) logs the reason column
     * and shows an error toast.
     */
    public final void handleDownloadIntent(Intent intent)
    {
        try
        {
            String s = intent.getAction();
            // Broadcasts with no action are ignored.
            if (TextUtils.isEmpty(s))
            {
                return;
            }
            long l = intent.getLongExtra("extra_download_id", -1L);
            if ("android.intent.action.DOWNLOAD_COMPLETE".equals(s))
            {
                if (downloadId == l)
                {
                    Cursor cursor = downloadManager.query((new DownloadManager.Query()).setFilterById(downloadId));
                    if (cursor.moveToFirst())
                    {
                        int i = cursor.getInt(cursor.getColumnIndex("status"));
                        if (8 == i)
                        {
                            DeviceIdProvider.openFile(context, savedFile);
                        } else
                        if (16 == i)
                        {
                            Logger2.warn(logTag, (new StringBuilder()).append("Reason: ").append(cursor.getInt(cursor.getColumnIndex("reason"))).toString());
                            Toast.show(context.getString(2132017913));
                        }
                    }
                    // The cursor is closed whether or not the query returned a row.
                    cursor.close();
                }
            } else
            {
                "android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED".equals(s);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Builds a new ImagePagerAdapter from glideManager, with defaultLabel as partnerName, and
     * installs it on the pager along with a type 1 page listener. It then gives the four image
     * views click actions 0 to 3: close, previous, next and confirm dialog.
     */
    public final void bindListeners()
    {
        FourImageViewerBindingBase fourimageviewerbindingbase = binding;
        try
        {
            View view = fourimageviewerbindingbase.firstImage;
            view.setOnClickListener(new SiteViewerClickListener(this, 0));
            ImagePagerAdapter imagepageradapter = new ImagePagerAdapter(getActivity(), glideManager);
            pagerAdapter = imagepageradapter;
            imagepageradapter.partnerName = defaultLabel;
            fourimageviewerbindingbase.pager.setAdapter(imagepageradapter);
            fourimageviewerbindingbase.pager.addOnPageChangeListener(new ViewerPageListener(this, 1));
            fourimageviewerbindingbase.secondImage.setOnClickListener(new SiteViewerClickListener(this, 1));
            fourimageviewerbindingbase.thirdImage.setOnClickListener(new SiteViewerClickListener(this, 2));
            fourimageviewerbindingbase.fourthImage.setOnClickListener(new SiteViewerClickListener(this, 3));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Unlike FileViewer.setPagerIndex, this method has no catch, so an index outside siteFiles
     * throws to the caller. For example, with 4 entries, i = 3 hides the next arrow and shows "4 /
     * 4".
     */
    public void setPagerIndex(int i)
    {
        FourImageViewerBindingBase fourimageviewerbindingbase = binding;
        if (fourimageviewerbindingbase.pager != null)
        {
            if (i == 0)
            {
                fourimageviewerbindingbase.secondImage.setVisibility(8);
            } else
            {
                fourimageviewerbindingbase.secondImage.setVisibility(0);
            }
            if (i == siteFiles.size() - 1)
            {
                fourimageviewerbindingbase.thirdImage.setVisibility(8);
            } else
            {
                fourimageviewerbindingbase.thirdImage.setVisibility(0);
            }
            fourimageviewerbindingbase.pager.setCurrentItem(i);
            setTitle((JSSiteFile)siteFiles.get(i));
            String s = (new StringBuilder()).append(i + 1).append(" / ").append(siteFiles.size()).toString();
            fourimageviewerbindingbase.titleView.setText(s);
        }
    }

}
