package no.renrolor.mobil.app.view.screenmodels

import java.util.Date

/**
 * One plug (article, TV or radio item) in a category or in My content. isTv and isRadio mark the
 * broadcast plugs; isYtring and isSatiriks the plugs with those type labels. isInReadLater tells
 * whether the plug is saved for later.
 */
data class CategoryPlugScreenModel(
    val id: String? = null,
    val title: String,
    val url: String? = null,
    val deeplinkUrl: String? = null,
    val images: ImagesScreenModel? = null,
    val isInReadLater: Boolean = false,
    val updated: Date? = null,
    val published: Date? = null,
    val availableTo: Date? = null,
    val isTv: Boolean = false,
    val isRadio: Boolean = false,
    val isYtring: Boolean = false,
    val isSatiriks: Boolean = false,
)
