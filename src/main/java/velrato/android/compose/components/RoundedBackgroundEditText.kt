/*
 * Draws a single-line-by-default text input inside a rounded, filled box, with an optional unit
 * placeholder, a trailing label, and at most one trailing indicator chosen by state. The caller
 * owns the text through a MutableState<TextFieldValue>. The field reads that state each
 * composition and writes selection changes back to it directly when focus changes. User edits
 * leave only through onValueChange, so the caller must store them back for the text to change. A
 * tap anywhere in the box goes through the shared FocusRequester, and the resulting focus change
 * adjusts the selection.
 */
package velrato.android.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import velrato.android.compose.extensions.withContentDescription
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/**
 * When isError is true, the label is hidden, an error border is drawn, and the warning icon shows
 * unless isLoading is also true, in which case the spinner takes its place. The default
 * FocusRequester is built anew on each call, so a caller that wants to focus the field from
 * outside must pass its own.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RoundedBackgroundEditText(
    modifier: Modifier = Modifier,
    inputValue: MutableState<TextFieldValue>,
    label: String = "",
    unit: String = "",
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    isError: Boolean = false,
    isLoading: Boolean = false,
    singleLine: Boolean = true,
    onTrailingIconClick: (() -> Unit)? = null,
    textStyle: TextStyle = MaterialTheme.typography.body1,
    focusRequester: FocusRequester = FocusRequester(),
    contentPadding: PaddingValues = PaddingValues(
        start = dimensionResource(id = R.dimen.keyline1),
        end = dimensionResource(id = R.dimen.keyline1)
    ),
    verticalPadding: Dp = dimensionResource(id = R.dimen.keyline1),
    selectAllOnFocus: Boolean = true,
    decorationBox: (@Composable () -> Unit)? = null,
    onImeAction: () -> Unit = {},
    onValueChange: (TextFieldValue) -> Unit
) {
    // The controller can be null, so the Done action uses a safe call and simply skips hiding the
    // keyboard then.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Both the onValueChange lambda and the onFocusChanged lambda created in this pass capture
    // this same variable.
    var ignoreNextOnValueChange = false
    // Reading the state here ties recomposition to inputValue, and the field displays this
    // snapshot. The focus handler reads inputValue.value again when the event fires.
    val value = inputValue.value

    // We do not want to recreate these lambdas if not needed
    val actionOnDone: KeyboardActionScope.() -> Unit = remember(onImeAction, keyboardController) {
        {
            onImeAction()
            keyboardController?.hide()
        }
    }
    // Search runs the same callback as Done but leaves the keyboard visible.
    val actionOnSearch: KeyboardActionScope.() -> Unit = remember(onImeAction) {
        {
            onImeAction()
        }
    }

    // The border wraps the caller's modifier before fillMaxWidth and the background are added. It
    // therefore sits around the filled area and uses the same keyline1 corner radius.
    var modifierWithBorder = modifier
    if (isError) {
        modifierWithBorder =
            modifier.border(BorderStroke(1.dp, colorResource(id = R.color.error)), RoundedCornerShape(dimensionResource(id = R.dimen.keyline1)))
    }

    // Indication is null, so taps on the padding show no ripple. A new MutableInteractionSource is
    // created on every composition.
    Column(
        modifier = modifierWithBorder
            .fillMaxWidth()
            .background(
                color = colorResource(id = R.color.bg_screen_secondary),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.keyline1))
            )
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // This only has an effect once the requester is attached, which happens through
                // the focusRequester modifier on the field below.
                focusRequester.requestFocus()
            }
    ) {
        // Vertical padding and contentPadding stack, so with the defaults every side gets
        // keyline1.
        Row(
            modifier = Modifier
                .padding(vertical = verticalPadding)
                .padding(contentPadding)
        ) {
            // weight(1f) makes the field take whatever width is left after the label and the
            // trailing element.
            BasicTextField(
                value = value,
                onValueChange = {
                    if (ignoreNextOnValueChange) {
                        ignoreNextOnValueChange = false
                    } else {
                        onValueChange(it)
                    }
                },
                modifier = Modifier
                    .withContentDescription("labeled_edit_text")
                    .focusRequester(focusRequester)
                    .weight(1f)
                    .wrapContentWidth()
                    .onFocusChanged { focusState ->
                        val currentValue = inputValue.value
                        // Worked example: the text is "100" with the cursor at 3 and focus is
                        // gained. The selection becomes TextRange(0, 3), and the flag turns true
                        // so the echo is dropped.
                        if (focusState.isFocused
                            && selectAllOnFocus
                            && currentValue.text.isNotBlank()
                        ) {
                            // The field reacts to the programmatic selection change below with an
                            // onValueChange call; this flag swallows that one echo so callers are
                            // not notified of a change the user did not make. It is a plain local,
                            // reset on every recomposition, so it only survives within the same
                            // composition pass. A selection that already covers the whole text
                            // is written unchanged, so no echo comes and the flag stays clear.
                            ignoreNextOnValueChange = currentValue.selection != TextRange(0, currentValue.text.length)
                            inputValue.value = currentValue.copy(
                                selection = TextRange(0, currentValue.text.length)
                            )
                        } else {
                            // This branch covers focus loss, selectAllOnFocus being false, and
                            // blank text. For "100" it places the cursor at TextRange(3). This
                            // write never sets the flag.
                            inputValue.value = currentValue.copy(
                                selection = TextRange(currentValue.text.length)
                            )
                        }
                    },
                textStyle = textStyle,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = keyboardType,
                    imeAction = imeAction
                ),
                keyboardActions = KeyboardActions(
                    onDone = actionOnDone,
                    onNext = { focusManager.moveFocus(FocusDirection.Down) },
                    onSearch = actionOnSearch
                ),
                singleLine = singleLine,
                decorationBox = { innerTextField ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // This is optional leading content. The following Spacer gets its width
                        // solely from its end padding of keyline1.
                        decorationBox?.let {
                            it()
                            Spacer(
                                modifier = Modifier.padding(
                                    end = dimensionResource(id = R.dimen.keyline1),
                                )
                            )
                        }

                        Box(
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The unit acts as a placeholder drawn underneath innerTextField in
                            // the same Box. For example, "kg" shows until the first character is
                            // typed. It uses body1 but copies textStyle's alignment so it lines up
                            // with the input.
                            if (unit.isNotEmpty() && inputValue.value.text.isEmpty()) {
                                Text(
                                    text = unit,
                                    color = colorResource(id = R.color.fg_text_secondary),
                                    textAlign = textStyle.textAlign,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.body1
                                )
                            }

                            innerTextField()
                        }
                    }
                }
            )

            // The label sits right of the field and is vertically centred in the row.
            if (label.isNotEmpty() && !isError) {
                Text(
                    text = label,
                    modifier = Modifier
                        .padding(start = 2.dp)
                        .wrapContentHeight(Alignment.CenterVertically)
                        .align(Alignment.CenterVertically)
                        .wrapContentWidth(),
                    color = colorResource(id = R.color.fg_text_secondary),
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    style = MaterialTheme.typography.body1,
                )
            }

            // Only one trailing element is drawn, with priority loading, then error, then the
            // clear button.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .size(16.dp),
                    color = colorResource(id = R.color.fg_text_secondary),
                    strokeWidth = 2.dp
                )
            } else if (isError) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_warning_outline),
                    contentDescription = "error_state",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .size(16.dp),
                    tint = colorResource(id = R.color.error)
                )
            } else if (onTrailingIconClick != null) {
                // The clear action writes an empty text straight into inputValue and keeps the old
                // selection via copy, bypassing onValueChange. It then calls onTrailingIconClick.
                // It is remembered per state and callback so a new callback replaces it.
                val onTrailingIconClickFunction = remember(inputValue, onTrailingIconClick) {
                    {
                        inputValue.value = inputValue.value.copy(
                            text = ""
                        )
                        onTrailingIconClick()
                    }
                }
                // Clipping comes before clickable, so the touch ripple stays inside the 16dp
                // circle.
                Icon(
                    painter = painterResource(id = R.drawable.ic_remove_filled),
                    contentDescription = "remove_button",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .size(16.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onTrailingIconClickFunction),
                    tint = colorResource(id = R.color.medium_grey)
                )
            }
        }
    }
}

/**
 * A white background is placed behind the component so it is visible in the preview.
 */
@Preview(showBackground = true)
@Composable
private fun RoundedBackgroundEditTextPreview() {
    Box(
        modifier = Modifier
            .background(color = colorResource(id = com.brightcove.player.R.color.white))
    ) {
        // The state is remembered, so edits made in an interactive preview keep the value across
        // recompositions. It starts at "100".
        val editTextValue = remember { mutableStateOf(TextFieldValue("100")) }
        LabeledEditText(
            editTextValue,
            "kg",
            "",
            KeyboardType.Number,
            ImeAction.Done,
            null
        ) { }
    }
}
