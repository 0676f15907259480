package no.renrolor.mobil.app.view.screenmodels

import androidx.compose.ui.graphics.Color
import no.renrolor.mobil.app.model.dto.category.ArticleExploreDto
import no.renrolor.mobil.app.model.dto.category.CategoryDto
import no.renrolor.mobil.app.model.dto.category.CategoryThemeDto
import no.renrolor.mobil.app.util.UiUtil

/**
 * The subscription flag comes from the caller and defaults to false. The theme is passed in rather
 * than read from the category.
 */
fun CategoryDto.toCategoryExploreScreenModel(theme: CategoryThemeDto, isSubscribed: Boolean = false): CategoryExploreScreenModel =
    CategoryExploreScreenModel(
        id = id,
        title = title,
        type = type,
        subType = subType,
        webViewUrl = webViewUrl,
        isSubscribable = isSubscribed,
        channelId = subscriptionChannel,
        districtCode = districtCode,
        theme = theme.toScreenModel()
    )

fun CategoryThemeDto.toScreenModel(): ThemeScreenModel =
    ThemeScreenModel(
        backgroundImage = backgroundImage?.toScreenModel(),
        backgroundImageDescription = backgroundImage?.description,
        backgroundColor = UiUtil.hexStringToColor(backgroundColor ?: "") ?: Color(0xFF1467CE),
        foregroundColor = UiUtil.hexStringToColor(foregroundColor ?: "") ?: Color(0xFFD9E9FF)
    )

fun ArticleExploreDto.toScreenModel(): ArticleExploreScreenModel = ArticleExploreScreenModel(title, url)
