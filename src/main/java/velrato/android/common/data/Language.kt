/*
 * Returns the JVM default locale as it is at call time, so a locale change after start is seen.
 */
package velrato.android.common.data

import java.util.Locale

object Language {
    @JvmStatic
    fun getLocale(): Locale = Locale.getDefault()
}
