/*
 * Starts an image request for a url at a given thumbnail size.
 */
package velrato.android.common.presentation.image.loader

import javax.inject.Inject

class ImageLoader @Inject constructor() {
    fun load(url: String?, quality: ImageQualityPath): ImageLoaderBuilder = ImageLoaderBuilder(url, quality)
}
