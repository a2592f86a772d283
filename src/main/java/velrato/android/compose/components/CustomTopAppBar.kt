/*
 * Draws a top app bar in one of two forms: a centered Material 3 bar when centerAligned is set,
 * otherwise the Material bar. Both forms get the same title and navigation-icon lambdas, built up
 * front, and the same elevation value, so the caller's flags apply either way. The title shows
 * only when a title resource is given, and onClick is wired only to the navigation icon.
 */
package velrato.android.compose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

@Composable
fun CustomTopAppBar(
    @StringRes
    titleResId: Int? = null,
    subtitle: String? = null,
    uppercase: Boolean = false,
    @DrawableRes
    navigationIconResId: Int? = R.drawable.ic_arrow_back_white_24dp,
    hasElevation: Boolean = false,
    backgroundColor: Color = colorResource(R.color.bg_screen_primary),
    centerAligned: Boolean = false,
    actions: @Composable RowScope.() -> Unit = {},
    onClick: () -> Unit
) {

    // With hasElevation false the elevation is zero dp, so neither bar casts a shadow.
    val elevation = if (hasElevation) AppBarDefaults.TopAppBarElevation else 0.dp

    // When titleResId is null this lambda emits nothing, so a subtitle passed without a title is
    // never shown.
    val title: @Composable () -> Unit = {
        if (titleResId != null) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The uppercase flag changes only the title, never the subtitle. Kotlin's
                // uppercase() converts with the root locale, so the result does not depend on the
                // device language.
                Text(
                    text = if (uppercase) stringResource(titleResId).uppercase() else stringResource(titleResId),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.h6.copy(
                        fontSize = 18.sp
                    )
                )

                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        modifier = Modifier.padding(top = dimensionResource(id = R.dimen.label_spacing)),
                        color = colorResource(R.color.fg_text_secondary),
                        fontWeight = FontWeight.Normal,
                        style = MaterialTheme.typography.body2
                    )
                }
            }
        }
    }

    val navigationIcon: @Composable () -> Unit = {
        if (navigationIconResId != null) {
            // onClick fires only from this button. When navigationIconResId is null there is no
            // button, so onClick is never called.
            IconButton(onClick = onClick) {
                Icon(
                    painter = painterResource(id = navigationIconResId),
                    contentDescription = "top_left_action",
                    tint = colorResource(R.color.black)
                )
            }
        }
    }

    // This bar call is given no elevation argument, so the same elevation is applied as a shadow
    // modifier instead. Its container color is set through the colors object rather than a
    // backgroundColor argument.
    if (centerAligned) CenterAlignedTopAppBar(
        title = title,
        modifier = Modifier.shadow(elevation = elevation),
        navigationIcon = navigationIcon,
        actions = actions,
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = backgroundColor
        )
    )
    else TopAppBar(
        title = title,
        navigationIcon = navigationIcon,
        actions = actions,
        backgroundColor = backgroundColor,
        elevation = elevation
    )
}
