package com.rendania.rendania.http.json;

/**
 * Extends JSInterior with a copywriter, a style, an author profile and a creation time, each with
 * a getter and a setter.
 */
public class JSSelf extends JSInterior {
    protected String copywriter;
    /**
     * A boxed Long, so a missing time stays null, and unboxing that null to a long throws
     * NullPointerException.
     */
    protected Long create_date;
    protected JSProfile profile;
    protected String style;

    public String getCopywriter() {
        return copywriter;
    }

    public Long getCreate_date() {
        return create_date;
    }

    public JSProfile getProfile() {
        return profile;
    }

    public String getStyle() {
        return style;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }

    public void setCreate_date(Long create_date) {
        this.create_date = create_date;
    }

    public void setProfile(JSProfile profile) {
        this.profile = profile;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
