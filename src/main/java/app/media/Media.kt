/*
 * Carries media session events by action name to a one-method handler.
 */
package app.media

/** An event of a media session, such as a button press. */
class MediaEvent(@JvmField val action: String)

/** Receives the media session's events. */
fun interface MediaHandler {
    fun onEvent(event: MediaEvent)
}
