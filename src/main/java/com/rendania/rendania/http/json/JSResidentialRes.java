/*
 * Bundles several independent sections into one object: promotion banners, filters, partial
 * entries, a partners block, two photo blocks and a list of comments. Each section has its own
 * getter and setter and can be read or replaced without touching the others. Any section stays
 * null until it is set.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSResidentialRes {
    protected List<JSPromotion> banners; // 상단 배너
    /**
     * before_after_photos and receipt_gallery share the type JSBeforeNAfterPhotos, so only the
     * field tells them apart. Code that handles one block can handle the other, but swapping the
     * setters would silently put the data in the wrong section.
     */
    protected JSBeforeNAfterPhotos before_after_photos;
    protected List<JSFilterLiving> filters; // 필터
    protected List<JSPartial> partials; //부분 인테리어
    protected JSPartners partners; // 인테리어 회원
    protected JSBeforeNAfterPhotos receipt_gallery; // 시공후기
    protected List<JSVividComments> vividcomments; // 생생고수 리뷰

    public List<JSPromotion> getBanners() {
        return banners;
    }

    public JSBeforeNAfterPhotos getBefore_after_photos() {
        return before_after_photos;
    }

    public List<JSFilterLiving> getFilters() {
        return filters;
    }

    public List<JSPartial> getPartials() {
        return partials;
    }

    public JSPartners getPartners() {
        return partners;
    }

    public JSBeforeNAfterPhotos getReceipt_gallery() {
        return receipt_gallery;
    }

    public List<JSVividComments> getVividcomments() {
        return vividcomments;
    }

    public void setBanners(List<JSPromotion> banners) {
        this.banners = banners;
    }

    public void setBefore_after_photos(JSBeforeNAfterPhotos before_after_photos) {
        this.before_after_photos = before_after_photos;
    }

    public void setFilters(List<JSFilterLiving> filters) {
        this.filters = filters;
    }

    public void setPartials(List<JSPartial> partials) {
        this.partials = partials;
    }

    public void setPartners(JSPartners partners) {
        this.partners = partners;
    }

    public void setReceipt_gallery(JSBeforeNAfterPhotos receipt_gallery) {
        this.receipt_gallery = receipt_gallery;
    }

    public void setVividcomments(List<JSVividComments> vividcomments) {
        this.vividcomments = vividcomments;
    }
}
