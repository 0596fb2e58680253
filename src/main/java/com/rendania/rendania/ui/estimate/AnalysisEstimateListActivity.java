/*
 * Shows the analysis files of one partner's estimate in two vertical lists, and opens a file once
 * its download finishes. onCreate reads the partner and estimate id from the launching intent and
 * closes the screen if either is missing. It then wires the refresh layout, the back button and
 * two adapters, and calls loadAnalysisFiles to request the file list. Between onStart and onStop a
 * receiver is registered for download manager broadcasts. handleDownloadIntent acts on a
 * completion only when its id matches the downloadId field. The static helpers take the activity
 * as a parameter and hand the chosen file to a listener object.
 */
package com.rendania.rendania.ui.estimate;

import common.ClickListener;
import app.ui.Logger2;

import app.device.DeviceIdProvider;

import app.core.PerformanceTracker;
import app.core.FontConfig;

import app.ui.binding.SwipeListTitleBindingBase;

import app.web.PayloadWrapper;
import app.web.BaseActivity;

import compat.ReceiverCompat;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.widget.m_2;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cache.MessageCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.internal.measurement.u_2;
import com.rendania.rendania.http.json.JSAnalysisFileGetRes;
import com.rendania.rendania.http.json.JSFile;
import com.rendania.rendania.http.json.JSPartner;

import app.contract.ui.NoticeAdapter;
import app.contract.ui.AnalysisFileListener;

import app.dialog.ConfirmDialog;

import api.request.InteriorAnalysisFileRequest;

import wrapper.RefreshListener;

import java.io.File;

import kr.co.rendania.zd_android_utils.Toast;
import kr.co.rendania.zdpermission.ZPermission;

import rendania.delegate.AppBroadcastReceiver;

public class AnalysisEstimateListActivity extends BaseActivity
{
	public SwipeListTitleBindingBase binding;
	public RequestManager requestManager = null;
	
	public NoticeAdapter pageAdapter = null;
	public NoticeAdapter thumbnailAdapter = null;
	
	public Context appContext;
	public JSAnalysisFileGetRes analysisFile = null;
	
	public JSPartner partner;
	public int estimateId;
	
	public DownloadManager downloadManager;
	/**
	 * File that handleDownloadIntent opens after a successful download; this activity reads it but
	 * never assigns it.
	 */
	public File downloadedFile = null;
	
	/**
	 * Id of the download this screen waits for; -1 until one is started, and a completion
	 * broadcast with any other id is ignored.
	 */
	public long downloadId = -1;
	
	/**
	 * Cleared by handleDownloadIntent once a successful download has been opened.
	 */
	public boolean openAfterDownload = false;
	
	/**
	 * Created lazily in onStart and set back to null in onStop, so each start registers a new
	 * receiver.
	 */
	public AppBroadcastReceiver downloadReceiver;
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trace = PerformanceTracker.createTrace(this);
		if (trace != null) trace.start();

		// 기본 설정
		appContext = getApplicationContext();

		// 현재 화면과 layout 연결
		binding = DataBindingUtil.setContentView(this, 2131558430);

