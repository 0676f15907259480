package no.renrolor.innlogging.library.repository.profile

/**
 * Model for a [Uri] image with one of its (width) sizes.
 */
data class WebImage(
    val uri: String,
    val width: Int
)
