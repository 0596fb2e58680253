/*
 * Shows a category's site photos and drawings on two pages that swap in one container. Page 0 is a
 * full viewer over siteFiles, and page 1 is a three-column thumbnail grid over the category's own
 * files. onCreate reads the intent, works out the viewer's start position from the category's
 * first file, builds both pages around the shared selectionListener, and shows the grid first.
 * showPage swaps the visible page with an animation and records currentPage, which onBackPressed
 * uses to go from the viewer back to the grid before leaving. A download broadcast receiver is
 * registered between onStart and onStop.
 */
package com.rendania.rendania.ui.estimate;

import com.rendania.rendania.R;
import common.ClickListener;

import app.core.PerformanceTracker;

import app.gallery.FileThumbAdapter;
import app.gallery.AdapterDataUpdater;

import app.web.PayloadWrapper;
import app.web.BaseActivity;
import app.web.BaseLinearView;

import compat.ReceiverCompat;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch5.ScrollListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.rendania.rendania.http.json.JSSiteCategory;
import com.rendania.rendania.http.json.JSSiteFile;

import app.contract.ui.SiteFileViewer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.co.rendania.zd_android_utils.DisplayUtil;

import app.ui.list.GridSpacingDecoration;

import rendania.delegate.AppBroadcastReceiver;

/**
 * 도면, 시공 사진 보기
 *
 */
public class ConstructFileViewActivity extends BaseActivity {
	/**
	 * Slot 0 holds the full viewer and slot 1 the thumbnail grid.
	 */
	public BaseLinearView[] pages = null;
	
	public LinearLayout container = null;
	
	public List siteFiles;
	/**
	 * Position in siteFiles where the viewer opens; stays 0 if the category has no files.
	 */
	public int initialIndex = 0;
	
	public Animation slideAnimation = null;
	public JSSiteCategory category = null;
	/**
	 * Index of the viewer page; the grid is INITIAL_TAB + 1.
	 */
	private static final int INITIAL_TAB = 0;
	/**
	 * Starts at 1 because the grid is the first page shown.
	 */
	public int currentPage = 1;
	
	public AppBroadcastReceiver downloadReceiver;
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trace = PerformanceTracker.createTrace(this);
		if (trace != null) trace.start();

		setContentView(2131558432);
		
