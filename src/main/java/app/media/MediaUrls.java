/*
 * Picks display URLs for an Instagram media entity by its type: images use the media URL, and
 * videos without one fall back to the thumbnail.
 */
package app.media;

import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramMediaEntity;

public abstract class MediaUrls {

    public static String resolveImageUrl(InstagramMediaEntity media) {
        if (media.getMediaType().equals("VIDEO") && media.getMediaUrl() == null) {
            return media.getThumbnailUrl();
        } else if (media.getMediaType().equals("IMAGE")) {
            return media.getMediaUrl();
        }

        // Other media types, and videos that do have a media URL, return null here.
        return null;
    }

    public static String resolveVideoUrl(InstagramMediaEntity media) {
        if (media.getMediaType().equals("VIDEO") && media.getMediaUrl() != null) {
            return media.getMediaUrl();
        }

        return null;
    }
}
