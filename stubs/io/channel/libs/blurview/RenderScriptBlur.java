// Stand-in for the bundled blur library's RenderScript algorithm (io.channel.libs.blurview, not served).
package io.channel.libs.blurview;

import android.content.Context;

public class RenderScriptBlur {
    public RenderScriptBlur(Context context) {
    }
}
