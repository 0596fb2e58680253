/*
 * Collects the sections of one response in a single object: a gallery list, a vivid comment list,
 * a banner list, a filtered gallery list, a partner section and a before-and-after photo block.
 * The sample JSON above shows only gallery and vividcomments, so the other sections may be absent
 * and their fields left null. Each getter and setter passes the stored reference through directly,
 * so callers share the same lists.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSCommercialRes {
    /*{
        "gallery" : [
            {
                "pid" : 97,
                "category_code1" : "40",
                "category_name1" : "주방",
                "category_code2" : null,
                "category_name2" : null,
                "subject" : "...",
                "space" : "20평",
                "address" : "서울특별시 강남구",
                "share_cnt" : 0,
                "hit_cnt" : 0,
                "like_cnt" : 0,
                "zzim_cnt" : 0,
                "thumbnail_url" : "...",
                "image_url" : "...",
                "product_type" : 5,
                "partner_id" : "...",
                "partner_name" : "...",
                "staff_id" : "..."
            },
            ......
        ],
        "vividcomments" : [
            {
                "cno" : 170,
                "reply_no" : 22,
                "reply_cnt" : 0,
                "reply_flag" : 0,
                "create_date" : 1640843600000,
                "contents" : "...",
                "category" : null,
                "view_cnt" : 9,
                "subject" : null,
                "profile" : {
                    "user_id" : "...",
                    "img_url" : "...",
                    "summary" : null,
                    "name" : "...",
                    "home_info" : null,
                    "fb_id" : null,
                    "email" : null,
                    "user_type" : "1",
                    "phone_no" : null
                }
            },
            ......
        ],
	...
    }*/
    protected List<JSGallery> gallery;
    protected List<JSVividComments> vividcomments;
    /**
     * Banners are JSPromotion items, not JSBanner.
     */
    protected List<JSPromotion> banners;
    /**
     * filter_gallery holds JSFilterComm items, not JSGallery, so items cannot be moved between the
     * two lists without conversion.
     */
    protected List<JSFilterComm> filter_gallery;
    protected JSPartners partners;
    /**
     * Receipt photos reuse JSBeforeNAfterPhotos, so this section carries its own total_count
     * alongside its list.
     */
    protected JSBeforeNAfterPhotos receipt_gallery;

    public List<JSPromotion> getBanners() {
        return banners;
    }

    public List<JSFilterComm> getFilter_gallery() {
        return filter_gallery;
    }

    public List<JSGallery> getGallery() {
        return gallery;
    }

    public JSPartners getPartners() {
        return partners;
    }

    public JSBeforeNAfterPhotos getReceipt_gallery() {
        return receipt_gallery;
    }

    /**
     * Returns null, not an empty list, if this section was never set.
     */
    public List<JSVividComments> getVividcomments() {
        return vividcomments;
    }

    public void setBanners(List<JSPromotion> banners) {
        this.banners = banners;
    }

    public void setFilter_gallery(List<JSFilterComm> filter_gallery) {
        this.filter_gallery = filter_gallery;
    }

    public void setGallery(List<JSGallery> gallery) {
        this.gallery = gallery;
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
