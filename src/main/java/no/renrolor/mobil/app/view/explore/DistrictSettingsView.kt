/*
 * Builds a modal bottom sheet of settings for one district: a header with the district title and a
 * close button, then three tappable rows to open the district, toggle notifications and edit the
 * district. DistrictSettingsView lays out the sheet and passes its sheet state and coroutine scope
 * to the header, so the close button can hide the sheet. Each row is a DistrictSettingsItemView
 * that forwards taps to a callback from the caller. The sheet never changes the subscription or
 * navigates by itself, so the bell icon only updates when the caller recomposes it with a new
 * district value.
 */
package no.renrolor.mobil.app.view.explore

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.CategoryExploreScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * The caller owns sheetState and must show it. The layout's content slot is empty, so this
 * composable adds only the sheet over whatever the caller draws.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DistrictSettingsView(
    sheetState: ModalBottomSheetState,
    district: CategoryExploreScreenModel,
    coroutineScope: CoroutineScope,
    onDistrictClick: (CategoryExploreScreenModel) -> Unit,
    onSubscribeClick: (tag: String?, title: String, subscribe: Boolean, showSnackbar: () -> Unit) -> Unit,
    showNotificationsDisabledSnackbar: () -> Unit,
    onEditMyDistrictClick: () -> Unit,
) {
    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier.padding(bottom = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DistrictHeaderView(
                    districtTitle = district.title,
                    sheetState = sheetState,
                    coroutineScope = coroutineScope
                )

                // The title is joined after a space, so a district titled "Oslo" gives the
                // localized go-to text followed by " Oslo". An empty title leaves a trailing
                // space.
                val goToDistrict = stringResource(R.string.go_to_my_district) + " ${district.title}"

                DistrictSettingsItemView(
                    title = goToDistrict,
                    iconRes = R.drawable.nrk_arrow_right_district_settings,
                    onClick = { onDistrictClick.invoke(district) }
                )

                val getNotification = stringResource(R.string.get_notification)
                // The icon reflects the district's current isSubscribed value, not the request
                // sent on tap. It switches only after the caller passes in an updated district.
                val notificationIcon = if (district.isSubscribed) R.drawable.nrk_bell__active_district_settings
                else R.drawable.nrk_bell_district_settings

                DistrictSettingsItemView(
                    title = getNotification,
                    iconRes = notificationIcon
                ) {
                    // Tapping asks for the opposite of the current state. For example,
                    // isSubscribed true sends false, which means unsubscribe. A null
                    // subscriptionChannel is passed through as it is, and the snackbar callback is
                    // handed over for the handler to call if it chooses.
                    val subscribe = !district.isSubscribed
                    onSubscribeClick.invoke(
                        district.subscriptionChannel,
                        district.title,
                        subscribe,
                        showNotificationsDisabledSnackbar
                    )

                }

                val editDistrict = stringResource(R.string.edit_my_district)
                DistrictSettingsItemView(
                    title = editDistrict,
                    iconRes = R.drawable.nrk_geopiont_same_color
                ) {
                    // Unlike the go-to row, this callback gets no district, so the caller must
                    // already know which district is being edited.
                    onEditMyDistrictClick.invoke()
                }
            }
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(
            topStart = NrkTheme.dimensions.cornerRadius.large,
            topEnd = NrkTheme.dimensions.cornerRadius.large
        ),
        sheetBackgroundColor = NrkTheme.colors.modelSheetBackground,
    ) {}
}

/**
 * hide() is a suspend function, so the close button launches it in the caller's scope rather than
 * calling it directly from the click handler.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DistrictHeaderView(
    districtTitle: String,
    sheetState: ModalBottomSheetState,
    coroutineScope: CoroutineScope
) {
    // The end padding is 12.dp smaller than the start padding. explorePaddingHorizontal must be at
    // least 12.dp, because Modifier.padding rejects negative values.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 15.dp)
            .padding(
                start = NrkTheme.dimensions.explorePaddingHorizontal,
                end = NrkTheme.dimensions.explorePaddingHorizontal - 12.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = districtTitle,
            style = TextStyle(
                color = NrkTheme.colors.buttonType2,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = NrkTheme.typography.fontFamily,
                letterSpacing = 0.4.sp,
                lineHeight = 22.5.sp,
            )
        )

        // The weighted spacer takes the leftover width, which pushes the close button to the row's
        // end whatever the title's length.
        Spacer(modifier = Modifier.weight(1f))

        // Closes the bottom sheet
        IconButton(
            onClick = { coroutineScope.launch { sheetState.hide() } },
        ) {
            // The localized close string serves as the content description, so screen readers
            // announce this button.
            Icon(painterResource(R.drawable.nrk_close), stringResource(R.string.close), tint = NrkTheme.colors.buttonType2)
        }
    }
}

/**
 * iconRes takes a drawable resource id, which painterResource loads.
 */
@Composable
fun DistrictSettingsItemView(title: String, iconRes: Int, onClick: () -> Unit) {

    // clickable comes after padding, so only the card's own area reacts to taps. The horizontal
    // and 4.dp vertical margins around it do not.
    Card(
        modifier = Modifier
            .padding(
                horizontal = NrkTheme.dimensions.explorePaddingHorizontal,
                vertical = 4.dp
            )
            .clickable { onClick.invoke() },
        shape = RoundedCornerShape(NrkTheme.dimensions.cornerRadius.medium),
        backgroundColor = NrkTheme.colors.modelSheetItem
    ) {

        Row(verticalAlignment = Alignment.CenterVertically) {

            Text(
                text = title,
                modifier = Modifier
                    .padding(vertical = 15.dp)
                    .padding(start = 10.dp),
                style = TextStyle(
                    color = NrkTheme.colors.textLight,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = NrkTheme.typography.fontFamily,
                    lineHeight = 18.sp,
                )
            )

            Spacer(modifier = Modifier.weight(1f))

            // A null content description leaves the title as the row's only spoken label.
            // Color.Unspecified keeps the drawable's own colors, so active and inactive states
            // need separate drawables, as with the bell.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.padding(end = 10.dp),
                tint = Color.Unspecified
            )
        }
    }

}
