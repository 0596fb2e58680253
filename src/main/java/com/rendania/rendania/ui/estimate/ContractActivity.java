/*
 * Shows one contract on a two-tab screen, with a detail page and an attached-files page in a
 * ViewPagerEx. Swipe paging is disabled, so the page only changes through code and selectTab
 * updates the tabs. onCreate builds the tab titles, icons, buttons and a sliding indicator bar,
 * creates both pages from data-bound layouts, attaches the adapter and selects tab 0. It then
 * reads the "myinterior" extra and requests the contract details by that contract's number.
 * selectTab keeps indicatorOffset and currentTab between calls so that each indicator slide starts
 * where the last one ended.
 */
package com.rendania.rendania.ui.estimate;

import app.device.DeviceIdProvider;

import app.core.PerformanceTracker;
import app.core.FontConfig;

import app.ui.binding.ContractDetailBinding;

import app.web.BaseActivity;
import app.web.BaseLinearView;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.rendania.rendania.http.json.JSMyInteriorDetailRes;

import common.ui.pager.ViewPagerEx;

import app.contract.ui.ViewerPageListener;
import app.contract.ui.ContractClickListener;
import app.contract.ui.ContractResponseListener;
import app.contract.ui.ContractDetailPage;
import app.contract.ui.ContractPagerAdapter;

import api.request.ContractDetailRequest;

import gallery.AnimationEndListener;

import kr.co.rendania.zd_android_utils.DisplayUtil;

import app.font.FontUtil;

/**
 * 계약 정보 보기
 *
 */
public class ContractActivity extends BaseActivity {
    /**
     * Plain tab labels; selectTab shows the selected one in bold through fromHtmlBold.
     */
    public String[] tabTitles = null;
    public Button[] tabButtons = null;
    public ImageView indicator = null;
    public ImageView[] tabIcons = null;
    public LinearLayout tabContainer = null;
    public ViewPagerEx viewPager = null;
    public ContractPagerAdapter pagerAdapter = null;

    /**
     * Currently selected tab, written only by selectTab.
     */
    public int currentTab = 0;

    /**
     * Contract data from the "myinterior" extra; its contract number drives the detail request.
     */
    public JSMyInteriorDetailRes interior = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trace = PerformanceTracker.createTrace(this);
        if (trace != null) trace.start();

        setContentView(2131558433);
        initScreen();

        // 타이틀 설정
        TextView title = (TextView) findViewById(2131363203);
        title.setText(getString(2132018729));

        // 닫기 버튼 이벤트
        findViewById(2131361931).setOnClickListener(new ContractClickListener(this, 0));

        // 탭 설정
        tabTitles = new String[2];
        Resources res = getResources();
        tabTitles[0] = res.getString(2132018586);
        tabTitles[1] = res.getString(2132018584);
        // 아이콘
        tabIcons = new ImageView[2];
        tabIcons[0] = (ImageView) findViewById(2131362783);
        tabIcons[1] = (ImageView) findViewById(2131362779);

        tabContainer = (LinearLayout) findViewById(2131362842);
        tabButtons = new Button[2];
        tabButtons[0] = (Button) findViewById(2131361942);
        tabButtons[1] = (Button) findViewById(2131361939);
        // 탭 버튼 클릭 이벤트 설정
        for (Button t : tabButtons) {
            t.setOnClickListener(tabClickListener);
        }

        // 탭 인디 케이터 설정
        indicator = new ImageView(this);
        Display display = DisplayUtil.getDisplay(this);
        // One indicator width per tab: half the display width, for example 540px on a 1080px
        // screen.
        final int indicatorWidth = display.getWidth() / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        params.width = indicatorWidth;
        // A 3dp bar whose width equals one tab.
        params.height = DisplayUtil.DPToPixel(this, 3.0); // 선 두께
        indicator.setBackgroundColor(getResources().getColor(com.rendania.rendania.R.color.estimate_tab_indicator));
        indicator.setLayoutParams(params);
        // The indicator is appended after the container's existing children.
        tabContainer.addView(indicator);

        // 뷰 페이징 설정
        viewPager = (ViewPagerEx) findViewById(2131362969);
        viewPager.setPagingEnabled(false); // 페이징 다 막는다.

        // 페이지 어댑터 설정
        ContractPagerAdapter adapter = new ContractPagerAdapter();
        // The pages array is sized by TAB_COUNT: slot 0 is details, slot 1 is attachments.
        adapter.pages = new BaseLinearView[TAB_COUNT];

