package no.renrolor.mobil.app.view.intro

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class NrkArrowShape() : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = PathParser().parsePathString(
            "M6.14,145.92C2.05,139.09 0,133.12 0,128C0,122.88 2.05,116.91 6.14,110.08C10.92,101.55 33.28,64.85 73.22,0L964,0L892.83,116.22C890.1,120.66 888.82,124.59 888.99,128C889.16,131.41 890.61,135.34 893.34,139.78L964,256H73.22L6.14,145.92Z",
        ).toPath()

        // Get original path bounds
        val pathBounds = path.getBounds()
        // The path spans y 0 to 256, so a 128px-tall outline scales by 0.5.
        val originalHeight = pathBounds.bottom - pathBounds.top

        // Calculate the scale factor needed to match the target height
        val scaleX = size.height / originalHeight
        // Width is not fitted to size; the arrow keeps its 964:256 proportions and may reach past
        // size.width.
        val scaleY = size.height / originalHeight // Maintain aspect ratio
        val xOffset = 40f

        // Create transformation matrix to scale the path
        val matrix = Matrix().apply { translate(xOffset, 0f); scale(scaleX, scaleY) }

        // Apply the scaling transformation
        path.transform(matrix)

        // Generic outline, since the arrow is neither a rectangle nor a rounded rectangle.
        return Outline.Generic(path)
    }
}
