package codec;

import android.media.MediaCodecInfo;

/** The device's media codecs, by index (app.data.DataHolder). */
public interface CodecListSource {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int codecIndex);

    boolean supportsSecurePlayback(String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean isReady();
}
