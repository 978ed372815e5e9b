/*
 * Resumes a suspended ContentDataSource.delete call, after flagging the label with its sign bit,
 * using this frame as the continuation. A finished outcome is boxed in kotlin.Result.
 */
package app.prefetch;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryDeleteContinuation extends ContinuationImpl {
    public final ContentDataSource repository;
    public int label;
    public Object result;

    public RepositoryDeleteContinuation(ContentDataSource repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.delete(null, this);
        // Checked by identity, so only the COROUTINE_SUSPENDED singleton skips the Result boxing.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }
}
