/*
 * Turns a GIF drawable resource into a bytes resource by copying the drawable's backing ByteBuffer
 * into a byte array via ByteBufferUtils.
 */
package app.transcode;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

import util.ByteBufferUtils;

import load.LoadOptions;

import resource.ImageResource;

import bytes.BytesResource;

public class GifDrawableBytesTranscoder implements ResourceTranscoder {

    @Override
    public ImageResource transcode(ImageResource toTranscode, LoadOptions options) {
        // The cast throws ClassCastException if the resource holds anything but a GifDrawable.
        GifDrawable gifData = (GifDrawable) toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtils.toBytes(byteBuffer));
    }
}
