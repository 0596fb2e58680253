/*
 * Turns a layout id and its root view into the matching binding object. A static SparseIntArray
 * maps each of 30 layout ids to a case number from 1 to 30, and the single-view getDataBinder
 * switches on that number. Each case checks the root view's tag text against the expected layout
 * name, then builds the binding. Most cases first gather tagged views into a slot array through
 * e_2.i, pass chosen slots to the constructor, set every bit of a 64-bit flag field, clear tags
 * and call g before returning. Ids missing from the table give null with no tag check, and the
 * array overload, tag lookup and BR lookup never build or name anything.
 */
package com.rendania.rendania;

import app.ui.binding.ButtonBinding;
import app.ui.binding.ButtonTextBinding;
import app.ui.binding.DetailBinding;
import app.ui.binding.DialogPushAgreeBinding;
import app.ui.binding.DialogPushResultBinding;
import app.ui.binding.FourImageViewerBinding;
import app.ui.binding.FrameDetailBinding;
import app.ui.binding.FrameLayoutBinding;
import app.ui.binding.FrameListBinding;
import app.ui.binding.FrameMenuBinding;
import app.ui.binding.FrameMessageBinding;
import app.ui.binding.FrameSwitchBinding;
import app.ui.binding.FragmentMainWebviewBinding;
import app.ui.binding.GridBinding;
import app.ui.binding.GridPhotoItemBinding;
import app.ui.binding.ImageRowBinding;
import app.ui.binding.IncludeCommonStatusbarWhiteBinding;
import app.ui.binding.IncludeCommonTitleWhiteBinding;
import app.ui.binding.LinearFourBinding;
import app.ui.binding.LinearFrameBinding;
import app.ui.binding.LoadResult;
import app.ui.binding.NestedScrollBinding;
import app.ui.binding.PageViewModel;
import app.ui.binding.PhotoDetailFragmentBinding;
import app.ui.binding.PhotoViewBinding;
import app.ui.binding.RecyclerBinding;
import app.ui.binding.RecyclerTextBinding;
import app.ui.binding.SimpleViewBinding;
import app.ui.binding.SwipeListBinding;
import app.ui.binding.SwipeListStatusBinding;
import app.ui.binding.ViewerBinding2;
import app.ui.binding.WhiteTitleBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zhpan.indicator.IndicatorView;

