/*
 * Holds a metadata response: one article, one server event and one URL entry, plus lists of
 * categories, codes, colors, FAQ categories, interior products, keywords, promotions and regions,
 * each with a getter. Three derived getters scan the single promotion list, and each call builds a
 * fresh list of the promotions that report one kind, so the raw list is stored once and filtered
 * on demand. Only color_info and faq_category_info have setters. The other fields change only
 * through direct access from the package, a subclass or reflection.
 */
package com.rendania.rendania.http.json;

import java.util.ArrayList;
import java.util.List;

public class JSMetaRes extends JSBased {
    protected JSArticle article_info;
    protected List<JSCategory> category_info;
    protected List<JSCode> code_info;
    protected List<String> color_info;
    protected JSServerEvent event_popup;
    protected List<JSFAQCategory> faq_category_info;
    protected List<JSInteriorProduct> interior_product_info;
    protected List<JSKeyword> keyword_info;
    protected List<JSPromotion> promotion_info;
    protected List<JSRegion> region_info;
    protected JSUrl url_info;

    public JSArticle getArticle_info() {
        return article_info;
    }

    public List<JSCategory> getCategory_info() {
        return category_info;
    }

    public List<JSCode> getCode_info() {
        return code_info;
    }

    public List<String> getColor_info() {
        return color_info;
    }

    public JSServerEvent getEvent_popup() {
        return event_popup;
    }

    public List<JSFAQCategory> getFaq_category_info() {
        return faq_category_info;
    }

    public List<JSInteriorProduct> getInterior_product_info() {
        return interior_product_info;
    }

    public List<JSKeyword> getKeyword_info() {
        return keyword_info;
    }

    /**
     * Walks promotion_info in order and copies each element whose isBanner() is true into a new
     * list. For example, three promotions where only the second is a banner give a one-element
     * list holding the second. Returns an empty list, never null, when promotion_info is null. A
     * null element throws NullPointerException.
     */
    public List<JSPromotion> getPromotion_Banner(){
        ArrayList<JSPromotion> res = new ArrayList<>();
        if(promotion_info != null){
            int size = promotion_info.size();
            for(int i = 0; i < size; ++i) {
                if (promotion_info.get(i).isBanner()) {
                    res.add(promotion_info.get(i));
                }
            }
        }
        return res;
    }

    /**
     * Same scan as getPromotion_Banner, keyed on isPopup(). A promotion that reports both banner
     * and popup appears in both results.
     */
    public List<JSPromotion> getPromotion_Popup(){
        ArrayList<JSPromotion> res = new ArrayList<>();
        if(promotion_info != null){
            int size = promotion_info.size();
            for(int i = 0; i < size; ++i) {
                if (promotion_info.get(i).isPopup()) {
                    res.add(promotion_info.get(i));
                }
            }
        }
        return res;
    }

    /**
     * Same scan, keyed on isSplash(). Changing the returned list does not alter promotion_info.
     */
    public List<JSPromotion> getPromotion_Splash(){
        ArrayList<JSPromotion> res = new ArrayList<>();
        if(promotion_info != null){
            int size = promotion_info.size();
            for(int i = 0; i < size; ++i) {
                if (promotion_info.get(i).isSplash()) {
                    res.add(promotion_info.get(i));
                }
            }
        }
        return res;
    }

    /**
     * Unlike the three filtered getters, this returns the stored list itself, which can be null.
     */
    public List<JSPromotion> getPromotion_info() {
        return promotion_info;
    }

    public List<JSRegion> getRegion_info() {
        return region_info;
    }

    public JSUrl getUrl_info() {
        return url_info;
    }

    public void setColor_info(List<String> color_info) {
        this.color_info = color_info;
    }

    public void setFaq_category_info(List<JSFAQCategory> faq_category_info) {
        this.faq_category_info = faq_category_info;
    }
}
