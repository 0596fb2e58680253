/*
 * Wraps a list of JSVividComments, which is stored and returned as given and stays null until set.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSVividCommentListRes {
    protected List<JSVividComments> vividcomments;

    public List<JSVividComments> getVividcomments() {
        return vividcomments;
    }

    public void setVividcomments(List<JSVividComments> vividcomments) {
        this.vividcomments = vividcomments;
    }
}
