package velrato.android.common.presentation.image.loader

import android.widget.ImageView
import coil.load
import coil.transform.CircleCropTransformation

/** Collects options for one image request; [into] starts it (coil). A blank url shows the placeholder. */
class ImageLoaderBuilder(private val url: String?, private val quality: ImageQualityPath) {
    /**
     * 0 means no placeholder, since Android never assigns a resource id of 0.
     */
    private var placeholderRes = 0
    private var crossfade = false
    private var centerCrop = false
    private var circleCrop = false

    fun applyDefaultOptions() = apply { crossfade = true }

    fun placeholder(resId: Int) = apply { placeholderRes = resId }

    fun centerCrop() = apply { centerCrop = true }

    fun circleCrop() = apply { circleCrop = true }

    fun into(view: ImageView) {
        // Both crop options set CENTER_CROP; circle crop also adds a transformation.
        if (centerCrop || circleCrop) view.scaleType = ImageView.ScaleType.CENTER_CROP
        // Null or blank urls become null data, which Coil treats as the fallback case.
        val data: Any? = if (url.isNullOrBlank()) null else url
        view.load(data) {
            // Decoding is sized to the quality's pixel width and height.
            size(quality.width, quality.height)
            crossfade(crossfade)
            if (placeholderRes != 0) {
                placeholder(placeholderRes)
                // The same drawable is shown while loading, on error and for null data.
                error(placeholderRes)
                fallback(placeholderRes)
            }
            if (circleCrop) transformations(CircleCropTransformation())
        }
    }
}
