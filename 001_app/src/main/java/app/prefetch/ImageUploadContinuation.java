/*
 * Resumes the suspended static ContentPrefetcher.prefetchImages call for the prefetcher given at
 * construction. It re-enters that call with this frame and returns its result or the suspension
 * marker unchanged.
 */
package app.prefetch;

import android.content.Context;

import app.imaging.ImageCache;
import app.storage.CacheFile;
import app1001.common.domain.model.Image;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ImageUploadContinuation extends ContinuationImpl {
    public final ContentPrefetcher uploader;
    public int label;
    public Object result;

    public Context context;
    public Image image;
    public Ve.b_2 request;
    public CacheFile file;
    public ImageCache cache;

    public ImageUploadContinuation(ContentPrefetcher prefetcher, ContinuationImpl completion) {
        super(completion);
        this.uploader = prefetcher;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting bit 31 leaves the state number in bits 0 to 30 intact.
        this.label |= Integer.MIN_VALUE;
        return ContentPrefetcher.prefetchImages(this.uploader, null, null, null, this);
    }
}
