/*
 * Shows an alert dialog whose body composable, optional title and button labels are supplied by
 * the caller, with both buttons sharing one optional tint. Visibility lives in remembered local
 * state that starts true. A dismiss request or a left-button tap hides the dialog and calls
 * onDismissRequest, while the right button only runs its callback.
 */
package velrato.android.compose.components

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

@Composable
fun BrandAwareAlertDialog(
    @StringRes titleResId: Int? = null,
    onRightButtonClicked: () -> Unit,
    dialogMainComponent: @Composable () -> Unit,
    hideLeftButton: Boolean = false,
    @StringRes rightButtonTextResId: Int = R.string.dialog_button_ok,
    @StringRes leftButtonTextResId: Int = R.string.cancel,
    @ColorRes buttonColorResId: Int? = R.color.dark_green,
    onLeftButtonClicked: (() -> Unit)? = null,
    onDismissRequest: () -> Unit = {},
) {
    // Remembered per call site, so once it is false it stays false; showing the dialog again means
    // leaving and re-entering composition.
    var showDialog by remember { mutableStateOf(true) }

    if (showDialog) {
        // The right button never changes showDialog, so after it is pressed the dialog stays up
        // until the caller stops composing it.
        AlertDialog(
            onDismissRequest = {
                showDialog = false
                onDismissRequest()
            },
            confirmButton = {
                TextButton(
                    onClick = { onRightButtonClicked() },
                ) {
                    // A null color id yields Color.Unspecified, so Text uses its default color
                    // instead of a tint.
                    Text(
                        text = stringResource(rightButtonTextResId),
                        color = buttonColorResId?.let { colorResource(it) } ?: Color.Unspecified
                    )
                }
            },
            dismissButton = {
                if (!hideLeftButton) {
                    // Runs in order: hide, then the optional left callback, then onDismissRequest,
                    // so a cancel fires both callbacks.
                    TextButton(
                        onClick = {
                            showDialog = false
                            onLeftButtonClicked?.invoke()
                            onDismissRequest()
                        },
                    ) {
                        Text(
                            text = stringResource(leftButtonTextResId),
                            color = buttonColorResId?.let { colorResource(it) } ?: Color.Unspecified
                        )
                    }
                }
            },
            title = {
                titleResId?.let {
                    // The title style comes from the Material 2 theme's h5, and a null title id
                    // leaves the slot empty.
                    Text(
                        text = stringResource(titleResId),
                        style = MaterialTheme.typography.h5,
                        textAlign = TextAlign.Start,
                    )
                }
            },
            text = {
                dialogMainComponent()
            },
        )
    }
}
