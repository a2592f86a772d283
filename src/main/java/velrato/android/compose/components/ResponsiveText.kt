/*
 * Text that shrinks its font by 10% on each layout pass while it overflows maxLines, and draws
 * nothing until a pass fits.
 */
package velrato.android.compose.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/** Text that shrinks its font (down to 8sp) until it fits in [maxLines]; drawn only once it fits. */
@Composable
fun ResponsiveText(
    text: String,
    style: TextStyle,
    color: Color,
    maxLines: Int,
    modifier: Modifier = Modifier,
) {
    // Keyed on text and style, so new input restarts from the given size.
    var fittedStyle by remember(text, style) { mutableStateOf(style) }
    var readyToDraw by remember(text, style) { mutableStateOf(false) }
    // Each style change recomposes and lays the text out again, which gives one shrink step per
    // pass.
    Text(
        text = text,
        style = fittedStyle,
        color = color,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier.drawWithContent { if (readyToDraw) drawContent() },
        onTextLayout = { result ->
            val size = fittedStyle.fontSize
            if (result.hasVisualOverflow && size.isSp && size.value > 8f) {
                // For example, 20 → 18 → 16.2sp; starting from 8.5, the last step gives 7.65, just
                // under the 8 limit.
                fittedStyle = fittedStyle.copy(fontSize = (size.value * 0.9f).sp)
            } else {
                // Also reached when fontSize is not in sp, e.g. unspecified, so such text is drawn
                // without shrinking.
                readyToDraw = true
            }
        },
    )
}
