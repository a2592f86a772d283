package velrato.android.common.presentation.adapter

/** View types shared by several lists; screen-specific types use small positive numbers. */
object ViewType {
    /**
     * Kept well above screen types so the two never collide.
     */
    const val SUB_HEADER = 1000
}
