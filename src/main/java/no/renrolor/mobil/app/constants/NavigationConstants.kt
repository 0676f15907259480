/*
 * Holds string keys for passing values such as media playback state, article and program ids,
 * push-message fields and image details.
 */
package no.renrolor.mobil.app.constants

import android.content.Intent

object NavigationConstants {
    /**
     * Every key except DEEPLINK_REFERRER has a value equal to its own name.
     */
    const val MEDIA_URL = "MEDIA_URL"
    const val CATEGORY = "CATEGORY"
    const val ARTICLE_ID = "ARTICLE_ID"
    const val PROGRAM_ID = "PROGRAM_ID"
    const val IS_LIVE = "IS_LIVE"
    const val WAS_PLAYING = "WAS_PLAYING"
    const val SEEK_TIME = "SEEK_TIME"
    const val PUSH_MESSAGE_TITLE = "PUSH_MESSAGE_TITLE"
    const val PUSH_MESSAGE_VIDEO = "PUSH_MESSAGE_VIDEO"
    const val REMOTE_ID = "REMOTE_ID"
    const val PUSH_MESSAGE_URL = "PUSH_MESSAGE_URL"
    const val PUSH_MESSAGE_CHANNELS = "PUSH_MESSAGE_CHANNELS"
    const val PUSH_MESSAGE_IDENTIFIER = "PUSH_MESSAGE_IDENTIFIER"
    const val PUSH_MESSAGE_TOPIC = "PUSH_MESSAGE_TOPIC"
    const val PUSH_MESSAGE_ACTION = "PUSH_MESSAGE_ACTION"
    /**
     * Equals the platform's Intent.EXTRA_REFERRER; the template is allowed in a const because that
     * field is itself a compile-time constant.
     */
    const val DEEPLINK_REFERRER = "${Intent.EXTRA_REFERRER}"
    const val TITLE = "TITLE"
    const val CONTENT_DESCRIPTION = "CONTENT_DESCRIPTION"
    const val MESSAGE = "MESSAGE"
    const val IMAGE_URL = "IMAGE_URL"
    const val URL = "URL"
    const val ASPECT_RATIO = "ASPECT_RATIO"
    const val CREDIT = "CREDIT"
    const val DURATION = "DURATION"
    const val SPRING_STREAM = "SPRING_STREAM"
}
