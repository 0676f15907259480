package no.renrolor.mobil.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Lets [millis] of real time pass (background threads: OkHttp, Dispatchers.IO) while running the main looper
 *  (paused mode: posted work, coroutine resumes, Choreographer frames / recomposition); stops early when [done]. */
fun settle(millis: Long = 500, done: () -> Boolean = { false }) {
    val deadline = System.currentTimeMillis() + millis
    do {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) break
        Thread.sleep(20)
    } while (System.currentTimeMillis() < deadline)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** Draws the window's decor view into a bitmap and writes target/screens/<name>.png (needs @GraphicsMode(NATIVE)). */
fun saveScreenshot(activity: Activity, name: String): File {
    val decor = activity.window.decorView
    val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    decor.draw(Canvas(bitmap))
    val file = File("target/screens/$name.png").absoluteFile
    file.parentFile!!.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** Texts a person would see: TextViews and the Compose semantics tree (unmerged) of every ComposeView. */
fun visibleTexts(activity: Activity): List<String> {
    val out = mutableListOf<String>()
    fun compose(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        node.children.forEach(::compose)
    }
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewRootForTest) compose(v.semanticsOwner.unmergedRootSemanticsNode)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(activity.window.decorView)
    return out
}
