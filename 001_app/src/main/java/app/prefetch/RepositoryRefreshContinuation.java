/*
 * Resumes a suspended ContentDataSource.refresh call. The suspension marker goes back unchanged,
 * and any finished outcome is passed through ResultUtils.success instead of the kotlin.Result
 * constructor that the other repository frames use.
 */
package app.prefetch;

import result.ResultUtils;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryRefreshContinuation extends ContinuationImpl {
    public final ContentDataSource repository;
    public int label;
    public Object result;

    public RepositoryRefreshContinuation(ContentDataSource repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Bit 31 set, other bits untouched.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.refresh(null, this);
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return ResultUtils.success(outcome);
    }
}
