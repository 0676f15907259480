/*
 * Draws a notification over a right-aligned row holding a delete and a share action, and lets the
 * user slide the notification left to uncover them. The horizontal offset lives in one Animatable
 * that both the isRevealed effect and the drag handlers drive. The measured row width and the
 * delete button's width, which grows on over-swipe, decide where a released drag settles.
 * Deletion, by tapping delete or by swiping far enough, first sets isRemoved so the 400 ms exit
 * animation runs, then reports the identifier after the same delay.
 */
package no.renrolor.mobil.app.view.settings.notificationcenter.notifications

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.NotificationScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * Counted in the open width and in the release rule that treats a delete button at least this many
 * base widths wide as an over-swipe.
 */
const val ACTION_ICONS_COUNT = 2

@Composable
fun SwipeableNotificationWithActions(
    item: NotificationScreenModel,
    isRevealed: Boolean,
    onShareClick: () -> Unit,
    onDeleteNotification: (String) -> Unit,
    onExpanded: () -> Unit = { },
    onCollapsed: () -> Unit = { },
    itemContent: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val actionItemWidth = NrkTheme.dimensions.notificationActionItemWidth
    val actionItemSpacer = NrkTheme.dimensions.notificationActionItemSpacer

    val scope = rememberCoroutineScope()
    // Screen width in pixels, the base for the swipe-to-delete distance.
    val screenWidthPx = with(density) { configuration.screenWidthDp.dp.toPx() }
    // Measured width of the action row; it is zero until the first layout, which holds the drag
    // clamp at zero until then.
    var rowWidth by remember { mutableFloatStateOf(0f) }
    val dragOffset = remember { Animatable(0f) }
    // Width of the delete button; it grows while the user keeps dragging past the open position
    // and is reset to the base width on release.
    var dynamicActionItemWidth by remember { mutableStateOf(actionItemWidth) }
    var isRemoved by remember { mutableStateOf(false) }

    // Open offset: two button widths plus two spacers, in pixels; for example, 80 dp buttons and 8
    // dp spacers at density 2 give (160 + 16) × 2 = 352 px.
    val originalRowWidth =
        with(density) { actionItemWidth.times(ACTION_ICONS_COUNT).toPx().plus(actionItemSpacer.times(ACTION_ICONS_COUNT).toPx()) }

    // Reruns whenever isRevealed changes; the callback fires only after the animation finishes, so
    // a flip mid-animation cancels it without reporting.
    LaunchedEffect(isRevealed) {
        if (!isRevealed) {
            dragOffset.animateTo(0f)
            onCollapsed()
        } else {
            dragOffset.animateTo(originalRowWidth)
            onExpanded()
        }
    }

    // The exit shrink lasts 400 ms, matching the delays before onDeleteNotification, so the item
    // has left the screen before the caller drops it.
    AnimatedVisibility(
        visible = !isRemoved,
        exit = shrinkVertically(
            animationSpec = tween(durationMillis = 400),
            shrinkTowards = Alignment.Top
        ) + fadeOut()
    ) {
        // Min intrinsic height lets the action buttons' fillMaxHeight match the height of the
        // notification content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .height(IntrinsicSize.Min)
                .background(NrkTheme.colors.bodyBackground),
            contentAlignment = Alignment.TopStart
        ) {
            // Sits at the right edge behind the Surface, which is drawn later and covers the row
            // until shifted left.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .onSizeChanged { rowWidth = it.width.toFloat() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Spacer(modifier = Modifier.size(actionItemSpacer))
                ActionIcon(
                    {
                        // Hides the item at once; the deletion is reported only after the exit
                        // animation has had its 400 ms.
                        isRemoved = true
                        scope.launch {
                            delay(400)
                            onDeleteNotification(item.identifier)
                        }
                    },
                    NrkTheme.colors.notificationReadBackground,
                    R.drawable.nrk_delete,
                    stringResource(R.string.delete),
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(dynamicActionItemWidth)
                )
                Spacer(modifier = Modifier.size(actionItemSpacer))
                ActionIcon(
                    { onShareClick() },
                    NrkTheme.colors.notificationReadBackground,
                    R.drawable.nrk_share,
                    stringResource(R.string.share),
                    Modifier
                        .fillMaxHeight()
                        .width(80.dp)
                )
            }
            // The offset is negated so a positive dragOffset moves the content left and uncovers
            // the actions.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset { IntOffset(-dragOffset.value.roundToInt(), 0) }
                    .pointerInput(true) {
                        detectHorizontalDragGestures(
                            onDragEnd = {
                                if (dragOffset.value >= rowWidth && dynamicActionItemWidth >= actionItemWidth.times(ACTION_ICONS_COUNT)) {
                                    // Over-swipe that widened the delete button: reset its width
                                    // and close.
                                    scope.launch {
                                        dynamicActionItemWidth = actionItemWidth
                                        dragOffset.animateTo(0f)
                                        onCollapsed()
                                    }
                                } else {
                                    // Dragged past the row without widening the delete button:
                                    // settle at the standard open position.
                                    if (dragOffset.value >= rowWidth) {
                                        scope.launch {
                                            dynamicActionItemWidth = actionItemWidth
                                            dragOffset.animateTo(originalRowWidth)
                                            onExpanded()
                                        }
                                    } else {
                                        // Short of the row the item always closes; this branch,
                                        // for drags past half the open width, also resets the
                                        // delete width.
                                        if (dragOffset.value >= originalRowWidth / 2) {
                                            scope.launch {
                                                dragOffset.animateTo(0f)
                                                dynamicActionItemWidth = actionItemWidth
                                                onCollapsed()
                                            }
                                        } else {
                                            scope.launch {
                                                dragOffset.animateTo(0f)
                                                onCollapsed()
                                            }
                                        }
                                    }
                                }
                            },
                            onHorizontalDrag = { _, dragAmount ->

                                scope.launch {
                                    // A single leftward drag step over 100 px jumps the offset to 2000
                                    // before the delete check below, so the item is deleted
                                    // whenever three quarters of the screen width is at most 2000
                                    // px.
                                    if (-dragAmount > 100f) {
                                        dragOffset.snapTo(2000f)
                                    } else {
                                        // Past the open position, leftward steps (negative
                                        // dragAmount) add their length to the delete button,
                                        // widening the row and so raising the clamp limit;
                                        // rightward steps shrink it.
                                        if (dragOffset.value >= originalRowWidth) {
                                            dynamicActionItemWidth -= dragAmount.toDp()
                                        }
                                        // At or before the open position the delete button keeps
                                        // its base width.
                                        if (dragOffset.value <= originalRowWidth) {
                                            dynamicActionItemWidth = actionItemWidth
                                        }
                                    }
                                    // Swiping past three quarters of the screen width deletes the notification
                                    if (!isRemoved && dragOffset.value >= screenWidthPx * 3 / 4) {
                                        // isRemoved stops later drag steps, each run in its own
                                        // coroutine, from reporting the same deletion twice.
                                        isRemoved = true
                                        delay(400)
                                        onDeleteNotification(item.identifier)
                                    }

                                    // dragAmount is negative for leftward movement, so subtracting
                                    // it grows the offset; the cap of 1.5 times the measured row
                                    // width also bounds the 2000 px jump above.
                                    dragOffset.snapTo(
                                        (dragOffset.value - dragAmount)
                                            .coerceIn(0f, rowWidth * 1.5f)
                                    )
                                }
                            }
                        )
                    }
            ) {
                itemContent()
            }
        }
    }
}
