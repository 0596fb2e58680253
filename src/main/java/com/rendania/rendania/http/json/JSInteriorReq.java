/*
 * Holds a set of search filters (space and price bounds, regions, tag, keyword, style, color and
 * category selections, sort order and two flags) and turns them into match checks and display
 * labels. Setters and the add methods fill it, isEmpty and isFilter inspect it, and hasCategory
 * and hasAreas test a candidate value, falling back to lookups in the shared
 * AppConstants.metaResponse. The get...Title methods build summary strings from Context resources.
 * A space_max or price_max of -1 counts as no upper bound throughout. The object moves between
 * Android components by Parcel, and writeToParcel and readFromParcel must keep one field order.
 */
package com.rendania.rendania.http.json;

import app.core.AppConstants;

import api.request.ApiConstants;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bumptech.glide.b_2;
import com.rendania.rendania.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSInteriorReq extends HttpJson implements Parcelable {

    /**
     * Lower bound where null or 0 means unset; isInSpaceRange rejects any bucket starting below
     * it.
     */
    protected Integer space_min;
    /**
     * Upper bound where null or -1 means no limit; getSpaceTitle may overwrite this and space_min
     * with bucket bounds.
     */
    protected Integer space_max;
    /**
     * Null means unset; getPartner_id reports null as 0, but isEmpty treats any non-null value,
     * even 0, as a filter.
     */
    protected Integer partner_id;
    /**
     * Same conventions as the space bounds: a min of null or 0 and a max of null or -1 both count
     * as unset.
     */
    protected Integer price_min;
    protected Integer price_max;
    protected String region1;
    protected String region2;
    protected String tag;
    protected String keyword;
    /**
     * These lists stay null until a setter or an add method creates them; the add methods skip
     * duplicates.
     */
    protected List<String> styles;
    protected List<String> colors;
    protected String category_code1;
    protected List<String> category_code2;
    protected boolean beforeflag;
    protected boolean receipt_flag;
    /**
     * The initializer runs before each constructor body, so every new request starts at 2, though
     * a Parcel may later restore null here.
     */
    protected Integer sort = 2;
    
    /**
     * Only the keyword is set and every numeric filter stays null, so isEmpty returns true until a
     * filter is added.
     */
    public JSInteriorReq(String keyword) {
        this.tag = null;
        this.styles = null;
        this.colors = null;
        this.category_code2 = null;
        this.keyword = keyword;
    }

    /**
     * 정렬순서 지정
     *
     * @param sort 정렬순서 (null이면 getSort()에서 2를 리턴)
     * @return 이 요청 객체
     */
    public JSInteriorReq setSort(Integer sort) {
        this.sort = sort;

        return this;
    }

    /**
     * Returns true when no filter field is set. Keyword, sort and both flags are not checked, so a
     * request with only a keyword still counts as empty, and so does price_min 0 with price_max
     * -1.
     */
    public boolean isEmpty() {
        if ( space_min != null && space_min > 0 )
            return false;
        if ( space_max != null && space_max != Integer.valueOf(-1) )
            return false;

        if ( price_min != null && price_min > 0 )
            return false;
        if ( price_max != null && price_max != Integer.valueOf(-1) )
            return false;

        if ( partner_id != null )
            return false;

        if ( !TextUtils.isEmpty(region1) ||
                !TextUtils.isEmpty(region2) )
            return false;

        if ( !TextUtils.isEmpty(tag) )
            return false;

        if ( !TextUtils.isEmpty(category_code1) )
            return false;

        if ( styles != null && styles.size() > 0 )
            return false;
        if ( colors != null && colors.size() > 0 )
            return false;
        if ( category_code2 != null && category_code2.size() > 0 )
            return false;

        return true;
    }

    /**
     * True only when space_max already equals a bucket bound (20, 40 or
     * ApiConstants.INVALID_VALUE); getSpaceTitle uses this to decide whether the range still needs
     * snapping.
     */
    public boolean isFilter() {
        if (space_max == null) {
            return false;
        }
        return space_max == 20 || space_max == 40 || space_max == ApiConstants.INVALID_VALUE;
    }


    public int getSort() {
        return sort == null ? 2 : sort;
    }

    public Integer getSpace_max() {
        return space_max;
    }

    public void setSpace_max(Integer space_max) {
        this.space_max = space_max;
    }

    public Integer getSpace_min() {
        return space_min;
    }

    public void setSpace_min(Integer space_min) {
        this.space_min = space_min;
    }

    public int getPartner_id() {
        return partner_id == null ? 0 : partner_id;
    }

    public void setPartner_id(Integer partner_id) {
        this.partner_id = partner_id;
    }

    public String getRegion1() {
        return region1;
    }

    public void setRegion1(String region1) {
        this.region1 = region1;
    }

    public String getRegion2() {
        return region2;
    }

    public void setRegion2(String region2) {
        this.region2 = region2;
    }

    public JSInteriorReq setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public List<String> getStyles() {
        return styles;
    }

    /**
     * Null-safe size; the title builders and the category checks call these helpers rather than
     * touching a list that may be null.
     */
    public int getStylesSize() {
        return styles == null ? 0 : styles.size();
    }

    public void setStyles(List<String> styles) {
        this.styles = styles;
    }

    /**
     * Creates the list on first use and ignores a style already present, compared with equals.
     */
    public void addStyles(String style) {
        if ( styles == null )
            styles = new ArrayList<String>();

        if ( !styles.contains(style) )
            styles.add(style);
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public int getColorsSize() {
        return colors == null ? 0 : colors.size();
    }

    /**
     * Same lazy creation and duplicate skipping as addStyles, for colors.
     */
    public void addColors(String color) {
        if ( colors == null )
            colors = new ArrayList<String>();

        if ( !colors.contains(color) )
            colors.add(color);
    }

    public String getCategory_code1() {
        return category_code1;
    }

    public void setCategory_code1(String category_code1) {
        this.category_code1 = category_code1;
    }

    public List<String> getCategory_code2() {
        return category_code2;
    }

    public void setCategory_code2(List<String> category_code2) {
        this.category_code2 = category_code2;
    }

    /**
     * Same lazy creation and duplicate skipping as addStyles, for second-level category codes.
     */
    public void addCategory_code2(String code) {
        if ( category_code2 == null )
            category_code2 = new ArrayList<String>();

        if ( !category_code2.contains(code) )
            category_code2.add(code);
    }

    /**
     * Returns false for an empty code or an empty list; otherwise scans for an exact equals match.
     */
    public boolean containsCategory_code2(String code) {
        if ( TextUtils.isEmpty(code) || getCategory_code2Size() == 0 )
            return false;

        for ( String category:category_code2 ) {
            if ( code.equals(category) )
                return true;
        }

        return false;
    }

    /**
     * Does nothing for an empty code or a null list; List.remove drops one equal entry, which is
     * enough because the add method keeps entries unique.
     */
    public void removeCategory_code2(String code) {
        if ( !TextUtils.isEmpty(code) ) {
            if ( category_code2 != null )
                category_code2.remove(code);
        }
    }

    public int getCategory_code2Size() {
        return category_code2 == null ? 0 : category_code2.size();
    }

    /**
     * True when neither category level is set; unlike isEmpty, it ignores every other filter.
     */
    public boolean isEmptyCategory() {
        return ( TextUtils.isEmpty(category_code1) &&
                (category_code2 == null || category_code2.size() == 0) );
    }

    /**
     * When category_code2 has entries, mid_category must appear in it. Otherwise it falls back to
     * category_code1, which matches if it equals mid_category or the parent code that
     * AppConstants.metaResponse lists for mid_category. mid_category must not be null.
     */
    public boolean hasCategory(String mid_category) {
        if ( getCategory_code2Size() == 0 ) {
            if ( TextUtils.isEmpty(category_code1) )
                return false;

            String parent_category = null;
            try {
                for ( JSCategory category:AppConstants.metaResponse.getCategory_info() ) {
                    // Entries whose isAvailable is false are skipped, so they can never supply a
                    // parent code.
                    if ( !category.isAvailable() )
                        continue;
                    if ( mid_category.equals(category.getCategory_code()) ) {
                        parent_category = category.getParent_category_code();
                        break;
                    }
                }
            }
            catch ( Exception ex ) {
                // A failed lookup leaves parent_category null, so only the direct comparison of
                // mid_category with category_code1 can still succeed.
                ex.printStackTrace();
            }

            // Example: category_code1 "A" and mid_category "A1" whose listed parent is "A" gives
            // true through the first comparison.
            return category_code1.equals(parent_category) ||
                    mid_category.equals(category_code1);
        }

        for ( String code:category_code2 ) {
            if ( mid_category.equals(code) )
                return true;
        }

        return false;
    }

    public boolean isBeforeflag() {
        return beforeflag;
    }

    public void setBeforeflag(boolean beforeflag) {
        this.beforeflag = beforeflag;
    }

    public JSInteriorReq setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public void setReceiptFlag(boolean receiptFlag) {
        this.receipt_flag = receiptFlag;
    }

    public boolean isReceiptFlag() {
        return receipt_flag;
    }

    /**
     * A set region2 is matched exactly and decides the result on its own. Otherwise area matches
     * when it equals region1, or when the region info in AppConstants.metaResponse lists area as a
     * subregion of the region equal to region1. area must not be null.
     */
    public boolean hasAreas(String area) {
        if ( !TextUtils.isEmpty(region2) ) {
            if ( area.equals(region2) )
                return true;

            return false;
        }

        if ( TextUtils.isEmpty(region1) )
            return false;
        if ( area.equals(region1) )
            return true;

        String region = null;

        try {
            // Stops at the first region whose subregions contain area; the outer break is needed
            // because the inner one leaves only the inner loop.
            for ( JSRegion area_region:AppConstants.metaResponse.getRegion_info() ) {
                for ( String subregion:area_region.getSubregions() ) {
                    if ( area.equals(subregion) ) {
                        region = area_region.getRegion();
                        break;
                    }
                }

                if ( region != null )
                    break;
            }
        }
        catch ( Exception ex ) {

        }

        // If the lookup threw or found nothing, region is still null and this returns false.
        return region1.equals(region);
    }

    public Integer getPrice_max() {
        return price_max;
    }

    public void setPrice_max(Integer price_max) {
        this.price_max = price_max;
    }

    public Integer getPrice_min() {
        return price_min;
    }

    public void setPrice_min(Integer price_min) {
        this.price_min = price_min;
    }

    /**
     * Fails when space_min exceeds space1. When space_max is set and not -1, it also fails if
     * space2 is above space_max or is -1. Example: with space_min 20 and space_max 40, the bucket
     * 0..20 fails on the lower bound and 20..40 passes.
     */
    public boolean isInSpaceRange(int space1, int space2) {
        if ( space_min != null && space_min.compareTo(new Integer(space1)) > 0 )
            return false;
        if ( space_max != null && !space_max.equals(-1) ) {
            if ( space2 == -1 && ( space_max == null || space_max.equals(-1) ) )
                return true;
            if ( space_max != null && (space_max.compareTo(new Integer(space2)) < 0 || space2 == -1) )
                return false;
        }

        return true;
    }

    /**
     * Same rules as isInSpaceRange, applied to the price bounds. Example: price_min 100 and
     * price_max 500 accept (200, 400) but reject (50, 400) and (200, -1).
     */
    public boolean isInCostRange(int cost1, int cost2) {
        if ( price_min != null && price_min.compareTo(new Integer(cost1)) > 0 )
            return false;
        if ( price_max != null && !price_max.equals(-1) ) {
            if ( cost2 == -1 && ( price_max == null || price_max.equals(-1) ) )
                return true;
            if ( price_max != null && (price_max.compareTo(new Integer(cost2)) < 0 || cost2 == -1 ) )
                return false;
        }

        return true;
    }

    /**
     * Joins region1 and region2 with a space; an empty region1 gives text_non_prepared even when
     * region2 is set.
     */
    public String getAreaTitle(Context context) {
        if ( TextUtils.isEmpty(getRegion1()) )
            return context.getString(R.string.text_non_prepared);

        String title = getRegion1();

        if ( !TextUtils.isEmpty(getRegion2()) ) {
            title += " " + getRegion2();
        }

        return title;
    }

    /**
     * Nothing set returns text_non_prepared. Otherwise the label is an optional prefix, then
     * either text_non_prepared or b_2.d of the first category_code2 entry plus a count of the
     * rest. Example: three entries give that first value, text_and_more, then 2.
     */
    public String getCategoryTitle(Context context) {
        if ( TextUtils.isEmpty(getCategory_code1()) && ( getCategory_code2() == null || getCategory_code2().size() == 0 ) )
            return context.getString(R.string.text_non_prepared);

        String categoryCodeTitle = "";

        // Only a null category_code2 adds the prefix of the first two characters of b_2.d's
        // result; an empty but non-null list skips it.
        if ( !TextUtils.isEmpty(getCategory_code1()) &&
                category_code2 == null )
            categoryCodeTitle += b_2.d(getCategory_code1()).substring(0, 2);

        if ( getCategory_code2Size() == 0 )
            categoryCodeTitle += context.getString(R.string.text_non_prepared);
        else {
            categoryCodeTitle += b_2.d(category_code2.get(0));
            if ( getCategory_code2Size() > 1 )
                categoryCodeTitle += " " + context.getString(R.string.text_and_more) + " " + (getCategory_code2Size() - 1);
        }

        return categoryCodeTitle;
    }

    /**
     * The first color, plus text_and_more and the number of remaining colors; three colors give
     * the first one, text_and_more, 2.
     */
    public String getColorTitle(Context context) {
        int size = getColorsSize();
        if ( size == 0 )
            return context.getString(R.string.text_non_prepared);

        String title = getColors().get(0);
        if ( size > 1 )
            title += " " + context.getString(R.string.text_and_more) + " " + String.valueOf(size - 1);

        return title;
    }

    /**
     * Same format as getColorTitle, built from the styles list.
     */
    public String getStyleTitle(Context context) {
        int size = getStylesSize();
        if ( size == 0 )
            return context.getString(R.string.text_non_prepared);

        String title = getStyles().get(0);
        if ( size > 1 )
            title += " " + context.getString(R.string.text_and_more) + " " + String.valueOf(size - 1);

        return title;
    }

    /**
     * Numbers use thousands grouping from String.format's default locale. A positive price_min
     * gives the minimum with text_won, then a dash and a positive price_max with text_won, or
     * text_min when price_max is null or -1. Without it, a positive price_max gets text_won and
     * text_max. With neither bound set it returns text_non_prepared, and a set but non-positive
     * price_max alone yields an empty string.
     */
    public String getCostTitle(Context context) {
        String title = "";
        if ( !TextUtils.isEmpty(title) )
            title += ", ";

        if ( getPrice_min() != null && getPrice_min() > 0 ) {
            // Example: price_min 1000000 with price_max 3000000 gives 1,000,000, text_won, a dash,
            // 3,000,000 and text_won under a comma-grouping locale.
            title += String.format("%,d", getPrice_min()) + context.getString(R.string.text_won);

            if ( getPrice_max() != null && getPrice_max() != Integer.valueOf(-1) ) {
                if ( getPrice_max() != null && getPrice_max() > 0 ) {
                    title += "-";
                    title += String.format("%,d", getPrice_max()) + context.getString(R.string.text_won);
                }
            }
            else
                title += context.getString(R.string.text_min);
        }
        else if ( getPrice_max() != null && getPrice_max() != Integer.valueOf(-1) ) {
            if ( getPrice_max() != null && getPrice_max() > 0 ) {
                title += String.format("%,d", getPrice_max()) + context.getString(R.string.text_won);
                title += context.getString(R.string.text_max);
            }
        }
        else
            return context.getString(R.string.text_non_prepared);

        return title;
    }

    /**
     * Labels the range by the buckets it covers (0..20, 20..40, and 40 to
     * ApiConstants.INVALID_VALUE). It has a side effect: when space_max is not already a bucket
     * bound, both space_min and space_max are overwritten with the bounds of the bucket holding
     * space_max, and they stay changed afterwards.
     */
    public String getSpaceTitle(Context context) {
        if ( ( space_min == null || space_min == 0 ) &&
                ( space_max == null || space_max == -1 ) )
            return context.getString(R.string.text_non_prepared);

        ArrayList<String> titles = new ArrayList<String>();

        if ( !isFilter() ) {
            if ( space_max != null && space_max != 0 ) {
                // inRange is inclusive and is tested in order, so 20 lands in the first bucket and
                // 40 in the second; space_max 30 becomes space_min 20 and space_max 40.
                if ( inRange(space_max , 0 , 20 ) ) {
                    space_min = 0;
                    space_max = 20;
                }
                else if ( inRange( space_max , 20 , 40 ) ) {
                    space_min = 20;
                    space_max = 40;
                }
                else if ( inRange(space_max,40,ApiConstants.INVALID_VALUE) ){
                    space_min = 40;
                    space_max = ApiConstants.INVALID_VALUE;
                }
            }
        }

        // Each bucket that passes adds a label. The result is the first label plus a count of the
        // others, or an empty string when none pass.
        if ( isInSpaceRange(0, 20) )
            titles.add(context.getString(R.string.text_small_space));
        if ( isInSpaceRange(20, 40) )
            titles.add(context.getString(R.string.text_medium_space));
        if ( isInSpaceRange(40, ApiConstants.INVALID_VALUE) )
            titles.add(context.getString(R.string.text_large_space));

        String title = "";
        if ( titles.size() > 0 ) {
            title = titles.get(0);
            if ( titles.size() > 1 )
                title += " " + context.getString(R.string.text_and_more) + " " + String.valueOf(titles.size() - 1);
        }


        return title;
    }

    /**
     * Inclusive at both ends: inRange(20, 0, 20) is true.
     */
    public boolean inRange(int target, int min, int max) {
        return (target >= min && target <= max) ? true : false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one method must be
     * made in the other or every later field shifts.
     */
    private void readFromParcel(Parcel in) {
        // readValue gives back null where writeValue stored null, so unset bounds and partner_id
        // stay null instead of becoming 0.
        space_min = (Integer) in.readValue(Integer.class.getClassLoader());
        space_max = (Integer) in.readValue(Integer.class.getClassLoader());
        partner_id = (Integer) in.readValue(Integer.class.getClassLoader());
        // sort is fourth here to match its position in writeToParcel, not its declaration order.
        sort = (Integer) in.readValue(Integer.class.getClassLoader());
        price_min = (Integer) in.readValue(Integer.class.getClassLoader());
        price_max = (Integer) in.readValue(Integer.class.getClassLoader());
        region1 = in.readString();
        region2 = in.readString();
        tag = in.readString();
        category_code1 = in.readString();
        keyword = in.readString();
        styles = in.readArrayList(String.class.getClassLoader());
        colors = in.readArrayList(String.class.getClassLoader());
        category_code2 = in.readArrayList(String.class.getClassLoader());
        // Each boolean travels as one byte, 1 for true and 0 for false.
        beforeflag = in.readByte() != 0;
        receipt_flag = in.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted, and the order of these writes is the contract that readFromParcel
     * depends on.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(space_min);
        dest.writeValue(space_max);
        dest.writeValue(partner_id);
        dest.writeValue(sort);
        dest.writeValue(price_min);
        dest.writeValue(price_max);
        dest.writeString(region1);
        dest.writeString(region2);
        dest.writeString(tag);
        dest.writeString(category_code1);
        dest.writeString(keyword);
        dest.writeList(styles);
        dest.writeList(colors);
        dest.writeList(category_code2);
        dest.writeByte((byte) (beforeflag ? 1 : 0));
        dest.writeByte((byte) (receipt_flag ? 1 : 0));
    }


    /**
     * Leaves every filter unset and sort at 2.
     */
    public JSInteriorReq() {
    }

    /**
     * Retrieve Parcelable JSON object from Parcel.
     */
    public JSInteriorReq(Parcel in) {
        // Field initializers run first, so sort is 2 until readFromParcel overwrites it with the
        // parcelled value, which may be null.
        readFromParcel(in);
    }

    /**
     * Parcelable interface must also have a static field called CREATOR, which
     * is an object implementing the Parcelable.Creator interface. Used to
     * un-marshal or de-serialize object from Parcel.
     */
    public static final Parcelable.Creator<JSInteriorReq> CREATOR = new Parcelable.Creator<JSInteriorReq>() {
        public JSInteriorReq createFromParcel(Parcel in) {
            return new JSInteriorReq(in);
        }

        public JSInteriorReq[] newArray(int size) {
            return new JSInteriorReq[size];
        }
    };

}
