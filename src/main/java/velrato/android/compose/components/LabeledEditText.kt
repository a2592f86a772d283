package velrato.android.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue

/** [RoundedBackgroundEditText] with a label and unit, taking its arguments in positional order. */
@Composable
fun LabeledEditText(
    inputValue: MutableState<TextFieldValue>,
    label: String,
    unit: String,
    keyboardType: KeyboardType,
    imeAction: ImeAction,
    onTrailingIconClick: (() -> Unit)?,
    onValueChange: (TextFieldValue) -> Unit,
) = RoundedBackgroundEditText(
    inputValue = inputValue,
    label = label,
    unit = unit,
    keyboardType = keyboardType,
    imeAction = imeAction,
    onTrailingIconClick = onTrailingIconClick,
    onValueChange = onValueChange,
)
