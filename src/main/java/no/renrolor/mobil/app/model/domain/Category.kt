/*
 * Gives content categories one domain shape and builds it from either a stored database row or a
 * network DTO.
 */
package no.renrolor.mobil.app.model.domain

import no.renrolor.mobil.app.model.db.room.main.CategoryDb
import no.renrolor.mobil.app.model.dto.category.CategoryDto

data class Category(
    val id: Int,
    val title: String,
    val type: String,
    val webViewUrl: String? = null,
    val subscriptionChannel: String? = null,
    val hasNotifications: Boolean = false,
    val isDefaultMyContent: Boolean = false,
    val isSelected: Boolean = false,
    val order: Int
)

/**
 * Without a subscription the channel becomes an empty string, not null, and hasNotifications
 * copies hasSubscription; isDefaultMyContent stays false.
 */
fun CategoryDb.toCategory(): Category {
    return Category(
        id = categoryId,
        title = title,
        type = type,
        subscriptionChannel = if (hasSubscription) subscriptionChannel else "",
        hasNotifications = hasSubscription,
        isSelected = isSelected,
        order = order,
        webViewUrl = webViewUrl
    )
}

/**
 * The DTO brings no selection or position, so each result starts unselected at order 0.
 */
fun CategoryDto.toCategory(): Category {
    return Category(
        id = id,
        title = title,
        type = type,
        hasNotifications = hasNotifications,
        subscriptionChannel = subscriptionChannel,
        isDefaultMyContent = isDefaultMyContent,
        webViewUrl = webViewUrl,
        isSelected = false,
        order = 0
    )
}
