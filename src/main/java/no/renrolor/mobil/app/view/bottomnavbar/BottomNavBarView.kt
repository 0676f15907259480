/*
 * Builds the tab descriptions for the app's bottom navigation bar and draws them with Material
 * BottomNavigation. Four builder functions turn resource strings, drawable ids, remote icon URLs,
 * notification state and login state into TabItem values. Each value is tagged with a TabType and
 * a click callback. The builders read string resources, so they must run inside composition.
 * BottomNavBar takes the assembled immutable list and the selected TabType, then picks active or
 * inactive icons and colours for each item by comparing types.
 */
package no.renrolor.mobil.app.view.bottomnavbar

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.login.UserLoggedIn
import no.renrolor.mobil.app.login.UserStatus
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * Home tab with a localized label and local drawables; BottomNavBar later shows the active
 * drawable only while this tab's type is the selected one.
 */
@Composable
fun frontpage(onClick: () -> Unit): TabItem =
    TabItem(
        label = stringResource(id = R.string.frontpage),
        icon = TabIcon(
            active = R.drawable.nrk_home__active,
            inactive = R.drawable.nrk_home,
        ),
        type = TabType.Frontpage,
        onClick = onClick,
    )

/**
 * Tab described by the caller: the label and both icon URLs are passed in, and the item carries
 * iconUrl rather than icon, so BottomNavBar draws it through the async-painter branch.
 */
@Composable
fun featureTab(label: String, urlActive: String, urlInactive: String, onClick: () -> Unit): TabItem =
    TabItem(
        label = label,
        iconUrl = TabIconUrl(
            active = urlActive,
            inactive = urlInactive,
        ),
        type = TabType.FeatureTab,
        onClick = onClick,
    )

/**
 * Only the inactive drawable depends on hasNewNotifications, so the notification variant shows
 * only while the tab is unselected; once selected, the plain search icon appears. BottomNavBar's
 * Color.Unspecified tint for this case keeps that drawable's own colours.
 */
@Composable
fun categories(hasNewNotifications: Boolean, onClick: () -> Unit): TabItem =
    TabItem(
        label = stringResource(id = R.string.explore),
        icon = TabIcon(
            active = R.drawable.nrk_search,
            inactive = if (hasNewNotifications) R.drawable.nrk_search_notification else R.drawable.nrk_search,
        ),
        type = TabType.Categories,
        onClick = onClick,
    )

@Composable
fun user(userStatus: UserStatus, onClick: () -> Unit): TabItem {
    // isLoggedIn is a local val, so checking it lets userStatus.name be read as a UserLoggedIn
    // property in the label. Logged in gives the user's name and the loggedin drawables; otherwise
    // the label is the localized log_in text with the notloggedin drawables.
    val isLoggedIn = userStatus is UserLoggedIn
    return TabItem(
        label = if (isLoggedIn) userStatus.name else stringResource(id = R.string.log_in),
        icon = if (isLoggedIn) {
            TabIcon(
                active = R.drawable.nrk_user_loggedin__active,
                inactive = R.drawable.nrk_user_loggedin,
            )
        } else {
            TabIcon(
                active = R.drawable.nrk_user_notloggedin__active,
                inactive = R.drawable.nrk_user_notloggedin,
            )
        },
        type = TabType.User,
        onClick = onClick,
    )
}

/**
 * Items are drawn in list order, and selection is by type, not position. Every item whose type
 * equals selectedTab is drawn selected, so two items of one type are both highlighted. If
 * selectedTab matches no item, every item is drawn unselected.
 */
