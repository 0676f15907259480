/*
 * Builds the Explore screen in Jetpack Compose. A notification-center row sits at the top, and
 * below it a lazily composed, scrolling list holds the districts box, one expandable group per
 * category subType, articles, a horizontal scroll section, other content and a footer. Data comes
 * in as screen models, and every user action goes back out through the lambda parameters, so the
 * caller decides what navigation or URL handling happens. The category list is split once by its
 * subType strings and reused until that list changes, and tapping the list's bare background
 * clears keyboard focus.
 */
package no.renrolor.mobil.app.view.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.collections.immutable.ImmutableList

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.explore.new_explore.ExpandableItem
import no.renrolor.mobil.app.view.explore.new_explore.ExploreArticlesSection
import no.renrolor.mobil.app.view.explore.new_explore.ExploreFooter
import no.renrolor.mobil.app.view.explore.new_explore.ExploreHorizontalScrollSection
import no.renrolor.mobil.app.view.explore.new_explore.ExploreOtherContentSection
import no.renrolor.mobil.app.view.screenmodels.AccountabilityScreenModel
import no.renrolor.mobil.app.view.screenmodels.ArticleExploreScreenModel
import no.renrolor.mobil.app.view.screenmodels.CategoryExploreScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviewsMobile
import no.renrolor.mobil.app.view.theme.ThemePreviewsTablet
import no.renrolor.mobil.designtokens.NewNrkColors

/**
 * The only local state is the hasFocus flag and the remembered interaction source. Everything else
 * is derived from parameters on each recomposition.
 */
@Composable
fun ExploreView(
    focusManager: FocusManager,
    accountability: AccountabilityScreenModel,
    articles: List<ArticleExploreScreenModel>,
    districts: ImmutableList<CategoryExploreScreenModel>,
    categories: ImmutableList<CategoryExploreScreenModel>,
    myDistrict: CategoryExploreScreenModel?,
    hasNewNotifications: Boolean,
    onNavigateToNotificationCenterClick: () -> Unit,
    onCategoryClick: (CategoryExploreScreenModel) -> Unit,
    onShowAllDistrictsClick: () -> Unit,
    onEditMyDistrictSettingsClick: () -> Unit,
    onEditMyDistrictClick: () -> Unit,
    onUrlClick: (String) -> Unit,
    onRadioClick: () -> Unit,
    onTVClick: () -> Unit,
) {
    // Each split is keyed on categories, so the filter reruns only when a different (non-equal)
    // list is passed. For example, subTypes [Nyheter, Sport, Nyheter, Radio] give two news entries
    // and one sport entry. The Radio entry lands in no group because only the five exact strings
    // below are matched.
    val newsCategories =
        remember(categories) { categories.filter { it.subType == "Nyheter" } }
    val sportCategories =
        remember(categories) { categories.filter { it.subType == "Sport" } }
    val cultureCategories =
        remember(categories) { categories.filter { it.subType == "Kultur" } }
    // Games are not shown as an ExpandableItem. They are handed to ExploreHorizontalScrollSection
    // further down.
    val gamesCategories =
        remember(categories) { categories.filter { it.subType == "Spill" } }
    val themePagesCategories =
        remember(categories) { categories.filter { it.subType == "Temasider" } }

    // Reset together with the focus when the list background is tapped
    var hasFocus by remember { mutableStateOf(false) }

    // Remembered so the background clickable keeps one interaction source across recompositions.
    // Passing it with a null indication means a background tap shows no ripple.
    val mutableInteractionSource = remember { MutableInteractionSource() }

    Column(modifier = Modifier) {
        NotificationCenterHeaderView(
            hasNewNotifications = hasNewNotifications,
            onNavigateToNotificationCenterClick = onNavigateToNotificationCenterClick
        )
        // fillMaxSize lets the list take all space left under the header row, so the whole empty
        // area below the items responds to the focus-clearing tap.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(NewNrkColors.colorNoBackgroundWhite960)
                .clickable(
                    interactionSource = mutableInteractionSource,
                    indication = null
                ) {
                    // Taps that land on list background rather than on an item's own clickable
                    // remove focus from whatever currently holds it.
                    focusManager.clearFocus()
                    hasFocus = false
                }
        ) {
            // The districts item is always emitted, even when districts is empty or myDistrict is
            // null. DistrictBoxView receives those values as they are.
            item {
                ExploreHeaderView(
                    title = stringResource(R.string.category_district),
                    actionText = stringResource(R.string.show_all),
                    onClick = onShowAllDistrictsClick
                )
                DistrictBoxView(
                    districts = districts,
                    onEditMyDistrictSettingsClick = onEditMyDistrictSettingsClick,
                    onEditMyDistrictClick = onEditMyDistrictClick,
                    onCategoryClick = onCategoryClick,
                    myDistrict = myDistrict
                )
                Spacer(modifier = Modifier.size(16.dp))
            }
            // A group is only added when it has entries, so an empty subType leaves neither a
            // heading nor a stray divider. Groups always appear in the order Nyheter, Sport,
            // Kultur, Temasider.
            if (newsCategories.isNotEmpty()) {
                item {
                    // The divider lives inside the same lazy item as its group, so it is composed
                    // and scrolled together with that group and vanishes with it.
                    Divider(color = NewNrkColors.colorNoCoreBlue100900)
                    ExpandableItem(
                        title = "Nyheter",
                        categories = newsCategories,
                        onCategoryClick = onCategoryClick,
                        onUrlClick = onUrlClick
                    )
                }
            }
            if (sportCategories.isNotEmpty()) {
                item {
                    Divider(color = NewNrkColors.colorNoCoreBlue100900)
                    ExpandableItem(
                        title = "Sport",
                        categories = sportCategories,
                        onCategoryClick = onCategoryClick,
                        onUrlClick = onUrlClick
                    )
                }
            }
            if (cultureCategories.isNotEmpty()) {
                item {
                    Divider(color = NewNrkColors.colorNoCoreBlue100900)
                    ExpandableItem(
                        title = "Kultur",
                        categories = cultureCategories,
                        onCategoryClick = onCategoryClick,
                        onUrlClick = onUrlClick
                    )
                }
            }
            if (themePagesCategories.isNotEmpty()) {
                item {
                    Divider(color = NewNrkColors.colorNoCoreBlue100900)
                    ExpandableItem(
                        title = "Temasider",
                        categories = themePagesCategories,
                        onCategoryClick = onCategoryClick,
                        onUrlClick = onUrlClick
                    )
                }
            }
            // The remaining four sections are added unconditionally, so their own code decides
            // what an empty articles or games list looks like.
            item {
                ExploreArticlesSection(articles, onUrlClick)
            }
            item {
                ExploreHorizontalScrollSection(onCategoryClick, onUrlClick, gamesCategories)
            }
            item {
                ExploreOtherContentSection(onRadioClick, onTVClick)
            }
            item {
                ExploreFooter(accountability = accountability, onUrlClick)
            }
        }
    }
}