import common.ui.list.RecyclerViewEx;
import common.ui.pager.ViewPagerEx02;
import common.ui.pager.ViewPagerEx03;
import common.ui.photoview.AdjustableImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every lookup goes through the static table below, so one instance can
 * serve any number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Key is a layout id as passed to getDataBinder; value is the case number of its switch
     * branch. SparseIntArray.get returns 0 for a missing key and no entry maps to 0, so 0 means
     * not found, which is why the lookup tests index > 0.
     */
    public static final SparseIntArray layoutIdToIndex;

    static {
        // Capacity 30 matches the 30 puts below, so the array is not grown while filling; keys go
        // in ascending order, so each put appends after the last key instead of shifting entries.
        layoutIdToIndex = new SparseIntArray(30);
        // Case numbers run from 1 to 30 in the same order as the ascending ids, with no gaps or
        // repeats; a new layout needs both an entry here and a case below with the same number.
        layoutIdToIndex.put(2131558429, 1);
        layoutIdToIndex.put(2131558430, 2);
        layoutIdToIndex.put(2131558434, 3);
        layoutIdToIndex.put(2131558437, 4);
        layoutIdToIndex.put(2131558441, 5);
        layoutIdToIndex.put(2131558445, 6);
        layoutIdToIndex.put(2131558446, 7);
        layoutIdToIndex.put(2131558634, 8);
        layoutIdToIndex.put(2131558635, 9);
        layoutIdToIndex.put(2131558636, 10);
        layoutIdToIndex.put(2131558637, 11);
        layoutIdToIndex.put(2131558639, 12);
        layoutIdToIndex.put(2131558640, 13);
        layoutIdToIndex.put(2131558641, 14);
        layoutIdToIndex.put(2131558642, 15);
        layoutIdToIndex.put(2131558643, 16);
        layoutIdToIndex.put(2131558644, 17);
        layoutIdToIndex.put(2131558645, 18);
        layoutIdToIndex.put(2131558646, 19);
        layoutIdToIndex.put(2131558650, 20);
        layoutIdToIndex.put(2131558651, 21);
        layoutIdToIndex.put(2131558751, 22);
        layoutIdToIndex.put(2131558752, 23);
        layoutIdToIndex.put(2131558753, 24);
        layoutIdToIndex.put(2131558754, 25);
        layoutIdToIndex.put(2131558767, 26);
        layoutIdToIndex.put(2131558769, 27);
        layoutIdToIndex.put(2131558771, 28);
        layoutIdToIndex.put(2131558772, 29);
        layoutIdToIndex.put(2131558779, 30);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 1 fits the single mapper added; a new list and a new mapper are made on every
        // call.
        ArrayList<DataBinderMapper> list = new ArrayList(1);
        // This one extra mapper is the only dependency; this class itself answers only for the 30
        // ids in its table.
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    /**
     * Cases that build from slots share one order: tag check, slot gathering with a slot count and
     * view tables, casts, construction, flag write, linking any included bar binding, tag
     * clearing, then n and g, or a keyed root tag and g.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Worked example: layoutId 2131558437 gives 4 and reaches case 4; an id not in the table
        // gives 0, skips the whole block and returns null without reading the view's tag.
        int index = DataBinderMapperImpl.layoutIdToIndex.get(layoutId);
        if(index > 0) {
            // A null tag on a known layout throws before any case runs, so no constructor ever
            // sees a view without a tag.
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Locals that a binding does not keep still check the type of each bound view.
            switch(index) {
                case 1: {
                    // The comparison calls equals on the literal, so a tag of another type or with
                    // other text throws IllegalArgumentException quoting what was received; the
                    // trailing _0 is part of the exact text expected.
                    if(!"layout/activity_alarm_box_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for activity_alarm_box is invalid. Received: " + tag);
                    }
                    // Five slots, read with this binding's included-layout table, so slot 2 comes
                    // back as an included PageViewModel binding; slots 0 and 1 are not passed on
                    // and only have their tags cleared.
                    Object[] bound = e_2.i(view, 5, SwipeListBinding.includedLayouts, SwipeListBinding.viewIdMap);
                    SwipeListBinding swipeListBinding = new SwipeListBinding(null, view,
                            ((PageViewModel)bound[2]), ((RecyclerViewEx)bound[4]),
                            ((SwipeRefreshLayout)bound[3]));
                    // All 64 bits are set, the literal being -1L; each case that builds from slots
                    // writes its flag field before its g call.
                    swipeListBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    e_2 titleBar = swipeListBinding.titleBar;
                    // The title bar field may be null, and this check keeps that case from
                    // throwing; only a non-null one has its i field set to the new binding.
                    if(titleBar != null) {
                        titleBar.i = swipeListBinding;
                    }
                    ((FrameLayout)bound[0]).setTag(null);
                    ((LinearLayout)bound[1]).setTag(null);
                    // In each case that uses n, n gets the root view after the slot tags are
                    // cleared, and g follows it as the last call before returning.
                    swipeListBinding.n(view);
                    swipeListBinding.g();
                    // Each of the 30 cases returns a different binding class, all typed here as
                    // ViewDataBinding.
                    return swipeListBinding;
                }
                case 2: {
                    if(!"layout/activity_analysis_estimatelist_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for activity_analysis_estimatelist is invalid. Received: " + tag);
                    }
                    // Eleven slots with an include table; slot 2 arrives as a LoadResult binding.
                    Object[] bound = e_2.i(view, 11, SwipeListStatusBinding.includedLayouts,
                            SwipeListStatusBinding.viewIdMap);
                    // Slots 4, 5 and 8 stay in locals; the constructor takes slots 7, 10, 2, 3, 6
                    // and 9 in that order.
                    LinearLayout layout5 = (LinearLayout)bound[5];
                    LinearLayout layout8 = (LinearLayout)bound[8];
                    NestedScrollView scrollView = (NestedScrollView)bound[4];
                    SwipeListStatusBinding swipeListStatusBinding = new SwipeListStatusBinding(null, view,
                            ((RecyclerViewEx)bound[7]), ((RecyclerViewEx)bound[10]),
                            ((LoadResult)bound[2]), ((SwipeRefreshLayout)bound[3]),
                            ((TextView)bound[6]), ((TextView)bound[9]));
                    swipeListStatusBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    e_2 statusBar = swipeListStatusBinding.statusBar;
                    // The linked field here is statusBar rather than titleBar, with the same null
                    // guard as case 1.
                    if(statusBar != null) {
                        statusBar.i = swipeListStatusBinding;
                    }
                    ((FrameLayout)bound[0]).setTag(null);
                    ((LinearLayout)bound[1]).setTag(null);
                    swipeListStatusBinding.n(view);
                    swipeListStatusBinding.g();
                    return swipeListStatusBinding;
                }
                case 3: {
                    if(!"layout/activity_estimate_consult_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for activity_estimate_consult is invalid. Received: " + tag);
                    }
                    // There are 17 slots; slot 2 is again an included LoadResult binding. Fifteen
                    // of the remaining entries are passed to the constructor.
                    Object[] bound = e_2.i(view, 17, NestedScrollBinding.includedLayouts, NestedScrollBinding.viewIdMap);
                    LinearLayout layout7 = (LinearLayout)bound[7];
                    // Argument order does not follow slot order: layout7, cast above, goes second
                    // to last after slot 15, and slot 16 is last; reordering these changes which
                    // view each binding field holds.
                    NestedScrollBinding nestedScrollBinding = new NestedScrollBinding(null, view,
                            ((Button)bound[6]), ((RecyclerViewEx)bound[9]),
                            ((RecyclerViewEx)bound[14]), ((LoadResult)bound[2]),
                            ((LinearLayout)bound[12]), ((LinearLayout)bound[13]),
                            ((NestedScrollView)bound[4]), ((SwipeRefreshLayout)bound[3]),
                            ((TextView)bound[11]), ((TextView)bound[5]), ((TextView)bound[8]),
                            ((TextView)bound[10]), ((TextView)bound[15]), layout7, ((LinearLayout)bound[16]));
                    nestedScrollBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    e_2 statusBar = nestedScrollBinding.statusBar;
                    // Same null guard on the status bar as in case 2.
                    if(statusBar != null) {
                        statusBar.i = nestedScrollBinding;
                    }
                    ((FrameLayout)bound[0]).setTag(null);
                    ((LinearLayout)bound[1]).setTag(null);
                    nestedScrollBinding.n(view);
                    nestedScrollBinding.g();
                    return nestedScrollBinding;
                }
                case 4: {
                    if(!"layout/activity_main_webview_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for activity_main_webview is invalid. Received: " + tag);
                    }
                    // The include table is null, so no slot holds a nested binding; of five slots,
                    // 1 stays in a local and 3, 2, 0, 4 go to the constructor in that order.
                    Object[] bound = e_2.i(view, 5, null, ButtonBinding.viewIdMap);
                    FragmentContainerView fragmentContainer = (FragmentContainerView)bound[1];
                    ButtonBinding buttonBinding = new ButtonBinding(null, view,
                            ((AppCompatButton)bound[3]), ((FrameLayout)bound[2]),
                            ((ConstraintLayout)bound[0]),
                            ((AppCompatTextView)bound[4]));
                    buttonBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    // This case clears the tag through the binding's container field rather than
                    // on a slot cast inline.
                    buttonBinding.container.setTag(null);
                    // Instead of calling n, the binding is stored on the root view under a keyed
                    // tag; cases 4, 8, 9, 10, 11, 12, 15 and 18 use this same key and order.
                    view.setTag(2131362647, buttonBinding);
                    buttonBinding.g();
                    return buttonBinding;
                }
                case 5: {
                    if(!"layout/activity_settings_alarm_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for activity_settings_alarm is invalid. Received: " + tag);
                    }
                    // This binding's tables are sIncludes and sViewsWithIds and its flag field is
                    // mDirtyFlags, while cases 1 to 4 use includedLayouts, viewIdMap and
                    // dirtyFlags; each case must use the names its own binding class declares.
                    Object[] bound = e_2.i(view, 11, WhiteTitleBinding.sIncludes, WhiteTitleBinding.sViewsWithIds);
                    TextView text8 = (TextView)bound[8];
                    TextView text5 = (TextView)bound[5];
                    TextView text10 = (TextView)bound[10];
                    // Slot 2 is an included PageViewModel; slots 5, 8 and 10 stay in locals, and
                    // the rest go in the order 2, 7, 4, 9, 3, 6.
                    WhiteTitleBinding whiteTitleBinding = new WhiteTitleBinding(null, view,
                            ((PageViewModel)bound[2]), ((RelativeLayout)bound[7]),
                            ((RelativeLayout)bound[4]), ((RelativeLayout)bound[9]),
                            ((TextView)bound[3]), ((TextView)bound[6]));
                    whiteTitleBinding.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    e_2 titleBar = whiteTitleBinding.titleBar;
                    if(titleBar != null) {
                        titleBar.i = whiteTitleBinding;
                    }
                    ((FrameLayout)bound[0]).setTag(null);
                    ((LinearLayout)bound[1]).setTag(null);
                    whiteTitleBinding.n(view);
                    whiteTitleBinding.g();
                    return whiteTitleBinding;
                }
                case 6: {
                    if(!"layout/activity_visit_detail_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for activity_visit_detail is invalid. Received: " + tag);
                    }
                    // There are 12 slots and no includes. The keyed view table is
                    // DetailBinding.sViewsWithIds, while most other cases use viewIdMap.
                    Object[] bound = e_2.i(view, 12, null, DetailBinding.sViewsWithIds);
                    LinearLayout layout8 = (LinearLayout)bound[8];
                    LinearLayout layout3 = (LinearLayout)bound[3];
                    TextView text2 = (TextView)bound[2];
                    DetailBinding detailBinding = new DetailBinding(null, view, ((ImageView)bound[1]),
                            ((LinearLayout)bound[10]),
                            ((TextView)bound[11]), ((TextView)bound[9]), ((TextView)bound[4]), ((TextView)bound[6]),
                            ((TextView)bound[5]), ((TextView)bound[7]));
                    // With no include there is no bar to link, so the case goes straight to
                    // clearing slot 0's tag.
                    detailBinding.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((FrameLayout)bound[0]).setTag(null);
                    detailBinding.n(view);
                    detailBinding.g();
                    return detailBinding;
                }
                case 7: {
                    if(!"layout/activity_warranty_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for activity_warranty is invalid. Received: " + tag);
                    }
                    // Seven slots; slot 2 stays in a local and the constructor takes 1, 4, 5, 3, 6
                    // in that order.
                    Object[] bound = e_2.i(view, 7, null, ImageRowBinding.sViewsWithIds);
                    TextView text2 = (TextView)bound[2];
                    ImageRowBinding imageRowBinding = new ImageRowBinding(null, view, ((ImageView)bound[1]),
                            ((LinearLayout)bound[4]), ((TextView)bound[5]), ((TextView)bound[3]),
                            ((TextView)bound[6]));
                    imageRowBinding.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((FrameLayout)bound[0]).setTag(null);
                    imageRowBinding.n(view);
                    imageRowBinding.g();
                    return imageRowBinding;
                }
                case 8: {
                    if(!"layout/dialog_counsel_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for dialog_counsel is invalid. Received: " + tag);
                    }
                    // Eight slots, but the constructor takes only slot 0; slots 1 to 7 are cast
                    // into locals and go no further.
                    Object[] bound = e_2.i(view, 8, null, FrameDetailBinding.sViewsWithIds);
                    FrameLayout frame1 = (FrameLayout)bound[1];
                    ImageView image5 = (ImageView)bound[5];
                    CircleImageView circleImage = (CircleImageView)bound[2];
                    LinearLayout layout6 = (LinearLayout)bound[6];
                    TextView text7 = (TextView)bound[7];
                    TextView text4 = (TextView)bound[4];
                    TextView text3 = (TextView)bound[3];
                    FrameDetailBinding frameDetailBinding = new FrameDetailBinding(null, view,
                            ((FrameLayout)bound[0]));
                    frameDetailBinding.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    frameDetailBinding.frame.setTag(null);
                    view.setTag(2131362647, frameDetailBinding);
                    frameDetailBinding.g();
                    return frameDetailBinding;
                }
                case 9: {
                    if(!"layout/dialog_estimate_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for dialog_estimate is invalid. Received: " + tag);
                    }
                    // Six slots, and again only slot 0 reaches the constructor.
                    Object[] bound = e_2.i(view, 6, null, FrameMenuBinding.sViewsWithIds);
                    LinearLayout layout2 = (LinearLayout)bound[2];
                    LinearLayout layout4 = (LinearLayout)bound[4];
                    TextView text5 = (TextView)bound[5];
                    TextView text1 = (TextView)bound[1];
                    TextView text3 = (TextView)bound[3];
                    FrameMenuBinding frameMenuBinding = new FrameMenuBinding(null, view, ((FrameLayout)bound[0]));
                    frameMenuBinding.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    frameMenuBinding.frame.setTag(null);
                    view.setTag(2131362647, frameMenuBinding);
                    frameMenuBinding.g();
                    return frameMenuBinding;
                }
                case 10: {
                    if(!"layout/dialog_estimate_new_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for dialog_estimate_new is invalid. Received: " + tag);
                    }
                    // Four slots, none kept in locals; the constructor takes 2, 0, 3, 1 in that
                    // order, so slot 0 becomes the frame whose tag is cleared.
                    Object[] bound = e_2.i(view, 4, null, LinearFrameBinding.sViewsWithIds);
                    LinearFrameBinding linearFrameBinding = new LinearFrameBinding(null, view,
                            ((LinearLayout)bound[2]), ((FrameLayout)bound[0]), ((TextView)bound[3]),
                            ((TextView)bound[1]));
                    linearFrameBinding.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    linearFrameBinding.frame.setTag(null);
                    view.setTag(2131362647, linearFrameBinding);
                    linearFrameBinding.g();
                    return linearFrameBinding;
                }
                case 11: {
                    if(!"layout/dialog_image_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for dialog_image is invalid. Received: " + tag);
                    }
                    // Same slot shape as case 15, an AdjustableImageView at 2 and text views at 1
                    // and 3, but a different binding class and view table.
                    Object[] bound = e_2.i(view, 4, null, FrameSwitchBinding.sViewsWithIds);
                    AdjustableImageView image2 = (AdjustableImageView)bound[2];
                    TextView text3 = (TextView)bound[3];
                    TextView text1 = (TextView)bound[1];
                    FrameSwitchBinding frameSwitchBinding = new FrameSwitchBinding(null, view,
                            ((FrameLayout)bound[0]));
                    frameSwitchBinding.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    frameSwitchBinding.frame.setTag(null);
                    view.setTag(2131362647, frameSwitchBinding);
                    frameSwitchBinding.g();
                    return frameSwitchBinding;
                }
                case 12: {
                    if(!"layout/dialog_mypage_estimate_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for dialog_mypage_estimate is invalid. Received: " + tag);
                    }
                    // Five slots; the layout, pager, indicator and text at slots 1 to 4 stay in
                    // locals.
                    Object[] bound = e_2.i(view, 5, null, FrameListBinding.sViewsWithIds);
                    IndicatorView indicator = (IndicatorView)bound[3];
                    LinearLayout layout1 = (LinearLayout)bound[1];
                    ViewPagerEx02 pager = (ViewPagerEx02)bound[2];
                    TextView text4 = (TextView)bound[4];
                    FrameListBinding frameListBinding = new FrameListBinding(null, view,
                            ((FrameLayout)bound[0]));
                    frameListBinding.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    frameListBinding.frame.setTag(null);
                    view.setTag(2131362647, frameListBinding);
                    frameListBinding.g();
                    return frameListBinding;
                }
                case 13: {
                    if(!"layout/dialog_mypage_estimate_item_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for dialog_mypage_estimate_item is invalid. Received: " + tag);
                    }
                    // Three slots, none of them passed on.
                    Object[] bound = e_2.i(view, 3, null, SimpleViewBinding.sViewsWithIds);
                    ImageView image2 = (ImageView)bound[2];
                    TextView text1 = (TextView)bound[1];
                    // This constructor takes the root view, 0 and null rather than null, the view
                    // and slot views, so it receives no slot.
                    SimpleViewBinding simpleViewBinding = new SimpleViewBinding(view, 0, null);
                    simpleViewBinding.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((LinearLayout)bound[0]).setTag(null);
                    simpleViewBinding.n(view);
                    simpleViewBinding.g();
                    return simpleViewBinding;
                }
                case 14: {
                    if(!"layout/dialog_notice_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for dialog_notice is invalid. Received: " + tag);
                    }
                    // Eleven slots; the constructor takes 9, 10, 2, 4, 8, 6, 5, 1 in that order, 3
                    // and 7 stay in locals, and slot 0 is the ConstraintLayout whose tag is
                    // cleared.
                    Object[] bound = e_2.i(view, 11, null, ButtonTextBinding.sViewsWithIds);
                    AppCompatTextView text7 = (AppCompatTextView)bound[7];
                    AppCompatTextView text3 = (AppCompatTextView)bound[3];
                    ButtonTextBinding buttonTextBinding = new ButtonTextBinding(null, view,
                            ((AppCompatButton)bound[9]),
                            ((AppCompatTextView)bound[10]), ((AppCompatTextView)bound[2]),
                            ((AppCompatTextView)bound[4]),
                            ((AppCompatTextView)bound[8]), ((AppCompatTextView)bound[6]),
                            ((AppCompatTextView)bound[5]), ((AppCompatTextView)bound[1]));
                    buttonTextBinding.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((ConstraintLayout)bound[0]).setTag(null);
                    buttonTextBinding.n(view);
                    buttonTextBinding.g();
                    return buttonTextBinding;
                }
                case 15: {
                    if(!"layout/dialog_permission_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for dialog_permission is invalid. Received: " + tag);
                    }
                    Object[] bound = e_2.i(view, 4, null, FrameMessageBinding.sViewsWithIds);
                    AdjustableImageView image2 = (AdjustableImageView)bound[2];
                    TextView text3 = (TextView)bound[3];
                    TextView text1 = (TextView)bound[1];
                    FrameMessageBinding frameMessageBinding = new FrameMessageBinding(null, view,
                            ((FrameLayout)bound[0]));
                    frameMessageBinding.mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    frameMessageBinding.frame.setTag(null);
                    view.setTag(2131362647, frameMessageBinding);
                    frameMessageBinding.g();
                    return frameMessageBinding;
                }
                case 16: {
                    if(!"layout/dialog_push_agree_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for dialog_push_agree is invalid. Received: " + tag);
                    }
                    // Four slots: 3, 2 and 1 go to the constructor in that order, and slot 0 only
                    // has its tag cleared.
                    Object[] bound = e_2.i(view, 4, null, DialogPushAgreeBinding.viewIdMap);
                    DialogPushAgreeBinding dialogPushAgreeBinding = new DialogPushAgreeBinding(null, view,
                            ((AppCompatTextView)bound[3]), ((AppCompatTextView)bound[2]),
                            ((LinearLayout)bound[1]));
                    dialogPushAgreeBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((FrameLayout)bound[0]).setTag(null);
                    dialogPushAgreeBinding.n(view);
                    dialogPushAgreeBinding.g();
                    return dialogPushAgreeBinding;
                }
                case 17: {
                    if(!"layout/dialog_push_result_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for dialog_push_result is invalid. Received: " + tag);
                    }
                    // Six slots; the constructor order is 5, 1, 3, 4, 2.
                    Object[] bound = e_2.i(view, 6, null, DialogPushResultBinding.viewIdMap);
                    DialogPushResultBinding dialogPushResultBinding = new DialogPushResultBinding(null, view,
                            ((AppCompatTextView)bound[5]), ((LinearLayout)bound[1]),
                            ((TextView)bound[3]), ((TextView)bound[4]), ((TextView)bound[2]));
                    dialogPushResultBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((FrameLayout)bound[0]).setTag(null);
                    dialogPushResultBinding.n(view);
                    dialogPushResultBinding.g();
                    return dialogPushResultBinding;
                }
                case 18: {
                    if(!"layout/fragment_main_webview_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for fragment_main_webview is invalid. Received: " + tag);
                    }
                    // Two slots: 0 is the ConstraintLayout and 1 the WebView, and both go to the
                    // constructor.
                    Object[] bound = e_2.i(view, 2, null, FragmentMainWebviewBinding.viewIdMap);
                    FragmentMainWebviewBinding fragmentMainWebviewBinding = new FragmentMainWebviewBinding(null, view,
                            ((ConstraintLayout)bound[0]), ((WebView)bound[1]));
                    fragmentMainWebviewBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    // Clearing the frame field's tag before setting the keyed tag follows the same
                    // order as case 4.
                    fragmentMainWebviewBinding.frame.setTag(null);
                    view.setTag(2131362647, fragmentMainWebviewBinding);
                    fragmentMainWebviewBinding.g();
                    return fragmentMainWebviewBinding;
                }
                case 19: {
                    if(!"layout/grid_photo_item_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for grid_photo_item is invalid. Received: " + tag);
                    }
                    // Cases 19, 22 and 23 pass only the root view to the constructor; no slot
                    // array, flag write, tag clearing or g call happens here for them.
                    return new GridPhotoItemBinding(view);
                }
                case 20: {
                    if(!"layout/include_common_statusbar_white_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for include_common_statusbar_white is invalid. Received: " + tag);
                    }
                    // Cases 20 and 21 share one shape, five slots with the Button at 2 and the
                    // TextView at 3 passed on and slots 1 and 4 kept in locals, but each reads its
                    // own viewIds table.
                    Object[] bound = e_2.i(view, 5, null, IncludeCommonStatusbarWhiteBinding.viewIds);
                    Button button4 = (Button)bound[4];
                    LinearLayout layout1 = (LinearLayout)bound[1];
                    IncludeCommonStatusbarWhiteBinding includeCommonStatusbarWhiteBinding = new IncludeCommonStatusbarWhiteBinding(
                            null, view, ((Button)bound[2]), ((TextView)bound[3]));
                    includeCommonStatusbarWhiteBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((FrameLayout)bound[0]).setTag(null);
                    includeCommonStatusbarWhiteBinding.n(view);
                    includeCommonStatusbarWhiteBinding.g();
                    return includeCommonStatusbarWhiteBinding;
                }
                case 21: {
                    if(!"layout/include_common_title_white_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for include_common_title_white is invalid. Received: " + tag);
                    }
                    // Same as case 20 apart from the binding class, the tag text and the view
                    // table.
                    Object[] bound = e_2.i(view, 5, null, IncludeCommonTitleWhiteBinding.viewIds);
                    Button button4 = (Button)bound[4];
                    LinearLayout layout1 = (LinearLayout)bound[1];
                    IncludeCommonTitleWhiteBinding includeCommonTitleWhiteBinding = new IncludeCommonTitleWhiteBinding(
                            null, view, ((Button)bound[2]), ((TextView)bound[3]));
                    includeCommonTitleWhiteBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((FrameLayout)bound[0]).setTag(null);
                    includeCommonTitleWhiteBinding.n(view);
                    includeCommonTitleWhiteBinding.g();
                    return includeCommonTitleWhiteBinding;
                }
                case 22: {
                    if(!"layout/photo_detail_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for photo_detail_fragment is invalid. Received: " + tag);
                    }
                    return new PhotoDetailFragmentBinding(view);
                }
                case 23: {
                    if(!"layout/photo_item_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for photo_item is invalid. Received: " + tag);
                    }
                    return new PhotoViewBinding(view);
                }
                case 24: {
                    if(!"layout/photo_list_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for photo_list_fragment is invalid. Received: " + tag);
                    }
                    // Two slots: the RecyclerView at 1 is passed on, and the ConstraintLayout at 0
                    // only has its tag cleared.
                    Object[] bound = e_2.i(view, 2, null, RecyclerBinding.viewIdMap);
                    RecyclerBinding recyclerBinding = new RecyclerBinding(null, view, ((RecyclerView)bound[1]));
                    recyclerBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((ConstraintLayout)bound[0]).setTag(null);
                    recyclerBinding.n(view);
                    recyclerBinding.g();
                    return recyclerBinding;
                }
                case 25: {
                    if(!"layout/photo_viewer_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for photo_viewer is invalid. Received: " + tag);
                    }
                    // Four slots; the FragmentContainerView at 3 stays in a local, and slots 1 and
                    // 2 go to the constructor.
                    Object[] bound = e_2.i(view, 4, null, ViewerBinding2.sViewsWithIds);
                    FragmentContainerView fragmentContainer = (FragmentContainerView)bound[3];
                    ViewerBinding2 viewerBinding2 = new ViewerBinding2(null, view, ((AppCompatTextView)bound[1]),
                            ((Toolbar)bound[2]));
                    viewerBinding2.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((ConstraintLayout)bound[0]).setTag(null);
                    // Besides slot 0, the tag on the binding's root is cleared too, before n runs.
                    viewerBinding2.getRoot().setTag(null);
                    viewerBinding2.n(view);
                    viewerBinding2.g();
                    return viewerBinding2;
                }
                case 26: {
                    if(!"layout/view_attach_type_02_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for view_attach_type_02 is invalid. Received: " + tag);
                    }
                    // Five slots, none passed to the constructor, which like case 13 takes the
                    // view, 0 and null.
                    Object[] bound = e_2.i(view, 5, null, GridBinding.viewIdMap);
                    LinearLayout layout2 = (LinearLayout)bound[2];
                    LinearLayout layout1 = (LinearLayout)bound[1];
                    TextView text3 = (TextView)bound[3];
                    TextView text4 = (TextView)bound[4];
                    GridBinding gridBinding = new GridBinding(view, 0, null);
                    gridBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((FrameLayout)bound[0]).setTag(null);
                    gridBinding.n(view);
                    gridBinding.g();
                    return gridBinding;
                }
                case 27: {
                    if(!"layout/view_construct_file_touch_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for view_construct_file_touch is invalid. Received: " + tag);
                    }
                    // Ten slots; slot 1 stays in a local, and slot 0 is a LinearLayout rather than
                    // a FrameLayout.
                    Object[] bound = e_2.i(view, 10, null, FourImageViewerBinding.viewIdMap);
                    FrameLayout frame1 = (FrameLayout)bound[1];
                    // Argument order: image views 2, 7, 6, 9, then the ViewPagerEx03 at slot 5,
                    // then text views 8, 4, 3.
                    FourImageViewerBinding fourImageViewerBinding = new FourImageViewerBinding(null, view,
                            ((ImageView)bound[2]), ((ImageView)bound[7]), ((ImageView)bound[6]),
                            ((ImageView)bound[9]), ((ViewPagerEx03)bound[5]), ((TextView)bound[8]),
                            ((TextView)bound[4]), ((TextView)bound[3]));
                    fourImageViewerBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((LinearLayout)bound[0]).setTag(null);
                    fourImageViewerBinding.n(view);
                    fourImageViewerBinding.g();
                    return fourImageViewerBinding;
                }
                case 28: {
                    if(!"layout/view_contract_doc_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for view_contract_doc is invalid. Received: " + tag);
                    }
                    // Four slots; the ScrollView at 1 stays in a local, and 2 and 3 go to the
                    // constructor.
                    Object[] bound = e_2.i(view, 4, null, RecyclerTextBinding.viewIdMap);
                    ScrollView scrollView = (ScrollView)bound[1];
                    RecyclerTextBinding recyclerTextBinding = new RecyclerTextBinding(null, view,
                            ((RecyclerViewEx)bound[2]),
                            ((TextView)bound[3]));
                    recyclerTextBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((FrameLayout)bound[0]).setTag(null);
                    recyclerTextBinding.n(view);
                    recyclerTextBinding.g();
                    return recyclerTextBinding;
                }
                case 29: {
                    if(!"layout/view_contract_info_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for view_contract_info is invalid. Received: " + tag);
                    }
                    // Nine slots; the ScrollView at 1 stays in a local, and the layouts 5, 3, 6, 8
                    // and the texts 4, 2, 7 go in that order.
                    Object[] bound = e_2.i(view, 9, null, LinearFourBinding.viewIdMap);
                    ScrollView scrollView = (ScrollView)bound[1];
                    LinearFourBinding linearFourBinding = new LinearFourBinding(null, view,
                            ((LinearLayout)bound[5]), ((LinearLayout)bound[3]), ((LinearLayout)bound[6]),
                            ((LinearLayout)bound[8]), ((TextView)bound[4]), ((TextView)bound[2]),
                            ((TextView)bound[7]));
                    linearFourBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((FrameLayout)bound[0]).setTag(null);
                    linearFourBinding.n(view);
                    linearFourBinding.g();
                    return linearFourBinding;
                }
                case 30: {
                    if(!"layout/view_push_item_0".equals(tag)) {
                        throw new IllegalArgumentException(
                                "The tag for view_push_item is invalid. Received: " + tag);
                    }
                    // Seven slots, all but slot 0 passed on: the FrameLayout at 4, then text views
                    // 1, 2, 5, 6, 3.
                    Object[] bound = e_2.i(view, 7, null, FrameLayoutBinding.viewIdMap);
                    FrameLayoutBinding frameLayoutBinding = new FrameLayoutBinding(null, view,
                            ((FrameLayout)bound[4]), ((TextView)bound[1]), ((TextView)bound[2]),
                            ((TextView)bound[5]), ((TextView)bound[6]), ((TextView)bound[3]));
                    frameLayoutBinding.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
                    ((FrameLayout)bound[0]).setTag(null);
                    frameLayoutBinding.n(view);
                    frameLayoutBinding.g();
                    return frameLayoutBinding;
                }
                // Each value in the table has its own case, so this branch is reached only if the
                // table gains a value without one; it then falls through to the null return.
                default: {
                    break;
                }
            }
        }
        // Null tells the caller this mapper has no binding for the id.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The length test comes first so views[0] is never read from an empty array, and a missing
        // tag throws only for ids in the table; an empty array or an unknown id skips the check.
        if(views.length != 0 && DataBinderMapperImpl.layoutIdToIndex.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Once the check passes, every id gives null, so no binding here is built from several
        // root views.
        return null;
    }

    /** No layout is looked up by its tag here: the bindings are made from the layout id. */
    @Override
    public final int getLayoutId(String tag) {
        // Example: the tag layout/dialog_image_0 gives 0, the same as any other tag.
        return 0;
    }

    /** The layouts bind no variables, so there are no BR ids to name. */
    @Override
    public final String convertBrIdToString(int id) {
        // Every id, known or not, gives null.
        return null;
    }
}
