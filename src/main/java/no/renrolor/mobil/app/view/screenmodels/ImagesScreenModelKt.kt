/*
 * Turns image DTOs into screen models, then picks from the selected crop's size-keyed URLs the one
 * closest to a requested size or to the screen width. The Context-based and free-function
 * overloads all end in the size-based lookup.
 */
package no.renrolor.mobil.app.view.screenmodels

import android.content.Context
import kotlin.math.abs
import no.renrolor.mobil.app.model.dto.plug.plugelement.ImagesDto
import no.renrolor.mobil.app.model.util.AspectRatioUtil
import no.renrolor.mobil.app.util.UiUtil

fun ImagesDto.toScreenModel(): ImagesScreenModel {
    // Null when there are no crops or none for the selected crop, and then every later URL lookup
    // returns null.
    val cropsToUse = this.crops?.get(this.selectedCrop)
    val ratio = AspectRatioUtil.getAspectRatioFromString(this.selectedCrop)
    return ImagesScreenModel(
        cropsToUse = cropsToUse,
        aspectRatio = ratio,
        credit = credit,
        description = description,
        contentDescription = caption
    )
}

fun ImagesScreenModel.getImageUrl(size: Int): String? {
    // Estimates the size from those available that best fits the given size.
    var smallestDifference = Int.MAX_VALUE
    // Keeps the key nearest to size, and on a tie the earlier key stays. For example, keys 320,
    // 640 and 1024 with size 700 give differences 380, 60 and 324, so 640 wins. An empty map folds
    // to 0.
    val estimatedImageSize = cropsToUse?.keys?.fold(0) { currentBestEstimate, newCandidate ->
        val difference = abs(newCandidate - size)
        if (difference < smallestDifference) {
            smallestDifference = difference
            newCandidate
        } else {
            currentBestEstimate
        }
    } ?: 0
    return cropsToUse?.get(estimatedImageSize)
}

/**
 * The screen width is used as the requested size.
 */
fun ImagesScreenModel.getImageUrl(context: Context): String? {
    return getImageUrl(UiUtil.getScreenWidth(context))
}

/**
 * The same choice as [ImagesScreenModel.getImageUrl], for callers that pass the images as an
 * argument.
 */
@JvmName("getImageUrlOf")
fun getImageUrl(images: ImagesScreenModel, context: Context): String? = images.getImageUrl(context)

@JvmName("getImageUrlOf")
fun getImageUrl(images: ImagesScreenModel, size: Int): String? = images.getImageUrl(size)
