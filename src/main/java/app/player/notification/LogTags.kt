/*
 * Holds one constant tag for Android log calls, so their output can be filtered by it.
 */
package app.player.notification

object LogTags {
    const val tag = "AudioPlayerService"
}