		// One Glide request manager tied to this activity's lifecycle, shared by both adapters
		// below.
		requestManager = Glide.with(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Intent intent = getIntent();
		if(intent != null)
		{
			// getIntExtra falls back to 0 when the extra is present but not an int, which the
			// guard below rejects.
			if(intent.hasExtra("partner")) {partner = (JSPartner)intent.getSerializableExtra("partner");}
			if(intent.hasExtra("estimate_id")) {estimateId = intent.getIntExtra("estimate_id", 0);}
		}

		// Leaves before any view wiring, because the title and loadAnalysisFiles both dereference
		// partner and use estimateId.
		if(partner == null || estimateId <= 0)
		{
			finish();
			return;
		}
		
		try
		{
			binding.refreshLayout.setColorSchemeResources(2131100933);                // Refresh layout 컬러 설정
			binding.refreshLayout.setOnRefreshListener(new m_2(6, this));    // 새로고침 리스너 등록

			binding.statusBar.backButton.setOnClickListener(new ClickListener(7, this));
			// The title is a string resource with the partner's name formatted into it.
			binding.statusBar.addressText.setText(String.format(getString(2132017263), partner.getPartner_name()));
			
			// 레이아웃 매니저
			LinearLayoutManager pagerLM = new LinearLayoutManager(this, 1, false);
			// Orientation 1 is vertical and false means not reversed, so both lists scroll top to
			// bottom.
			LinearLayoutManager thumbnailLM = new LinearLayoutManager(this, 1, false);

			// 어댑터
			pageAdapter = new NoticeAdapter(this, new PayloadWrapper(7, this));
			pageAdapter.requestManager = requestManager;

			thumbnailAdapter = new NoticeAdapter(this, new RefreshListener(9, this));
			thumbnailAdapter.requestManager = requestManager;

			// 리사이클러뷰 사용 설정
			binding.list.setLayoutManager(pagerLM);
			binding.list.setAdapter(pageAdapter);

			binding.secondList.setLayoutManager(thumbnailLM);
			binding.secondList.setAdapter(thumbnailAdapter);

		}
		catch(Exception e) { e.printStackTrace(); }

		// These run even if the wiring above threw, because its exception is only printed.
		initScreen();
		loadAnalysisFiles();

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onStart() {
		super.onStart();
		try
		{
			// broadcast receiver
			if( downloadReceiver == null )
			{
				downloadReceiver = new AppBroadcastReceiver(6, this);
			}

			IntentFilter filter = new IntentFilter();
			filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
			
			// From API 33 registration goes through ReceiverCompat; older versions use the plain
			// registerReceiver call.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { ReceiverCompat.registerDownloadReceiver(this, downloadReceiver, filter); }
			else { registerReceiver(downloadReceiver, filter); }
			
		}
		catch(Exception e) { e.printStackTrace(); }
		
	}

	@Override
	public final void onStop() {
		super.onStop();
		try
		{
			// Clearing the field after unregistering stops a second onStop from unregistering the
			// same receiver again.
			if( downloadReceiver != null ) { unregisterReceiver(downloadReceiver); downloadReceiver = null; }
		}
		catch( Exception e ) { e.printStackTrace(); }
	}

	public static void handleDownloadIntent(AnalysisEstimateListActivity activity, Intent intent)
	{
		try
		{
			String action = intent.getAction();
			// Broadcasts with no action are dropped silently.
			if(!TextUtils.isEmpty(action))
			{
				// The id extra defaults to -1 when the broadcast carries none.
				long intentDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				
				if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) )
				{
					if( activity.downloadId != intentDownloadId ) return;
					
					int status;
					// Queries only the stored download; if moveToFirst finds no row, nothing is
					// shown and the cursor is still closed.
					Cursor c = activity.downloadManager.query(new DownloadManager.Query().setFilterById(activity.downloadId));
					if (c.moveToFirst()) {
						status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
						
						if (DownloadManager.STATUS_SUCCESSFUL == status)
						{
							// Both branches open downloadedFile; only this one also clears the
							// flag.
							if( activity.openAfterDownload ) // 다운로드 후 파일 열기 요청이라면
							{
								DeviceIdProvider.openFile(activity.appContext, activity.downloadedFile);
								activity.openAfterDownload = false;
							}
							else
							{
								DeviceIdProvider.openFile(activity.appContext, activity.downloadedFile);
							}
							
						}
						else if(DownloadManager.STATUS_FAILED == status)
						{
							// The DownloadManager reason code goes to the log, and the user sees a
							// generic toast.
							Logger2.w("AnalysisEstimateListActivity", "Reason: "+c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)));
							Toast.show(activity.appContext.getString(2132017913));
						}
					}
					c.close();
					
				}
				else if(DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action))
				{
					
				}
			}
		}
		catch( Exception e ) { e.printStackTrace(); }
	}
	
	
	public static void requestFilePermission(AnalysisEstimateListActivity activity, JSFile analysisFile)
	{
		String[] storagePermission;
		
		// API 33 and above check the media permission set; older versions check the storage
		// permission set.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			storagePermission = FontConfig.mediaPermissions;
		}
		else
		{
			storagePermission = FontConfig.storagePermissions;
		}
		
		
		ZPermission zPermission = new ZPermission(activity);
		// check() starts the request; the deny dialog uses the given string resources, and the
		// result goes to a listener built with the activity and the file.
		zPermission.setPermissions(storagePermission)
			.setDenyTitle(2132018826)
			.setDenyMessage(2132018825)
			.setPackageName(activity.getPackageName())
			.setPermissionListener(new MessageCache(5, activity, analysisFile, false))
			.check();
		
	}
	
	/**
	 * 파일 다운로드 후 열어도 되냐고 묻는 다이얼로그
	 * @param activity 액티비티
	 */
	public static void showDownloadDialog(AnalysisEstimateListActivity activity, JSFile analysisFile)
	{
		try
		{
			// Cancelable confirmation; the positive and negative labels, the message and the
			// listener are set before show(), with the listener built around the file.
			ConfirmDialog confirmDialog = new ConfirmDialog(activity);
			confirmDialog.cancelable = true;
			confirmDialog.setNegativeTextRes(2132017885);
			confirmDialog.positiveText = confirmDialog.context.getString(2132017864);
			confirmDialog.message = activity.appContext.getString(2132018764);
			confirmDialog.listener = new u_2(activity, analysisFile, 3);
			confirmDialog.show();
		}
		catch( Exception e ) { e.printStackTrace(); }
	}
	
	public final void loadAnalysisFiles()
	{
		// The loading indicator appears before the request is sent.
		showLoading();

		// 분석자료 조회
		InteriorAnalysisFileRequest request = new InteriorAnalysisFileRequest(this);
		AnalysisFileListener listener = new AnalysisFileListener(this);
		// The partner id, cast to int, goes into the request field named fileId; the estimate id
		// goes alongside it.
		request.fileId = (int) partner.getPartner_id();
		request.estimateId = estimateId;
		request.request(1, listener);

	}
}
