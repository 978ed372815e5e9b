/*
 * Three-argument suspend function that turns a name and two boolean values into an
 * ApplicationPreferences. invoke copies its arguments into a fresh instance and runs invokeSuspend
 * on it at once, so the call finishes without suspending.
 */
package app.prefetch;

import app1001.common.domain.model.ApplicationPreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PreferencesBuilderAction extends SuspendLambda implements kotlin.jvm.functions.Function4<Object, Object, Object, Object, Object> {
    public String name;
    public boolean flag;
    public boolean visible;

    public PreferencesBuilderAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    /**
     * A null second or third argument throws NullPointerException when unboxed, and a first
     * argument that is not a String throws ClassCastException.
     */
    public final Object invoke(Object first, Object second, Object third, Object completion) {
        String str = (String) first;
        boolean booleanValue = (Boolean) second;
        boolean visibleValue = (Boolean) third;
        Continuation continuation = (Continuation) completion;
        PreferencesBuilderAction action = new PreferencesBuilderAction(4, continuation);
        action.name = str;
        action.flag = booleanValue;
        action.visible = visibleValue;
        return action.invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown here, before any fields are read.
        kotlin.ResultKt.throwOnFailure(obj);
        String name = this.name;
        boolean flag = this.flag;
        boolean visible = this.visible;
        return new ApplicationPreferences(name, flag, visible);
    }
}
