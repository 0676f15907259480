/*
 * Draws a rounded, bordered row of text tabs that fills the tab at selectedTabIndex with the theme
 * button colour and switches its label to the background colour. Tapping an unselected tab passes
 * its index to onTabSelected. The composable keeps no selection state, so the caller must pass the
 * new index back in for the highlight to move.
 */
package no.renrolor.mobil.app.view.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.conditional

@Composable
fun TabRowComposable(
    modifier: Modifier,
    tabs: List<String>,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit
) {
    val selectedTabColor = NrkTheme.colors.buttonType2

    BoxWithConstraints(modifier = modifier) {
        // Width is divided by a theme divisor, not by tabs.size: with 360dp and a divisor of 3
        // each tab is 120dp, so four tabs would need 480dp, wider than the box.
        val tabWidth = maxWidth / NrkTheme.dimensions.notificationCenterTabBarWidthDivisor
        // The minimum intrinsic height lets each tab's fillMaxHeight match the tallest label, so
        // the highlight covers the full row when one label wraps.
        Row(
            Modifier
                .background(NrkTheme.colors.bodyBackground)
                .border(
                    width = 1.dp,
                    color = selectedTabColor,
                    shape = RoundedCornerShape(NrkTheme.dimensions.cornerRadius.medium)
                )
                .clip(RoundedCornerShape(NrkTheme.dimensions.cornerRadius.medium))
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // If selectedTabIndex is not a valid index, no tab is highlighted and every tab is
            // clickable.
            tabs.forEachIndexed { index, tab ->
                // Only unselected tabs are clickable; the selected one gets the highlight background
                val mod = Modifier.conditional(index != selectedTabIndex) {
                    clickable { onTabSelected(index) }
                }.conditional(index == selectedTabIndex) {
                    // The background is set before the width and padding in the chain, so it fills
                    // the whole tab cell, including the 12dp vertical padding.
                    background(selectedTabColor)
                }.fillMaxHeight().width(tabWidth).padding(vertical = 12.dp)

                Box(
                    modifier = mod,
                    contentAlignment = Alignment.Center
                ) {
                    // When the explicit color argument is set, it overrides the colour inside
                    // TextStyle. The 13sp line height, equal to the font size, keeps wrapped lines
                    // tight.
                    Text(
                        text = tab,
                        color = if (index == selectedTabIndex) {
                            NrkTheme.colors.bodyBackground
                        } else {
                            NrkTheme.colors.buttonType2
                        },
                        textAlign = TextAlign.Center,
                        style = TextStyle(color = if (index == selectedTabIndex) {
                            NrkTheme.colors.bodyBackground
                        } else {
                            NrkTheme.colors.buttonType2
                        },
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = NrkTheme.typography.fontFamily,
                            lineHeight = 13.sp
                        )
                    )
                }
            }
        }
    }
}
