/*
 * Encodes a bitmap resource into a new bytes resource by compressing it with the configured format
 * and quality, then recycles the input resource.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import load.LoadOptions;

import resource.ImageResource;

import bytes.BytesResource;

public class BitmapBytesTranscoder implements ResourceTranscoder {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapBytesTranscoder() {
        // Defaults to JPEG at quality 100, the top of Bitmap.compress's 0 to 100 range.
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapBytesTranscoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public ImageResource transcode(ImageResource toTranscode, LoadOptions options) {
        Bitmap bitmap = (Bitmap) toTranscode.get();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        // The input is recycled only after compress has written every byte into the stream,
        // because the bitmap is read until then.
        toTranscode.recycle();
        return new BytesResource(stream.toByteArray());
    }
}
