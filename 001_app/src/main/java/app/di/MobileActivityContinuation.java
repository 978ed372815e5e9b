/*
 * The continuation used when Mobile1001Activity.handleInstallReferrer suspends. On resume it
 * stores the result, sets the sign bit of label, and calls handleInstallReferrer again with this
 * continuation so that it carries on from where it stopped.
 */
package app.di;

import app.coroutines.ContinuationImpl;

import mobile.app.Mobile1001Activity;

public final class MobileActivityContinuation extends ContinuationImpl {
    public Mobile1001Activity activityRef;
    public int label;
    public Object result;
    public final Mobile1001Activity activity;

    public MobileActivityContinuation(Mobile1001Activity activity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return Mobile1001Activity.handleInstallReferrer(this.activity, this);
    }
}
