/*
 * Resumes a suspended ContentDataSource.page call with this frame. Unlike the batch, delete and
 * fetch frames, it returns the outcome directly, with no Result wrapping.
 */
package app.prefetch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryPageContinuation extends ContinuationImpl {
    public final ContentDataSource repository2;
    public int label;
    public Object result;

    public ContentDataSource repository;

    public RepositoryPageContinuation(ContentDataSource repository, ContinuationImpl completion) {
        super(completion);
        this.repository2 = repository;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository2.page(null, 0, 0, this);
    }
}
