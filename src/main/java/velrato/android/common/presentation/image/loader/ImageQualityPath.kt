package velrato.android.common.presentation.image.loader

/** Size of the server thumbnail to fetch for a given spot in the app. */
enum class ImageQualityPath(val width: Int, val height: Int) {
    /**
     * Each entry's name repeats its width and height, so keep them in step when editing.
     */
    ACTIVITY_STREAM_THUMB_64_64(64, 64),
    CHALLENGE_THUMB_600_600(600, 600),
    NOTE_THUMB_220_220(220, 220),
}
