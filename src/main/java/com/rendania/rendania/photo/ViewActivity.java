/*
 * Full-screen photo viewer built from two panels in a fixed 2-slot array: slot 0 is a swipeable
 * image pager and slot 1 is a 3-column thumbnail grid, and both send their clicks to clickHandler.
 * Only the image pager is placed in the container at start. The launching intent's "image_url" and
 * "thumbnail_url" lists and its "photo_index" fill the panels and choose the first page. onDestroy
 * unregisters the broadcast receiver and clears both slots.
 */
package com.rendania.rendania.photo;

import com.rendania.rendania.R;
import app.ui.ClickListener;

import app.gallery.AdapterDataUpdater;
import app.gallery.ControlClickListener;
import app.gallery.FileThumbAdapter;
import app.gallery.ImagePagerAdapter;
import app.gallery.ImageViewerPanel;
import app.gallery.PageChangeListener;

import app.web.BaseActivity;
import app.web.BaseLinearView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import common.ui.pager.ViewPagerEx;

import java.util.List;

import kr.co.rendania.zd_android_utils.DisplayUtil;

import app.ui.list.GridSpacingDecoration;

import app.dispatch6.DispatchTarget;

import app.callback.ItemCallback;

public class ViewActivity extends BaseActivity
{
  /**
   * Fixed at two slots: index 0 is the image viewer and index 1 is the thumbnail panel; the cast
   * in onCreate relies on that order.
   */
  public BaseLinearView[] pagers = null;
  public LinearLayout pagerContainer = null;
  public Animation slideAnimation = null;
  public final DispatchTarget clickHandler = new DispatchTarget(22, this);

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558443);

    setScreenName(2132017324);

    this.pagerContainer = findViewById(2131362843);
    this.pagers = new BaseLinearView[2];

    RequestManager requestManager = Glide.with(this);

    DispatchTarget clickHandler = this.clickHandler;
    ImageViewerPanel viewer = new ImageViewerPanel(this);
    // The viewer's fields are cleared before inflating and then filled from the inflated layout.
    viewer.viewPager = null;
    viewer.pagerAdapter = null;
    viewer.pageCounter = null;
    viewer.listener = null;
    viewer.pageSelected = false;
    // With a non-null root, View.inflate attaches the layout to the viewer itself and returns the
    // viewer.
    View viewerLayout = View.inflate(this, 2131558782, viewer);
    viewer.setGlobalFont(viewerLayout);

    viewer.listener = clickHandler;

    TextView counterText = viewerLayout.findViewById(2131363189);
    viewer.pageCounter = counterText;

    View viewPagerView = viewerLayout.findViewById(2131362969);
    ViewPagerEx viewPager = (ViewPagerEx)viewPagerView;
    viewer.viewPager = viewPager;

    ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this, requestManager);
    viewer.pagerAdapter = pagerAdapter;
    viewPager.setAdapter(pagerAdapter);

    int intValue = 200;
    // Pages animate over 200 ms when scrolled.
    viewPager.setScrollDuration(intValue);

    View nextButton = viewerLayout.findViewById(2131361929);
    // Both arrow buttons share ControlClickListener on the viewer, told apart by codes 0 and 1.
    nextButton.setOnClickListener(new ControlClickListener(viewer, 0));

    View prevButton = viewerLayout.findViewById(2131361934);
    prevButton.setOnClickListener(new ControlClickListener(viewer, 1));

    PageChangeListener changeListener = new PageChangeListener(viewer);
    viewPager.setOnPageChangeListener(changeListener);

    BaseLinearView[] viewSlots = this.pagers;

    viewSlots[0] = viewer;

    requestManager = Glide.with(this);

    clickHandler = this.clickHandler;
    int typeValue = 0;

    // Thumbnail panel is built with type 0 and, like the viewer, reports to clickHandler.
    AdapterDataUpdater thumbInfo = new AdapterDataUpdater(this, typeValue);
    thumbInfo.adapter = null;
    thumbInfo.listener = clickHandler;

    // Inflated into thumbInfo, which becomes the returned root.
    View thumbLayout = View.inflate(this, 2131558780, thumbInfo);
    thumbInfo.setGlobalFont(thumbLayout);

    TextView thumbText = (TextView)thumbLayout.findViewById(2131363203);
    String thumbTitle = getString(2132019182);
    thumbText.setText(thumbTitle);

    View thumbClose = thumbLayout.findViewById(2131361931);
    thumbClose.setOnClickListener(new ClickListener(2, thumbInfo));

    View thumbScroll = thumbLayout.findViewById(2131362741);
    RecyclerView thumbList = (RecyclerView)thumbScroll;

    GridLayoutManager listLayout = new GridLayoutManager(this, 3);
    thumbList.setLayoutManager(listLayout);

    int itemDiff = DisplayUtil.DPToPixel(this, 3.0D);
    GridSpacingDecoration listDecoration = new GridSpacingDecoration(3, itemDiff, DisplayUtil.DPToPixel(this, 3.0D));
    thumbList.addItemDecoration(listDecoration);

    // Thumbnail taps go through an ItemCallback with code 21 on the thumbnail panel.
    ItemCallback itemListener = new ItemCallback(21, thumbInfo);
    FileThumbAdapter thumbAdapter = new FileThumbAdapter(this, requestManager, itemListener);
    thumbInfo.adapter = thumbAdapter;
    thumbList.setAdapter(thumbAdapter);

    viewSlots[1] = thumbInfo;
    registerBroadcastReceiver();

    Handler handler = new Handler();
    // The container is emptied, then only the image viewer is added; the thumbnail panel stays
    // built but detached.
    this.pagerContainer.removeAllViews();
    this.pagerContainer.addView(this.pagers[0]);

    // The animation resource's own duration is replaced with 300 ms.
    Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.file_view_shrink);
    this.slideAnimation = slideAnimation;
    slideAnimation.setDuration(300L);

    Intent intent = getIntent();
    if (intent != null) {
      // Both lists come from serializable extras and are passed on as they are, null when the
      // extra is absent.
      List imageUrls = (List)intent.getSerializableExtra("image_url");
      List thumbUrls = (List)intent.getSerializableExtra("thumbnail_url");

      this.pagers[1].bindData(thumbUrls);
      this.pagers[0].bindData(imageUrls);

      int defaultIndex = 0;
      // A missing "photo_index" selects page 0.
      int pageIndex = intent.getIntExtra("photo_index", defaultIndex);

      // The cast holds because slot 0 was filled with the ImageViewerPanel above.
      ImageViewerPanel imagePanel = (ImageViewerPanel)this.pagers[0];
      imagePanel.setPagerIndex(pageIndex);
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    unregisterBroadcastReceiver();

    // Drops both panel references after the receiver is unregistered.
    int i = 0;
    while (i < 2) {
      this.pagers[i] = null;
      i++;
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
  }
}
