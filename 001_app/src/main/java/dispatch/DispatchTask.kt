/*
 * Runs one of six deferred actions, picked by kind, using a long time value and two untyped slots,
 * subject and payload. The Context constructor builds kind 0, the breadcrumbs-integration
 * constructor builds kind 3, and the four-argument constructor takes kind from the caller. run()
 * casts subject and payload to whatever its branch expects, so a task built with the wrong pair
 * fails only when it runs. Kind 0 updates the session kept in SessionStore, kind 1 reports a
 * rendered video output, kinds 2 to 4 hand their fields to static helpers, and any other kind
 * seeks on a connected Cast session.
 */
package dispatch

import analytics.OutputRenderedEvent
import android.content.Context
import android.content.res.Configuration
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.CastSession
import device.DeviceInfo
import event.PlayerWarningEvent
import io.sentry.android.core.AppComponentsBreadcrumbsIntegration
import io.sentry.android.replay.capture.BufferCaptureStrategy
import model.MediaSource
import org.json.JSONObject
import playback.PlayerListenerEvent
import player.cast.session.CastPlaybackController
import player.cast.session.CastPlaylist
import player.cast.session.QueueJumpResultCallback
import sdk.SdkConfig
import settings.SettingsRepository
import videorender.VideoEventDispatcher
import warning.WarningCode

// kind selects which deferred call run() performs on subject and payload
internal class DispatchTask private constructor(
    private val kind:Int,
    private val time:Long,
    private val subject:Any?,
    private val payload:Any?
): Runnable {
    /**
     * subject holds the package name and payload holds the Context, matching the casts in branch
     * 0.
     */
    constructor(context:Context, packageName:String, time:Long):this(0, time, packageName, context)
    /**
     * The Function2 cast in branch 4 is unchecked. Because of erasure, only the raw interface is
     * verified, so wrong parameter types show up only when the function is called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run(){
        when(this.kind){
            0 ->{
                val timestamp = this.time
                val packageName = this.subject as String
                val context = this.payload as Context
                val currentSession = SessionStore.currentSession
                val lastTimestamp = currentSession?.timestamp
                // First run: a session is started at this timestamp, and there is no earlier one
                // to end.
                if (SessionStore.currentSession == null) {
                    SessionStore.currentSession = ClearAction(timestamp, null)
                    ActiveSourceAction.logSessionStart(context, packageName, SessionStore.sessionReferrer)
                } else if (lastTimestamp != null) {
                    val sessionLength = timestamp - lastTimestamp
                    val sessionId = SessionStore.sessionId
                    // The timeout setting is multiplied by 1000, and 60 is used when no settings
                    // come back. For example, a last timestamp of 10 000 and a new one of 75 000
                    // give a gap of 65 000, which is over 60 000, so a new session starts. The end
                    // is logged before currentSession is replaced, so it reports the old session.
                    if (sessionLength > (SettingsRepository.getSettings(SdkConfig.getAppId())?.sessionTimeout ?: 60) * 1000) {
                        ActiveSourceAction.logSessionEnd(packageName, SessionStore.currentSession, SessionStore.sessionReferrer)
                        ActiveSourceAction.logSessionStart(context, packageName, SessionStore.sessionReferrer)
                        SessionStore.currentSession = ClearAction(timestamp, null)
                    } else if (sessionLength > 1000L) {
                        val session = SessionStore.currentSession
                        if (session != null) {
                            session.count++
                        }
                    }
                }
                // This runs on every path, so the next gap is measured from this call rather than
                // from the session start. Calls 30 000 apart therefore keep one session open for
                // as long as they continue.
                SessionStore.currentSession?.timestamp = timestamp
                SessionStore.currentSession?.persist()
            }
            1 -> {
                val task = (this.subject as VideoEventDispatcher)
                val sdkVersion = DeviceInfo.sdkVersion
                val core = task.listener.player
                val s = core.analytics
                val id = s.currentEventTime()
                s.sendEvent(id, 26, OutputRenderedEvent(id, this.payload, this.time))
                // Identity check: the listener event is sent only when payload is the very object
                // held as videoOutput, not merely an equal one.
                if(core.videoOutput === this.payload){
                    val r = PlayerListenerEvent(2)
                    core.listeners.send(26, r)
                }

            }
            2->{
                val output = this.payload
                VideoRendererEventListener.EventDispatcher.d(
                    this.subject as VideoRendererEventListener.EventDispatcher,
                    output,
                    this.time
                )
            }
            3->{
                val config=this.payload
                // Argument order differs from the fields: time comes before the Configuration.
                AppComponentsBreadcrumbsIntegration.a(
                    this.subject as AppComponentsBreadcrumbsIntegration,
                    this.time
                    ,config as Configuration
                )
            }
            4->{
                // Here time goes last, after the function.
                val metadata=this.payload
                BufferCaptureStrategy.a(
                    this.subject as BufferCaptureStrategy,
                    metadata as Function2<Any?, Any?, Unit>,
                    this.time
                )
            }
            else -> {
                // Reached for every kind other than 0 to 4. It acts only on a connected current
                // session; with no session, a disconnected one, or no remote client, it does
                // nothing.
                val mediaInfo=(this.subject as CastPlaybackController)
                val castSession=mediaInfo.castContext.sessionManager.currentCastSession
                val session: CastSession? =if (castSession?.isConnected == true) castSession else null
                val remoteMediaClient = session?.remoteMediaClient
                if(remoteMediaClient != null){
                    val activeSource = mediaInfo.sourceTracker.activeSource()
                    val target = this.payload as MediaSource
                    // When target is the same instance as the active source, only a seek within
                    // the current remote item is needed. The Cast position is in milliseconds.
                    if(activeSource === target){
                        remoteMediaClient.seek(MediaSeekOptions.Builder().setPosition(this.time).build())
                    }
                    else{
                        // Otherwise the playlist map gives the value to jump to. autoplay is read
                        // at run time and passed, together with the client, to the result
                        // callback.
                        val sourceIndex= (mediaInfo.playlist as CastPlaylist).sourceIndices()[target] as Int?
                        if(sourceIndex != null){
                            val autoplay = mediaInfo.configuration.playbackConfig.autoplay
                            remoteMediaClient.queueJumpToItem(
                                sourceIndex
                                , this.time,
                                JSONObject()
                            )
                                .setResultCallback(
                                    QueueJumpResultCallback(
                                        remoteMediaClient,
                                        autoplay
                                    )
                                )
                        }
                        else{
                            // target has no entry in the map, so no remote call is made and a
                            // warning is emitted instead.
                            val warning= PlayerWarningEvent(WarningCode.CastSourceMappingFailed,"Seeking on the remote player is not possible, as the playlist state is inconsistent")
                            mediaInfo.eventEmitter.emit(warning)
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds kind 3, with the integration in subject and the Configuration in payload.
     */
    constructor(integration:AppComponentsBreadcrumbsIntegration,time:Long,configuration:Configuration):this(3,time,integration,configuration)

    /**
     * Parameter order differs from the primary constructor: subject, payload, time, kind instead
     * of kind, time, subject, payload. Nothing checks that kind matches the types passed.
     */
    constructor(subject:Any?,payload:Any?,time:Long,kind:Int):this(kind,time, subject, payload)

}
