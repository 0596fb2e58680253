/*
 * Shows one interior-estimate record as a dialog. The caller sets detail and context, then
 * onCreate inflates the dialog_estimate_new layout and appends rows built by createInfoRow for
 * writer, phone, category, space, construction schedule, budget, address and an optional comment,
 * followed by a grid of image thumbnails. Missing values mostly display as "-", and some values
 * get a unit label appended unless they already contain it. The image list inside detail is
 * filtered in place, so entries that are not image files are also removed from the caller's
 * object.
 */
package app.dialog;

import app.core.FontConfig;

import app.dispatch2.TaskRunnable;

import app.font.FontUtil;

import app.device.DeviceIdProvider;

import common.ClickListener;

import app.ui.binding.LinearFrameBaseBinding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSEstimateImage;
import com.rendania.rendania.http.json.JSMyInteriorDetailRes;

import java.util.Iterator;
import java.util.List;

import kr.co.rendania.zd_android_utils.DisplayUtil;

public final class InteriorDetailDialog extends BaseDialog {
    /**
     * Assigned in onCreate and null until the dialog is first created.
     */
    public LinearFrameBaseBinding binding;

    /**
     * Returns a horizontal row (LinearLayout's default orientation) holding a fixed-style label
     * and a content view. The label is at least 80dp wide with a 20dp gap after it. The content
     * view fills the rest of the row, wraps to at most 10 lines and ends with an ellipsis. Rows
     * are separated by a 13dp bottom margin. If a resource lookup throws NotFoundException before
     * the row container exists, the trace is printed and null is returned.
     */
    public final LinearLayout createInfoRow(final String title, final String text) {
        LinearLayout infoContainer = null;
        try  {
            // 타이틀 생성
            TextView newView = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DisplayUtil.DPToPixel(getContext(), 20), 0);
            newView.setLayoutParams(params);
            newView.setMinWidth(DisplayUtil.DPToPixel(getContext(), 80));

            newView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            newView.setTextColor(getContext().getResources().getColor(R.color.app_label_color));
            newView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            newView.setText(title);
            FontUtil.applyFont(FontConfig.DEFAULT, newView);

            // 내용 생성
            TextView contentView = new TextView(getContext());
            LinearLayout.LayoutParams contentViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(contentViewParam);
            contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            contentView.setTextColor(getContext().getResources().getColor(R.color.app_content_color));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            contentView.setText(text);
            contentView.setMaxLines(10);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            FontUtil.applyFont(FontConfig.DEFAULT, contentView);

            // 컨테이너에 추가
            infoContainer = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DisplayUtil.DPToPixel(getContext(), 0), 0, DisplayUtil.DPToPixel(getContext(), 0), DisplayUtil.DPToPixel(getContext(), 13));
            infoContainer.setLayoutParams(layoutParams);
            infoContainer.setGravity(Gravity.TOP | Gravity.LEFT);
            infoContainer.addView(newView);
            infoContainer.addView(contentView);
        } catch (Resources.NotFoundException error) {
            error.printStackTrace();
        }
        return infoContainer;
    }

    /**
     * Must be assigned before the dialog is shown, since onCreate dereferences it for every row.
     */
    public JSMyInteriorDetailRes detail;
    /**
     * Separate from BaseDialog's context and not set by the constructor. onCreate reads this field
     * for string lookups and image views, so the caller has to assign it before showing the
     * dialog.
     */
    public Context context;

    public InteriorDetailDialog(final Context context) {
        super(context);
    }

    @Override
    public final void dismiss() {
        super.dismiss();

    }

    /**
     * Dialog.onBackPressed cancels only when the dialog is cancelable. The following call also
     * requests BaseDialog's posted dismissal, independent of that flag.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        super.dismiss();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_estimate_new, null, false);
        // BaseDialog's font-applying override covers only setContentView(int), so the font is
        // applied by hand on the next line.
        setContentView(binding.d);
        FontUtil.applyFont(FontConfig.DEFAULT, binding.d);

        binding.bodyView.setTypeface(binding.bodyView.getTypeface(), Typeface.BOLD);
        
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Context context = this.context;
        String title = context.getString(R.string.label_writer);
        // Rows are added in their top-to-bottom display order; an empty writer or phone falls back
        // to "-".
        String value = TextUtils.isEmpty(detail.getWriter()) ? "-" : detail.getWriter();
        binding.container.addView(createInfoRow(title, value));

        String phoneNumber = TextUtils.isEmpty(detail.getPhone_no()) ? "-" : detail.getPhone_no();
        binding.container.addView(createInfoRow(context.getString(R.string.label_phone_no), phoneNumber));

        String categoryValue = "-";
        // Only the first code decides whether this row has a value. The second code is not checked
        // and appears in parentheses after the first, as first(second).
        if (!TextUtils.isEmpty(detail.getCategory_code1())) {
            categoryValue = com.bumptech.glide.b_2.d(detail.getCategory_code1()) +
                    "(" + com.bumptech.glide.b_2.d(detail.getCategory_code2()) + ")";
        }
        binding.container.addView(createInfoRow(context.getString(R.string.api_category_title), categoryValue));

        String spaceValue = "-";
        if (!TextUtils.isEmpty(detail.getSpace())) {
            spaceValue = detail.getSpace();
            // Appends the label_million unit only when the value lacks it, so a stored value that
            // already has the unit is not doubled. The "-" placeholder never gets the unit.
            if (detail.getSpace().indexOf(getContext().getString(R.string.label_million)) == -1) {
                spaceValue = new StringBuilder(spaceValue).append(getContext().getString(R.string.label_million)).toString();
            }
        }
        binding.container.addView(createInfoRow(context.getString(R.string.api_space_title), spaceValue));

        // Passed through unchanged, so an empty or null schedule shows a blank value rather than
        // "-".
        binding.container.addView(createInfoRow(context.getString(R.string.api_schd_construction_title), detail.getSchd_construction()));

        String budgetString = "-";
        if (!TextUtils.isEmpty(detail.getBudget())) {
            // Only all-digit budgets go through formatPrice. parseInt throws on values over
            // Integer.MAX_VALUE, because isDigitsOnly does not check the length.
            budgetString = (TextUtils.isDigitsOnly(detail.getBudget())) ? DeviceIdProvider.formatPrice(Integer.parseInt(detail.getBudget())) : detail.getBudget();
        }
        // Unlike the space row, this check also runs on the "-" placeholder, so an empty budget
        // displays "-" followed by the label_won unit.
        if (budgetString.indexOf(getContext().getString(R.string.label_won)) == -1) {
            budgetString = new StringBuilder(budgetString).append(getContext().getString(R.string.label_won)).toString();
        }
        binding.container.addView(createInfoRow(context.getString(R.string.api_budget_title), budgetString));

        // Either part may be missing: an empty address with detail "101" gives "- 101", and both
        // parts empty give "-".
        String address = "-";
        if (!TextUtils.isEmpty(detail.getAddress())) {
            address = detail.getAddress();
        }
        if (!TextUtils.isEmpty(detail.getAddress_detail())) {
            StringBuilder builder = new StringBuilder(address).append(" ");
            builder.append(detail.getAddress_detail());
            address = builder.toString();
        }
        binding.container.addView(createInfoRow(context.getString(R.string.api_address_title), address));

        if (!TextUtils.isEmpty(detail.getComment())) {
            binding.container.addView(createInfoRow(context.getString(R.string.api_comment_title), detail.getComment()));
        }

        // Drops entries whose URL is empty or is not recognized as an image file. Removal goes
        // through the iterator, which avoids a ConcurrentModificationException, and it changes
        // detail's own list.
        if (detail.getEstimate_img_info() != null && detail.getEstimate_img_info().size() > 0) {
            Iterator<JSEstimateImage> it = detail.getEstimate_img_info().iterator();
            while (it.hasNext()) {
                JSEstimateImage estimateImage = it.next();
                if (TextUtils.isEmpty(estimateImage.getImage_url()) || !DeviceIdProvider.isImageFile(estimateImage.getImage_url())) {
                    it.remove();
                }
            }
            ViewGroup container = binding.container;
            String imageTitle = context.getString(R.string.api_image_info_title);
            List<JSEstimateImage> list = detail.getEstimate_img_info();
            LinearLayout controller = null;
            try {
                if (list != null) {
                    // The filtering may have emptied the list; controller then stays null and is
                    // not added below.
                    if (list.size() > 0) {
                        controller = new LinearLayout(getContext());
                        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(DisplayUtil.DPToPixel(getContext(), 0), 0, DisplayUtil.DPToPixel(getContext(), 0), DisplayUtil.DPToPixel(getContext(), 13));
                        controller.setLayoutParams(layoutParams);
                        controller.setOrientation(LinearLayout.VERTICAL);
                        controller.setGravity(Gravity.TOP | Gravity.LEFT);

                        TextView textView = new TextView(getContext());
                        LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textViewParam.setMargins(0, 0, 0, DisplayUtil.DPToPixel(getContext(), 12));
                        textView.setLayoutParams(textViewParam);
                        textView.setMinWidth(DisplayUtil.DPToPixel(getContext(), 80));

                        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        textView.setTextColor(getContext().getResources().getColor(R.color.app_label_color));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        textView.setText(imageTitle);
                        FontUtil.applyFont(FontConfig.DEFAULT, textView);
                        controller.addView(textView);

                        LinearLayout groupLayout = null;
                        int imageSize = 0;
                        // Images are laid out in horizontal rows of four. Each row is created
                        // lazily and handed to controller as soon as it holds four views.
                        for (int i = 0; i < list.size(); i++) {
                            JSEstimateImage estimateImage = list.get(i);
                            if (groupLayout == null) {
                                groupLayout = new LinearLayout(getContext());
                                LinearLayout.LayoutParams groupLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                groupLayoutParam.setMargins(DisplayUtil.DPToPixel(getContext(), 0), 0, DisplayUtil.DPToPixel(getContext(), 0), DisplayUtil.DPToPixel(getContext(), 0));
                                groupLayout.setLayoutParams(groupLayoutParam);
                                groupLayout.setOrientation(LinearLayout.HORIZONTAL);
                                // Four images per row
                                int totalMargin = (DisplayUtil.getDisplayWidth(context) - ((DisplayUtil.DPToPixel(context, 20) * 2) + (DisplayUtil.DPToPixel(context, 26) * 2))) - 5;
                                // The available width is the display width minus 20dp and 26dp on
                                // each side, minus 5px. For example, with a 1080px display and
                                // DPToPixel giving 60 and 78, that is 1080 - (120 + 156) - 5 =
                                // 799, and each square is 799 / 4 = 199px after integer division.
                                imageSize = totalMargin / 4;
                            }

                            ImageView imageView = new ImageView(context);
                            LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(imageSize, imageSize);
                            imageView.setLayoutParams(imageParam);
                            // The 5dp right padding sits inside each square, leaving a gap between
                            // neighbors without changing the row width.
                            imageView.setPadding(0, 0, DisplayUtil.DPToPixel(context, 5), 0);
                            // View.post queues the task on the view, which runs it once the view
                            // is attached, carrying both the image entry and its view.
                            imageView.post(new TaskRunnable(this, estimateImage, imageView, 11));
                            groupLayout.addView(imageView);

                            if (groupLayout.getChildCount() == 4) {
                                controller.addView(groupLayout);
                                groupLayout = null;
                            }
                        }

                        // Adds the final partial row; six images give one full row of four above
                        // and a second row of two here.
                        if (groupLayout != null && groupLayout.getChildCount() > 0) {
                            controller.addView(groupLayout);
                        }
                    }
                }
            } catch (Resources.NotFoundException error) {
                error.printStackTrace();
            }
            // If NotFoundException interrupts the build after controller exists, the partly filled
            // grid is still added here.
            if (controller != null) {
                container.addView(controller);
            }
        }

        binding.titleView.setOnClickListener(new ClickListener(5, this));
    }

}
