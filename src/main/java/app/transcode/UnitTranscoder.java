/*
 * Passes resources through untouched, exposing one shared instance through getInstance for
 * pipelines that need a transcoder slot but no conversion.
 */
package app.transcode;

import load.LoadOptions;

import resource.ImageResource;

/**
 * A resource transcoder that returns its input unchanged.
 */
public class UnitTranscoder implements ResourceTranscoder {
    /**
     * The class holds no state, so this single instance can be shared by every caller of
     * getInstance.
     */
    public static final UnitTranscoder instance = new UnitTranscoder();

    public static ResourceTranscoder getInstance() {
        return instance;
    }

    @Override
    public ImageResource transcode(ImageResource toTranscode, LoadOptions options) {
        return toTranscode;
    }
}
