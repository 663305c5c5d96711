/*
 * Converts a drawable resource by type: a BitmapDrawable's bitmap is wrapped as a pooled bitmap
 * resource and passed to bitmapTranscoder, a GifDrawable resource goes unchanged to gifTranscoder,
 * and any other drawable yields null.
 */
package app.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import load.LoadOptions;

import resource.ImageResource;

import pool.BitmapPool;

import bitmap.BitmapResources;

public final class DrawableTranscoder implements ResourceTranscoder {

    public final BitmapPool bitmapPool;
    public final ResourceTranscoder bitmapTranscoder;
    public final ResourceTranscoder gifTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, ResourceTranscoder bitmapTranscoder,
                              ResourceTranscoder gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Override
    public ImageResource  transcode(ImageResource toTranscode, LoadOptions options) {

            Drawable drawable = (Drawable) toTranscode.get();
            if (drawable instanceof BitmapDrawable) {
                // The bitmap is rewrapped with the shared pool so bitmapTranscoder receives a
                // bitmap resource rather than the drawable wrapper.
                return bitmapTranscoder.transcode(BitmapResources.obtain(((BitmapDrawable) drawable).getBitmap(),
                        bitmapPool), options);
            } else if (drawable instanceof GifDrawable) {
                // The GIF path keeps the original resource, since gifTranscoder reads the
                // GifDrawable itself.
                return gifTranscoder.transcode(unwrap(toTranscode), options);
            }

        // Callers must handle null, returned for any drawable that is neither a BitmapDrawable nor
        // a GifDrawable.
        return null;
    }

    /**
     * Returns its argument as is, so the GIF path passes the very same resource object.
     */
    public static ImageResource unwrap(ImageResource toTranscode) {
        return toTranscode;
    }
}
