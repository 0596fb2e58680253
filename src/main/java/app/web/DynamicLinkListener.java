/*
 * On success the link URL is read from the result's data, added to the stored intent as
 * FB_DYNAMIC_LINK with an optional channel_url extra, and the intent is passed to
 * IntroActivity.proceed; on failure the intent is passed on unchanged.
 */
package app.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.rendania.rendania.ui.IntroActivity;

import app.ui.Logger2;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

// Receives the dynamic link lookup result and then continues the intro flow.
public final class DynamicLinkListener implements OnSuccessListener<Object>, OnFailureListener {

    public final IntroActivity activity;
    public final Intent intent;

    public DynamicLinkListener(IntroActivity introActivity, Intent intent) {
        this.activity = introActivity;
        this.intent = intent;
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast sits outside any try block, so a result of another type throws to the caller.
        K5.b_2 dynamicLinkResult = (K5.b_2) obj;
        try {
            if (Logger2.debug) {
                Log.w("IntroActivity", "getDynamicLink:onSuccess ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the debug log throws, the method returns without calling proceed.
            return;
        }
        Intent intent2 = this.intent;
        try {
            // A null result skips the extras but still proceeds with the intent.
            if (dynamicLinkResult != null) {
                L5.a_2 dynamicLinkData = dynamicLinkResult.a;
                Uri parse = null;
                if (dynamicLinkData != null) {
                    String str = dynamicLinkData.d;
                    if (str != null) {
                        parse = Uri.parse(str);
                    }
                }
                // parse stays null when the link data or its URL is missing; the extras are
                // then skipped and the flow still proceeds.
                Logger2.warn("IntroActivity", "getDynamicLink:onSuccess " + parse);
                if (intent2 != null && parse != null) {
                    intent2.putExtra("FB_DYNAMIC_LINK", parse);
                    String queryParameter = parse.getQueryParameter("channel_url");
                    // Only a non-empty channel_url is copied; a query of channel_url=abc adds the
                    // extra channel_url with value abc.
                    if (queryParameter != null && !queryParameter.equals("")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("channel_url", queryParameter);
                        intent2.putExtras(bundle);
                    }
                }
            }
            // A null intent means proceed is never called, here or in onFailure.
            if (intent2 != null) {
                activity.proceed(intent2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception exc) {
        try {
            // A null exception message is printed as the text null.
            Logger2.warn("IntroActivity", "getDynamicLink:onFailure" + exc.getMessage());
            Intent intent = this.intent;
            if (intent != null) {
                activity.proceed(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
