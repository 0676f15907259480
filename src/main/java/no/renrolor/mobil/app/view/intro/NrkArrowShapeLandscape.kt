package no.renrolor.mobil.app.view.intro

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class NrkArrowShapeLandscape(
    val page: Int
) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = PathParser().parsePathString(
            "M6.1,145.9C2,139.1 0,133.1 0,128C0,122.9 2,116.9 6.1,110.1C10.9,101.5 33.3,64.9 73.2,0L1558,0L1486.8,116.2C1484.1,120.7 1482.8,124.6 1483,128C1483.2,131.4 1484.6,135.3 1487.3,139.8L1558,256H73.2L6.1,145.9Z",
        ).toPath()

        // Get original path bounds
        val pathBounds = path.getBounds()
        // The path spans y 0 to 256, so a 512px-tall outline scales by 2.
        val originalHeight = pathBounds.bottom - pathBounds.top

        // Calculate the scale factor needed to match the target height
        val scaleX = size.height / originalHeight
        // Only height is matched; the 1558:256 proportions are kept, so the arrow can run past
        // size.width.
        val scaleY = size.height / originalHeight // Maintain aspect ratio
        val xOffset = 85f

        // Create transformation matrix to scale the path
        val matrix = Matrix().apply { translate(xOffset, 0f); scale(scaleX, scaleY) }

        // Apply the scaling transformation
        path.transform(matrix)

        return Outline.Generic(path)
    }
}
