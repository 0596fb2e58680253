package com.rendania.rendania.http.json;

import w6.b_2;

/**
 * Search results grouped by section. Each field is tagged with a name that differs from the field
 * name.
 */
public class JSSearchRes {
    /**
     * The tag value here is not the same as the field name diarys.
     */
    @b_2("zipdocman")
    protected JSMagazineListRes diarys;
    @b_2("gallery")
    protected JSInteriorRes interiors;
    @b_2("gallery_picture")
    protected JSPictureRes photos;
    @b_2("rendania_reply")
    protected JSCommunityListRes reviews;
    @b_2("community")
    protected JSSelfListRes selfs;
    @b_2("interiortip")
    protected JSMagazineListRes tips;
    /**
     * Holds the same result type as reviews, under a different tag.
     */
    @b_2("whatever")
    protected JSCommunityListRes whatevers;

    public JSMagazineListRes getDiarys() {
        return diarys;
    }

    public JSInteriorRes getInteriors() {
        return interiors;
    }

    public JSPictureRes getPhotos() {
        return photos;
    }

    public JSCommunityListRes getReviews() {
        return reviews;
    }

    public JSSelfListRes getSelfs() {
        return selfs;
    }

    public JSMagazineListRes getTips() {
        return tips;
    }

    public JSCommunityListRes getWhatevers() {
        return whatevers;
    }
}
