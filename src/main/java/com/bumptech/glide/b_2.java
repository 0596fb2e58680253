package com.bumptech.glide;

import app.core.AppConstants;

import com.rendania.rendania.http.json.JSCategory;

/**
 * The merged static helpers the code calls as b_2 (only the members that build so far): d gives the
 * name the loaded metadata holds for a category code, or the code itself when none is known; L URL-encodes a value
 * (UTF-8) for a request's path or query, null for null.
 */
public final class b_2 {

    public static String d(String categoryCode) {
        if (AppConstants.metaResponse != null && AppConstants.metaResponse.getCategory_info() != null) {
            for (JSCategory category : AppConstants.metaResponse.getCategory_info()) {
                if (category.getCategory_code() != null && category.getCategory_code().equals(categoryCode))
                    return category.getCategory_name();
            }
        }
        return categoryCode;
    }

    public static String L(String value) {
        if (value == null) return null;
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }
}
