package com.bumptech.glide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import app.core.AppConstants;

import com.rendania.rendania.http.json.JSCategory;

/**
 * The merged static helpers the code calls as b_2 (only the members that build so far): d gives the
 * name the loaded metadata holds for a category code, or the code itself when none is known; L URL-encodes a value
 * (UTF-8) for a request's path or query, null for null; o is a composable lambda remembered in the composer under
 * its key (Compose's composableLambda); k draws a background colour in a shape.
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

    public static ComposableLambda o(Composer composer, int key, Object block) {
        return ComposableLambdaKt.composableLambda(composer, key, true, block);
    }

    public static Modifier k(Modifier modifier, long color, Shape shape) {
        return draw.ImageKt.background(modifier, color, shape);
    }
}
