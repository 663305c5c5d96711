/*
 * Wraps an incoming resource as a drawable resource built against the Resources supplied at
 * construction, delegating the work to DrawableResources.obtain.
 */
package app.transcode;

import android.content.res.Resources;

import util.Checks;

import load.LoadOptions;

import resource.ImageResource;

import bitmap.DrawableResources;

public class ResourcesTranscoder implements ResourceTranscoder {
    public final Resources resources;

    public ResourcesTranscoder(Resources resources) {
        // The Resources is passed through Checks.checkNotNull once here, so transcode uses the
        // field directly.
        this.resources = Checks.checkNotNull(resources);
    }

    @Override
    public ImageResource transcode(ImageResource toTranscode, LoadOptions options) {
        return DrawableResources.obtain(resources, toTranscode);
    }
}
