/*
 * Shows images in a 3-column grid and counts selections. onCreate wires the header buttons, the
 * adapter and a loader with id 3, which gets its context and an AppHelper callback. selectedItems
 * and selectedCount are shared with updateCountText, which puts both numbers into the count label.
 * A broadcast receiver is registered on create and unregistered on destroy, and the activity
 * stores itself in ActivityHolder.currentActivity.
 */
package com.rendania.rendania.photo;

import app.device.DeviceIdProvider;

import app.attachment.AppHelper;

import androidx.loader.app.LoaderManager;

import app.layout.IncludedLayouts;

import app.gallery.GalleryAdapter;
import app.gallery.GalleryClickListener;

import app.web.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.ui.list.GridSpacingDecoration;

import app.state.ActivityHolder;

import java.util.HashMap;

import kr.co.rendania.zd_android_utils.DisplayUtil;

import rendania.delegate.TypedDelegate;

public class GalleryActivity extends BaseActivity
{
  public static final int INITIAL_INDEX = 0;
  /**
   * Replaced with a fresh map in onCreate, so a recreated activity starts with nothing selected;
   * its size is the first number in the count label.
   */
  public HashMap selectedItems = new HashMap();
  public RecyclerView recyclerView = null;
  public GalleryAdapter galleryAdapter = null;
  public TextView countText = null;
  public int selectedCount = 0;
  /**
   * Defaults to true and changes only when the launching intent carries a "type" extra; it is
   * copied to the adapter.
   */
  public boolean typeFlag = true;

  /**
   * Formats the string resource with two arguments in order: the map size, then selectedCount;
   * with 2 entries and selectedCount 5 it receives (2, 5).
   */
  public static void updateCountText(GalleryActivity activity) {
    TextView textView = activity.countText;
    Object[] args = { Integer.valueOf(activity.selectedItems.size()), Integer.valueOf(activity.selectedCount) };
    String text = String.format(activity.getString(2132018219), args);
    textView.setText(DeviceIdProvider.toStyledText(text));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558435);

    registerBroadcastReceiver();

    setScreenName(2132017286);

    View backButton = findViewById(2131363157);
    backButton.setOnClickListener(new GalleryClickListener(this, 0));

    View addButton = findViewById(2131363196);
    TextView addButtonText = (TextView)addButton;
    CharSequence addLabel = DeviceIdProvider.toStyledText(getString(2132018218));
    addButtonText.setText(addLabel);

    addButton = findViewById(2131363196);
    addButton.setOnClickListener(new GalleryClickListener(this, 1));

    this.countText = findViewById(2131363203);
    this.selectedItems = new HashMap();

    this.recyclerView = findViewById(2131362741);

    Intent intent = getIntent();
    // Checks hasExtra first so a missing extra keeps the default true.
    if ((intent != null) && (intent.hasExtra("type"))) {
      this.typeFlag = intent.getBooleanExtra("type", true);
    }

    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
    this.recyclerView.setLayoutManager(layoutManager);

    // 3 dp is converted to pixels once for the first spacing value and again for the second; the
    // span count 3 matches the grid's three columns.
    int horizontalSpacing = DisplayUtil.DPToPixel(this, 3.0D);
    GridSpacingDecoration itemDecoration = new GridSpacingDecoration(3, horizontalSpacing, DisplayUtil.DPToPixel(this, 3.0D));
    this.recyclerView.addItemDecoration(itemDecoration);
    RequestManager glide = Glide.with(this);

    TypedDelegate listener = new TypedDelegate(24, this);

    boolean singleSelection = this.typeFlag;
    GalleryAdapter adapter = new GalleryAdapter();
    // Adapter fields are set directly before setAdapter, so the first bind already has the
    // activity, listener, Glide manager and flag.
    adapter.selectedCount = 0;
    adapter.activity = this;
    adapter.listener = listener;
    adapter.requestManager = glide;
    adapter.typeFlag = singleSelection;
    this.galleryAdapter = adapter;
    this.recyclerView.setAdapter(adapter);

    AppHelper appHelper = new AppHelper(25, this);
    LoaderManager manager = getSupportLoaderManager();

    int loaderId = 3;
    // Loader callbacks get their context and AppHelper callback before initLoader; if a loader
    // with id 3 already exists, initLoader reuses it instead of starting a new one.
    IncludedLayouts callbacks = new IncludedLayouts(loaderId, (byte) 0);
    callbacks.data = null;
    callbacks.context = this;
    callbacks.callback = appHelper;
    manager.initLoader(loaderId, null, callbacks);

    ActivityHolder.currentActivity = this;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    unregisterBroadcastReceiver();
  }
}
