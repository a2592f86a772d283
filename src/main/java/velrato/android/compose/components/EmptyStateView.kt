/*
 * Shows a localized message inside a dashed, rounded outline on a flat card that can be made
 * clickable. The card is capped at 68dp tall. Inside it, a Box stacks a Canvas that draws the
 * outline beneath centered, padded text. Taps reach onClick only when enabled is true, and enabled
 * defaults to false.
 */
package velrato.android.compose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

@Composable
fun EmptyStateView(
    @StringRes textResId: Int,
    enabled: Boolean = false,
    onClick: () -> Unit = {}
) {
    Card(
        modifier = Modifier
            .padding(dimensionResource(id = R.dimen.keyline1))
            .heightIn(max = 68.dp),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.items_corner_radius)),
        elevation = 0.dp
    ) {
        // The clickable modifier is on the Box rather than the Card, so the tap area is the card's
        // content; while enabled is false, taps are ignored.
        Box(
            modifier = Modifier.clickable(
                enabled = enabled,
                onClick = onClick
            ),
            contentAlignment = Alignment.Center
        ) {

            val borderColor = colorResource(id = R.color.grey_neutral_300)
            // Width and dash lengths are raw pixels, not dp: a 5px stroke with 15px dashes and
            // 15px gaps, so dashes look smaller on denser screens.
            val dashStroke = Stroke(
                width = 5f,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(15f, 15f))
            )

            // The Canvas is declared before the text, so the text paints on top of the outline.
            Canvas(Modifier.fillMaxSize()) {
                drawRoundRect(
                    color = borderColor,
                    cornerRadius = CornerRadius(16.dp.toPx(), 16.dp.toPx()),
                    style = dashStroke
                )
            }

            // Text is limited to two lines at most.
            ResponsiveText(
                text = stringResource(textResId),
                style = MaterialTheme.typography.body2,
                color = colorResource(id = R.color.fg_text_secondary),
                maxLines = 2,
                modifier = Modifier.padding(
                    horizontal = dimensionResource(id = R.dimen.keyline1),
                    vertical = dimensionResource(id = R.dimen.content_spacing)
                )
            )
        }
    }
}
