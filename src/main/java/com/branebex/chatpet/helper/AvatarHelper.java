/*
 * Shows images in ImageViews: avatars and pictures through Glide, local video thumbnails
 * synchronously through ThumbnailUtils, and first frames of videos on a background thread. Those
 * frames are kept in a small LRU cache keyed by URL. Avatar URLs are derived from the configured
 * upload URL, so avatars and uploads share one server base. The video path tags the view with its
 * URL, so a late result is drawn only if the view still wants that URL.
 */
package com.branebex.chatpet.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.chatpet.AppConfig;
import com.branebex.chatpet.R;
import com.branebex.chatpet.ui.base.CoreManager;

import java.util.HashMap;

/**
 * Loads avatars, pictures and video thumbnails into image views.
 */
public class AvatarHelper {
    private static final String UPLOAD_PATH = "upload/UploadServlet";
    /**
     * Created lazily by the synchronized getInstance, so the frame cache is shared across the app.
     */
    private static AvatarHelper sInstance;
    /** First frames of online videos, by URL. */
    private final LruCache<String, Bitmap> videoThumbs = new LruCache<>(20);

    public static synchronized AvatarHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AvatarHelper();
        }
        return sInstance;
    }

    /**
     * The avatar as the server serves it: base + "u/avatar_" + userId + ".png".
     */
    public static String getAvatarUrl(Context context, String userId) {
        AppConfig config = CoreManager.requireConfig(context);
        String upload = config.UPLOAD_URL;
        // The servlet path is cut off the end: "X/upload/UploadServlet" becomes "X/", giving
        // "X/u/avatar_42.png" for user 42. A URL without that suffix is used unchanged.
        String base = upload.endsWith(UPLOAD_PATH) ? upload.substring(0, upload.length() - UPLOAD_PATH.length()) : upload;
        return base + "u/avatar_" + userId + ".png";
    }

    public void displayAvatar(String userId, ImageView imageView) {
        displayAvatar(userId, imageView, true);
    }

    /**
     * @param isThumb kept for the callers; there is one avatar size.
     */
    public void displayAvatar(String userId, ImageView imageView, boolean isThumb) {
        // A null or empty id shows the default avatar directly, without starting a Glide load.
        if (TextUtils.isEmpty(userId)) {
            imageView.setImageResource(R.drawable.avatar_default);
            return;
        }
        Context context = imageView.getContext();
        Glide.with(context)
                .load(getAvatarUrl(context, userId))
                .placeholder(R.drawable.avatar_default)
                .error(R.drawable.avatar_default)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * A picture from a URL or a local file path.
     */
    public void displayUrl(String url, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .error(R.drawable.avatar_default)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Shows and returns the thumbnail of a local video; null (nothing shown) when there is none.
     */
    public Bitmap displayVideoThumb(String videoFilePath, ImageView imageView) {
        Bitmap bitmap = null;
        try {
            // createVideoThumbnail returns null for a file it cannot decode, and thrown exceptions
            // are caught too, so both cases end as null.
            bitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return bitmap;
    }

    /**
     * Takes the first frame of a video (URL or local path) off the main thread and shows it.
     * A recycled view that meanwhile shows another video keeps its own picture.
     */
    public void asyncDisplayOnlineVideoThumb(final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Cancels any Glide load pending on this view, so it can't later overwrite the frame set
        // here.
        Glide.clear(imageView);
        // The tag records the URL the view wants now; the posted callback compares against it
        // before drawing.
        imageView.setTag(R.id.avatar_helper_video_url, url);
        Bitmap cached = videoThumbs.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Starts one new thread per uncached request, so two calls for the same URL before the
        // first finishes both fetch it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = getVideoFrame(url);
                if (frame == null) {
                    return;
                }
                // The frame is cached even if the view has since moved on, so the next request for
                // this URL is served at once.
                videoThumbs.put(url, frame);
                // post runs the block on the main thread, where views may be changed.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag(R.id.avatar_helper_video_url))) {
                            imageView.setImageBitmap(frame);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap getVideoFrame(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // Remote URLs go through the overload that takes request headers, here an empty
                // map; local paths use the plain string form.
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // Returns a frame the retriever picks on its own; it may be null, which the caller
            // treats as no thumbnail.
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // release frees the native retriever, and its own failure is swallowed so it can't
                // replace the value already being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
