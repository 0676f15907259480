package no.renrolor.mobil.app.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A push story, read by Jackson from the "news" JSON of a push message (and of the morning package).
 * Every value has a default, so Jackson gets a no-args constructor; Java code reads the fields directly.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Story(
    @JvmField var id: String = "",
    @JvmField var identifier: String = "",
    @JvmField var title: String = "",
    @JvmField var contents: String? = null,
    @JvmField var image: String? = null,
    @JvmField var link: String? = null,
    @JvmField var category: String? = null,
    @JvmField var channels: List<String>? = null,
    @JvmField var compilationTitle: String? = null,
    @JvmField var mediaAttachment: MediaAttachment? = null,
    @JvmField var subStories: List<Story> = emptyList(),
    @JvmField var messageTitle: String? = null,
    @JvmField var messageBody: String? = null
) {
    /**
     * Breaking news goes out on the "breaking_news" category, as the notification channels read it.
     */
    @get:JsonIgnore
    val isBreakingNews: Boolean
        get() = category?.startsWith("breaking_news") == true

    /**
     * The same story gives the same id, so posting it again replaces its notification.
     */
    fun generateNotificationId(): Int =
        identifier.ifEmpty { (link ?: "") + title }.hashCode()
}
