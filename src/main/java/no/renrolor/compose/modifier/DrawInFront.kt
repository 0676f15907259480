package no.renrolor.compose.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draws [block] on top of the content, in the content's bounds.
 */
public fun Modifier.drawInFront(block: DrawScope.() -> Unit): Modifier = this
  .drawWithContent {
    drawContent()
    block()
  }
