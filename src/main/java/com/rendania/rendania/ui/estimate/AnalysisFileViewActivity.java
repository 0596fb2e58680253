/*
 * Shows a list of files from the launching intent in a single FileViewer page, starting at a given
 * position. onCreate reads "file_list" and "index", builds the viewer and puts it in the
 * container. It then binds the list and only after that sets the pager position. A download
 * broadcast receiver is registered between onStart and onStop, and onDestroy releases base
 * resources and drops the viewer.
 */
package com.rendania.rendania.ui.estimate;

import com.rendania.rendania.R;
import app.core.PerformanceTracker;

import app.web.BaseActivity;
import app.web.BaseLinearView;

import compat.ReceiverCompat;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.m_2;

import com.bumptech.glide.Glide;

import app.contract.ui.FileViewer;

import java.util.List;

import rendania.delegate.AppBroadcastReceiver;

/**
 * 도면, 분석자료 보기
 *
 */
public class AnalysisFileViewActivity extends BaseActivity {
	public LinearLayout container		= null;
	/**
	 * Raw list from the "file_list" extra; it stays null when the extra is absent, and that null
	 * is still bound.
	 */
	public List files;
	public BaseLinearView[] pagers = null;
	/**
	 * Starting pager position; 0 when the intent has no "index" extra.
	 */
	public int index;
	
	public AppBroadcastReceiver downloadReceiver;
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void onStart() {
		super.onStart();

		try
		{
			// broadcast receiver
			if( downloadReceiver == null )
			{
				// Created lazily, and cleared in onStop so the next onStart creates a new one.
				downloadReceiver = new AppBroadcastReceiver(7, this);
			}

			IntentFilter filter = new IntentFilter();
			filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
			
			// API 33 and above register through ReceiverCompat; older versions call
			// registerReceiver directly.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { ReceiverCompat.registerFileViewReceiver(this, downloadReceiver, filter); }
			else { registerReceiver(downloadReceiver, filter); }
			
		}
		catch(Exception e) { e.printStackTrace(); }
		
	}

	@Override
	public final void onStop() {
		super.onStop();
		try
		{
			if( downloadReceiver != null ) { unregisterReceiver(downloadReceiver); downloadReceiver = null; }
		}
		catch( Exception e ) { e.printStackTrace(); }
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trace = PerformanceTracker.createTrace(this);
		if (trace != null) trace.start();

		// Only Resources.NotFoundException is caught here; any other exception leaves onCreate.
		try {
			setContentView(2131558432);

			// 사진 묶음 정보
			if (getIntent() != null) {
				Intent intent = getIntent();
				if (intent.hasExtra("file_list"))
					files = (List) intent.getSerializableExtra("file_list");
				if (intent.hasExtra("index"))
					index = intent.getIntExtra("index", 0);
			}

			container = (LinearLayout)findViewById(2131362843);
			// The array has a single slot; onDestroy clears slot 0.
			pagers = new BaseLinearView[1];
			pagers[0] = new FileViewer(this, Glide.with(this), new m_2(7, this));


			// set all tab pages
			initScreen();
			// The container is emptied first so the viewer is its only child.
			container.removeAllViews();
			container.addView(pagers[0]);

			// 화면 전환 에니메이션
			Animation shrinkAnimation = AnimationUtils.loadAnimation(this, R.anim.file_view_shrink);
			shrinkAnimation.setDuration(300);
			// 사진첩/ 파일 목록 페이지에 데이터 연결
			if (getIntent() != null) {

				// 사진/도면 목록 바인딩
				pagers[0].bindData(files);
				((FileViewer) pagers[0]).setPagerIndex(index);

			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		// Runs even after a caught NotFoundException, so the trace started above is always
		// stopped.
		if (trace != null) trace.stop();

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		releaseResources();
		pagers[0] = null;
	}

}
