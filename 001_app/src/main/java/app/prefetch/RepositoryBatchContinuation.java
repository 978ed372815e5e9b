/*
 * Resumes a suspended ContentDataSource.batch call on the data source given at construction. A
 * finished outcome is boxed in kotlin.Result, while the suspension marker is returned bare.
 */
package app.prefetch;

import java.util.Iterator;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryBatchContinuation extends ContinuationImpl {
    public final ContentDataSource repository2;
    public int label;
    public Object result;

    public ContentDataSource repository;
    public Object key;
    public Iterable items;
    public Iterator iterator;
    public boolean flag;

    public RepositoryBatchContinuation(ContentDataSource repository, ContinuationImpl completion) {
        super(completion);
        this.repository2 = repository;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository2.batch(null, false, this);
        // The marker must pass through unwrapped. Boxed in a Result, it would no longer match
        // COROUTINE_SUSPENDED and the caller would treat it as a value.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }
}
