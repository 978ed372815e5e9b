/*
 * A coroutine body that mutes or restores the music stream volume based on two Boolean states,
 * keeping the level from before muting in a ComposeState. It runs to completion without
 * suspending; invoke runs a fresh copy and always returns Unit.
 */
package app.player;

import android.media.AudioManager;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import app.state.ComposeState;
import androidx.compose.runtime.State;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import mobile.feature.player.brightcove.BitmovinPlayerActivity;

public final class VolumeMuteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioManager audioManager;
    public final State muteFlag;
    public final State speakerVolume;
    public final ComposeState volumeState;

    /**
     * The first State goes to speakerVolume and the second to muteFlag; create passes them back in
     * that same order, so a copy keeps the same mapping.
     */
    public VolumeMuteCoroutine(AudioManager audioManager, State observableState, State observableState2, ComposeState composeState, Continuation continuation) {
        super(2, continuation);
        this.audioManager = audioManager;
        this.speakerVolume = observableState;
        this.muteFlag = observableState2;
        this.volumeState = composeState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VolumeMuteCoroutine(this.audioManager, this.speakerVolume, this.muteFlag, this.volumeState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VolumeMuteCoroutine volumeMuteCoroutine = (VolumeMuteCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        volumeMuteCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(p0);
        State observableState = this.speakerVolume;
        int i = BitmovinPlayerActivity.defaultCode;
        boolean booleanValue = ((Boolean) observableState.getValue()).booleanValue();
        AudioManager audioManager = this.audioManager;
        ComposeState composeState = this.volumeState;
        // Stream 3 is STREAM_MUSIC: remember the volume and mute, or restore it.
        if (booleanValue && ((Boolean) this.muteFlag.getValue()).booleanValue()) {
            composeState.setVolume(audioManager.getStreamVolume(3));
            // The final argument of 0 passes no AudioManager flags, so no volume UI is shown and
            // no sound is played.
            audioManager.setStreamVolume(3, 0, 0);
        } else {
            audioManager.setStreamVolume(3, composeState.getVolume(), 0);
        }
        return Unit.INSTANCE;
    }
}
