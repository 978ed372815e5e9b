/*
 * Resume frame for PreferenceFlowCollector.emit: when resumed, invokeSuspend records the result,
 * sets the top bit of label, and calls owner.emit again with this object as its continuation.
 */
package container;

import prefs.PreferenceFlowCollector;

import app.coroutine.Continuation2;

import app.coroutines.ContinuationImpl;

public final class StateEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PreferenceFlowCollector owner;

    public StateEmitContinuation(PreferenceFlowCollector owner, Continuation2 continuation2) {
        super(continuation2);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
