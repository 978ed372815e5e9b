/*
 * Resumes a suspended ProfileProvider.updateAsset call. It saves the resume value and re-enters
 * updateAsset on the provider given at construction, returning whatever that call returns, the
 * suspension marker included.
 */
package app.prefetch;

import app.profile.ProfileProvider;
import app1001.common.domain.model.Asset;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AssetUpdateContinuation extends ContinuationImpl {
    public final ProfileProvider repository2;
    public int label;
    public Object result;

    public ProfileProvider repository;
    public Asset asset;
    public boolean flag;

    public AssetUpdateContinuation(ProfileProvider provider, ContinuationImpl completion) {
        super(completion);
        this.repository2 = provider;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 changes, so a label of 2 still reads as 2 in its low bits.
        this.label |= Integer.MIN_VALUE;
        return this.repository2.updateAsset((Asset) null, false, this);
    }
}
