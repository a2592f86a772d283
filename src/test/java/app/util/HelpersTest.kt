/*
 * Robolectric checks of shared helpers: locale-aware formatting, writing a JSON array field,
 * building an attribute map from an empty attribute set, and reading one frame metric.
 */
package app.util

import android.view.FrameMetrics
import androidx.test.core.app.ApplicationProvider
import app.metrics.FrameMetricsReader
import com.fasterxml.jackson.core.JsonFactory
import java.io.StringWriter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.FrameMetricsBuilder

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @Test fun helpers() {
        // Only as many arguments as the count, 2 here, are used, so "x" is ignored. The German
        // locale prints 3.5 as "3,50".
        assertEquals("3,50 kg", formatWithLocale(arrayOf(3.5, "kg", "x"), 2, Locale.GERMANY, "%.2f %s", "text"))
        val out = StringWriter()
        JsonFactory().createGenerator(out).use { g ->
            g.writeStartObject()
            // The helper writes the field name and opens an array, and the caller writes the
            // elements and closes the array. The object is left open and is completed when the
            // generator closes at the end of use.
            g.writeFieldAndIterate("ids", listOf(4L, 5L)).forEach { g.writeNumber(it as Long) }
            g.writeEndArray()
        }
        assertEquals("""{"ids":[4,5]}""", out.toString())
        // An attribute set with no attributes gives an empty map.
        assertEquals(0, createAttributeMap(ApplicationProvider.getApplicationContext(), "c", Robolectric.buildAttributeSet().build(), "a").size)
        val metrics = FrameMetricsBuilder().setMetric(FrameMetrics.COMMAND_ISSUE_DURATION, 15).build()
        // The reader returns the command issue duration, which is set to 15 here.
        assertEquals(15L, FrameMetricsReader.getFrameMetric(metrics))
    }
}
