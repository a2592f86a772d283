package androidx.compose.runtime

// The app's outlined string-builder helper (an R8-synthesized class placed in this package).
object d {
    @JvmStatic
    fun A(s: String): StringBuilder = StringBuilder(s)
}