		try
		{
			if(getIntent() != null)
			{
				Intent intent = getIntent();
				if(intent.hasExtra("site_category")) category = (JSSiteCategory) intent.getSerializableExtra("site_category");
				if(intent.hasExtra("site_file_list")) siteFiles = (List) intent.getSerializableExtra("site_file_list");
				
				if(category != null && category.getSite_files() != null && category.getSite_files().size() > 0)
				{
					// Example: if siteFiles has file numbers 10, 11, 12 and the category's first
					// file is 12, the viewer opens at 2.
					initialIndex = indexOfFile(((JSSiteFile) category.getSite_files().get(0)).getFile_no());
				}
			}
			
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
		
		
		container = (LinearLayout) findViewById(2131362843);
		pages = new BaseLinearView[2];
		// This runs outside the try, so category must be non-null by now.
		pages[0] = new SiteFileViewer(this, Glide.with(this), selectionListener, category.getPartner_name());
		
		// 썸네일 목록 페이지
		RequestManager thumbRequestManager = Glide.with(this);
		// The grid page is built by hand: its fields are reset, the trace is started, and the
		// listener is set before the layout is inflated into it.
		AdapterDataUpdater thumbPage = new AdapterDataUpdater(this, 1);
		thumbPage.adapter = null;
		thumbPage.listener = null;
		thumbPage.perfTrace = PerformanceTracker.createTrace(thumbPage);
		if (thumbPage.perfTrace != null) thumbPage.perfTrace.start();
		thumbPage.listener = selectionListener;
		// The grid layout is inflated with thumbPage as the parent view.
		View view = View.inflate(this, 2131558768, thumbPage);
		thumbPage.setGlobalFont(view);
		((TextView) view.findViewById(2131363203))
				.setText(String.format(getString(2132019031), category.getRealCategoryName(this)));
		view.findViewById(2131361931).setOnClickListener(new ClickListener(8, thumbPage));
		RecyclerView thumbList = (RecyclerView) view.findViewById(2131362741);
		// Three columns, with a 2dp gap both ways added by the decoration.
		thumbList.setLayoutManager(new GridLayoutManager(this, 3));
		int horizontalSpacing = DisplayUtil.DPToPixel(this, 2.0);
		int verticalSpacing = DisplayUtil.DPToPixel(this, 2.0);
		thumbList.addItemDecoration(new GridSpacingDecoration(3, horizontalSpacing, verticalSpacing));
		// The same adapter instance is stored on thumbPage and set on the list.
		thumbList.setAdapter(thumbPage.adapter = new FileThumbAdapter(this, thumbRequestManager, new PayloadWrapper(8, thumbPage)));
		if (thumbPage.perfTrace != null) thumbPage.perfTrace.stop();
		pages[1] = thumbPage;
		
		// set all tab pages
		initScreen();
		Handler handler = new Handler();
		container.removeAllViews();
		// The grid is shown first; the viewer only appears through showPage.
		container.addView(pages[INITIAL_TAB + 1]);
		
		// 화면 전환 에니메이션
		slideAnimation = AnimationUtils.loadAnimation(this, R.anim.file_view_shrink);
		slideAnimation.setDuration(300);
		
		// 사진/도면 페이지에 데이터 연결
		if (getIntent() != null) {
			
			// The category's files are copied into a new list before being bound to the grid.
			ArrayList<JSSiteFile> images = new ArrayList<>();
			for (JSSiteFile image: category.getSite_files()) {
				images.add(image);
			}
			
			pages[INITIAL_TAB + 1].bindData(images);
			// The viewer gets siteFiles, so initialIndex must be a position in that list and not
			// in the category's files.
			pages[INITIAL_TAB].bindData(siteFiles);
			
			SiteFileViewer imagePager = (SiteFileViewer) pages[INITIAL_TAB];
			imagePager.setPagerIndex(initialIndex);
			
		}
		
		if( trace != null ) trace.stop();
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		releaseResources();
		// Both page slots are cleared after base resources are released.
		for (int i = 0; i < 2; i++) {
			pages[i] = null;
		}
		
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		
		// broadcast receiver
		if( downloadReceiver == null )
		{
			downloadReceiver = new AppBroadcastReceiver(8, this);
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { ReceiverCompat.registerSiteFileReceiver(this, downloadReceiver, filter); }
		else { registerReceiver(downloadReceiver, filter); }
		
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		// Clearing the field means the next onStart creates and registers a new receiver.
		if( downloadReceiver != null ) { unregisterReceiver(downloadReceiver); downloadReceiver = null; }
	}
	
	
	/**
	 * A field initializer, so it exists before onCreate passes it to both pages.
	 */
	public final ScrollListener selectionListener = new ScrollListener(6, this);
	
	@Override
	public final void onBackPressed() {
		// From the viewer, back returns to the grid; from the grid it closes the screen.
		if (currentPage == 0) {
			showPage(INITIAL_TAB + 1);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Clears the container, adds the requested page, replays the shared animation on it and
	 * records it as currentPage.
	 */
	public final void showPage(int pageIndex) {
		
		container.removeAllViews();
		container.addView(pages[pageIndex]);
		// 화면 전환 에니메이션
		pages[pageIndex].startAnimation(slideAnimation);
		currentPage = pageIndex;
	}
	
	/**
	 * Linear scan of siteFiles for the first entry with this file number. If nothing matches it
	 * returns siteFiles.size(). Example: numbers 10, 11, 12 give 1 for 11 and 3 for 99. It returns
	 * 0 when the category has no files or siteFiles is null or empty, and the count reached so far
	 * if a cast throws.
	 */
	public final int indexOfFile(int fileNumber)
	{
		int index = 0;
		try
		{
			if(category != null && category.getSite_files() != null && category.getSite_files().size() > 0)
			{
				if(siteFiles != null && siteFiles.size() > 0)
				{
					Iterator fileIterator = siteFiles.iterator();
					while(fileIterator.hasNext())
					{
						if(fileNumber == ((JSSiteFile)fileIterator.next()).getFile_no())
						{
							break;
						}
						index++;
					}
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		
		return index;
	}
	
}