        // 상세 정보 페이지
        ContractDetailPage detailPage = new ContractDetailPage(this, 1);
        // The detail page's inflater2 later holds a LayoutInflater, while the attachments page's
        // holds a Glide request manager.
        detailPage.inflater2 = null;
        detailPage.perfTrace = PerformanceTracker.createTrace(detailPage);
        if (detailPage.perfTrace != null) detailPage.perfTrace.start();
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            detailPage.inflater2 = inflater;
            // attachToParent is true, so the layout is inflated directly into the page view.
            ContractDetailBinding detailBinding = DataBindingUtil.inflate(inflater, 2131558772, detailPage, true);
            detailPage.binding = detailBinding;
            // The default font is applied to the whole layout first, then the name, date and price
            // texts are made bold while keeping that typeface.
            FontUtil.applyFont(FontConfig.DEFAULT, detailBinding.getRoot());
            TextView nameText = detailBinding.nameText;
            nameText.setTypeface(nameText.getTypeface(), Typeface.BOLD);
            TextView dateText = detailBinding.dateText;
            dateText.setTypeface(dateText.getTypeface(), Typeface.BOLD);
            TextView priceText = detailBinding.priceText;
            priceText.setTypeface(priceText.getTypeface(), Typeface.BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.pages[0] = detailPage;

        // 첨부 파일 페이지
        ContractDetailPage attachedPage = new ContractDetailPage(this, 0);
        attachedPage.inflater2 = null;
        attachedPage.perfTrace = PerformanceTracker.createTrace(attachedPage);
        if (attachedPage.perfTrace != null) attachedPage.perfTrace.start();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Unlike the detail page, this inflation is not inside a try, so a failure ends onCreate.
        attachedPage.binding = DataBindingUtil.inflate(inflater, 2131558771, attachedPage, true);
        FontUtil.applyFont(FontConfig.DEFAULT, attachedPage.binding.getRoot());
        Context context = attachedPage.getContext();
        attachedPage.inflater2 = Glide.with(context);
        adapter.pages[1] = attachedPage;

        pagerAdapter = adapter;
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewerPageListener(this, 2));

        // With currentTab 0 and indicatorOffset 0, the first slide runs from 0 to 0 and does not
        // move the bar.
        viewPager.setCurrentItem(currentTab);
        selectTab(currentTab);

        Intent intent = getIntent();
        if (intent != null) {

            interior = (JSMyInteriorDetailRes) intent.getSerializableExtra("myinterior");

            // 계약서 상세정보 요청
            showLoading();
            ContractDetailRequest request = new ContractDetailRequest(this);
            // contractId is reset to 0 and then overwritten from interior, so interior must be
            // non-null whenever the intent is.
            request.contractId = 0;
            ContractResponseListener listener = new ContractResponseListener(this);
            request.contractId = interior.getContract_no();
            request.request(1, listener);
        }
    }

    /**
     * Fixed at two; the arrays and loops in this class assume exactly two tabs.
     */
    private static final int TAB_COUNT = 2;

    // 메뉴 탭 이벤트 리스너
    public final ContractClickListener tabClickListener = new ContractClickListener(this, 1);

    /**
     * X offset where the last indicator slide ended; it is used as the start of the next slide.
     */
    public int indicatorOffset = 0;

    // 탭 화면 전환
    public final void selectTab(int index) {
        for (int i = 0; i < TAB_COUNT; i++) {
            // Only the selected button is marked selected and gets the bold label.
            tabButtons[i].setSelected(index == i);
            CharSequence title = (i == index) ? DeviceIdProvider.fromHtmlBold(tabTitles[i]) : tabTitles[i];
            tabButtons[i].setText(title);
        }

        // 인디 케이터 이동
        Rect globalVisibleRect = new Rect();
        indicator.getGlobalVisibleRect(globalVisibleRect);

        Display display = DisplayUtil.getDisplay(this);
        final int indicatorWidth = display.getWidth() / 2;
        // Example: on a 1080px display, moving from tab 0 to tab 1 slides from 0 to 540.
        final int indicatorPos = indicatorWidth * index;
        Animation slideAnimation = new TranslateAnimation(indicatorOffset, indicatorPos, 0, 0);
        slideAnimation.setDuration(200);
        // fillAfter keeps the bar drawn at its end position, since a TranslateAnimation does not
        // move the view's layout.
        slideAnimation.setFillAfter(true);
        // 애니메이션 이벤트
        slideAnimation.setAnimationListener(new AnimationEndListener(1, this));
        indicator.startAnimation(slideAnimation);

        // Saved so the next call slides from here.
        indicatorOffset = indicatorPos;
        currentTab = index;
    }

}
