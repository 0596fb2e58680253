/*
 * Search results split into seven groups, each bound by @SerializedName to a JSON key that differs
 * from its field name. Renaming a Java field keeps the JSON key intact, but changing an annotation
 * string changes which key Gson reads.
 */
package com.rendania.rendania.http.json;

import com.google.gson.annotations.SerializedName;

public class JSSearchRes {
    /**
     * diarys and tips share JSMagazineListRes, and reviews and whatevers share JSCommunityListRes.
     * Only the annotated key decides which group a list lands in.
     */
    @SerializedName("zipdocman")
    protected JSMagazineListRes diarys;
    @SerializedName("gallery")
    protected JSInteriorRes interiors;
    @SerializedName("gallery_picture")
    protected JSPictureRes photos;
    @SerializedName("rendania_reply")
    protected JSCommunityListRes reviews;
    @SerializedName("community")
    protected JSSelfListRes selfs;
    @SerializedName("interiortip")
    protected JSMagazineListRes tips;
    @SerializedName("whatever")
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