@Composable
fun BottomNavBar(
    tabs: ImmutableList<TabItem>,
    selectedTab: TabType,
) {
    BottomNavigation(
        backgroundColor = NrkTheme.colors.background,
    ) {
        tabs.forEach {
            val isSelected = it.type == selectedTab

            val iconTint = when {
                // This branch must stay first: an unselected Categories icon is drawn with no
                // tint, so its drawable keeps its own colours, such as a notification mark. A
                // selected Categories tab falls through to selectedText like any other tab.
                it.type == TabType.Categories && !isSelected -> Color.Unspecified
                isSelected -> NrkTheme.colors.selectedText
                else -> NrkTheme.colors.unselectedText
            }

            BottomNavigationItem(
                selected = it.type == selectedTab,
                onClick = it.onClick,
                icon = {
                    it.icon?.let {
                        // Drawn only when the tab has a local TabIcon; inside this lambda `it` is
                        // the TabIcon, not the TabItem.
                        Icon(
                            painter = painterResource(if (isSelected) it.active else it.inactive),
                            contentDescription = null,
                            modifier = Modifier
                                .size(NrkTheme.dimensions.nrkMedium)
                                .padding(bottom = 2.dp),
                            tint = iconTint,
                        )
                    }
                    if (it.iconUrl != null) {
                        // The remote icon is loaded by Coil from the URL picked by selection, and
                        // it is tinted by selection with no Categories exception. An item with
                        // both icon and iconUrl would put two Icons in the same slot; an item with
                        // neither shows only its label.
                        Icon(
                            painter = rememberAsyncImagePainter(
                                model = if (isSelected) it.iconUrl.active else it.iconUrl.inactive,
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .size(NrkTheme.dimensions.nrkMedium)
                                .padding(bottom = 2.dp),
                            tint = if (isSelected) NrkTheme.colors.selectedText else NrkTheme.colors.unselectedText,
                        )
                    }
                },
                label = {
                    Text(
                        text = it.label,
                        style = NrkTheme.typography.caption2,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .padding(horizontal = 2.dp)
                            .wrapContentSize(),
                        color = if (isSelected) NrkTheme.colors.selectedText else NrkTheme.colors.unselectedText,
                    )
                },
                selectedContentColor = NrkTheme.colors.selectedText,
                unselectedContentColor = NrkTheme.colors.unselectedText,
            )
        }
    }
}

/**
 * Five-tab preview with Categories selected; the first two items both have that type, so both
 * render as selected, while the FeatureTab and User items show their inactive drawables.
 */
@Preview
@Composable
private fun BottomNavBarPreview() {
    NrkTheme {
        BottomNavBar(
            tabs = persistentListOf(
                TabItem(
                    label = "label",
                    icon = TabIcon(
                        active = R.drawable.nrk_home__active,
                        inactive = R.drawable.nrk_home,
                    ),
                    type = TabType.Categories,
                    onClick = {},
                ),
                TabItem(
                    label = "category",
                    icon = TabIcon(
                        active = R.drawable.nrk_search,
                        inactive = R.drawable.nrk_search_notification,
                    ),
                    type = TabType.Categories,
                    onClick = {},
                ),
                TabItem(
                    label = "feature",
                    icon = TabIcon(
                        active = R.drawable.nrk_user_loggedin,
                        inactive = R.drawable.nrk_user_loggedin__active,
                    ),
                    type = TabType.FeatureTab,
                    onClick = {},
                ),
                TabItem(
                    label = "feature",
                    icon = TabIcon(
                        active = R.drawable.nrk_user_loggedin,
                        inactive = R.drawable.nrk_user_loggedin__active,
                    ),
                    type = TabType.FeatureTab,
                    onClick = {},
                ),
                TabItem(
                    label = "tab",
                    icon = TabIcon(
                        active = R.drawable.nrk_user_notloggedin__active,
                        inactive = R.drawable.nrk_user_notloggedin,
                    ),
                    type = TabType.User,
                    onClick = {},
                ),
            ),
            selectedTab = TabType.Categories,
        )
    }
}

/**
 * Two-tab preview in which the Categories item is selected and the User item is shown in its
 * inactive, not-logged-in state.
 */
@Preview
@Composable
private fun BottomNavBarPreviewLoggedIn() {
    NrkTheme {
        BottomNavBar(
            tabs = persistentListOf(
                TabItem(
                    label = "label",
                    icon = TabIcon(
                        active = R.drawable.nrk_home__active,
                        inactive = R.drawable.nrk_home,
                    ),
                    type = TabType.Categories,
                    onClick = {},
                ),
                TabItem(
                    label = "tab",
                    icon = TabIcon(
                        active = R.drawable.nrk_user_notloggedin__active,
                        inactive = R.drawable.nrk_user_notloggedin,
                    ),
                    type = TabType.User,
                    onClick = {},
                ),
            ),
            selectedTab = TabType.Categories,
        )
    }
}