/**
 * Draws a title on the left and an optional text button on the right. With the default null
 * actionText no button is drawn, so the default empty onClick is never reachable.
 */
@Composable
fun ExploreHeaderView(
    title: String,
    actionText: String? = null,
    onClick: () -> Unit = {}
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(
                start = NrkTheme.dimensions.explorePaddingHorizontal,
                end = 12.dp
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Text's explicit color argument takes precedence over the color inside style, so
        // headerType2 is shown unless it is Color.Unspecified. The letterSpacing argument is
        // likewise applied on top of the style.
        Text(
            text = title,
            color = NrkTheme.colors.headerType2,
            style = TextStyle(
                color = NewNrkColors.colorNoCoreBlue80050,
                fontSize = 22.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = NrkTheme.typography.fontFamily,
                lineHeight = 20.sp
            ),
            letterSpacing = 0.4.sp
        )
        // The weighted spacer absorbs all free width, which pushes the action button to the end of
        // the row.
        Spacer(Modifier.weight(1f))
        if (actionText != null) {
            TextButton(onClick = onClick) {
                Text(
                    actionText,
                    color = NrkTheme.colors.selectedDistrictBackground,
                    style = NrkTheme.typography.caption1
                )
            }
        }
    }
}

/**
 * Renders a full-width tappable row leading to the notification center. Its bell icon switches
 * drawable based on hasNewNotifications.
 */
@Composable
fun NotificationCenterHeaderView(
    hasNewNotifications: Boolean,
    onNavigateToNotificationCenterClick: () -> Unit
) {
    // Modifier order matters here. Both paddings come before background and clickable, so the
    // colored, tappable area is the inset box. The 17dp above, 24dp below and the horizontal inset
    // stay transparent and ignore taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 17.dp, bottom = 24.dp)
            .padding(horizontal = NrkTheme.dimensions.explorePaddingHorizontal)
            .background(NrkTheme.colors.searchItemBackground)
            .clickable {
                onNavigateToNotificationCenterClick()
            }, verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative (null contentDescription). Color.Unspecified leaves the
        // drawable's own colors untinted, which keeps the two bell variants visually distinct.
        Icon(
            painter = if (hasNewNotifications)
                painterResource(id = R.drawable.bell_new_notifications)
            else
                painterResource(id = R.drawable.nrk_bell__active_explore),
            contentDescription = null,
            modifier = Modifier.padding(12.dp),
            tint = Color.Unspecified
        )
        // Resolved here because stringResource is composable and cannot be called inside the
        // non-composable semantics block below.
        val navigateToNotificationCenterDescription =
            stringResource(R.string.accessibility_explore_navigate_to_notification_center)
        Text(
            text = stringResource(R.string.notification_center),
            modifier = Modifier.semantics {
                contentDescription = navigateToNotificationCenterDescription
            },
            color = NrkTheme.colors.textType2,
            fontWeight = FontWeight.SemiBold,
            style = NrkTheme.typography.callout,
        )
        Spacer(modifier = Modifier.weight(1f))
        // The trailing chevron is also decorative. It sits at the far end because the weighted
        // spacer before it takes the remaining width.
        Icon(
            painter = painterResource(id = R.drawable.nrk_chevron_right_explore),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = Color.Unspecified
        )
    }
}

/**
 * Rendered for every configuration that both the mobile and tablet preview annotations define,
 * each wrapped in NrkTheme.
 */
@ThemePreviewsMobile
@ThemePreviewsTablet
@Composable
private fun ExploreViewPreview() {
    NrkTheme {
        Column {
        }
    }
}
