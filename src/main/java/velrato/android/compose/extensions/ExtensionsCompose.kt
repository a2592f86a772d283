package velrato.android.compose.extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.accompanist.pager.PagerState
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

// Draws a rounded, blurred shadow behind the content using the framework paint's shadow layer
private fun Modifier.shadow(
    shadowColor: Color,
    alpha: Float,
    shadowRadius: Dp,
    borderRadius: Dp,
    offsetX: Dp,
    offsetY: Dp,
): Modifier = drawBehind {
    val shadowColorArgb = shadowColor.copy(alpha = alpha).toArgb()
    val transparentColor = shadowColor.copy(alpha = 0f).toArgb()
    drawIntoCanvas { canvas ->
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        // The fill is fully transparent so only the shadow layer shows, not the rectangle itself.
        frameworkPaint.color = transparentColor
        // The shadow layer takes pixel values, so the Dp arguments are converted with the current
        // density here.
        frameworkPaint.setShadowLayer(shadowRadius.toPx(), offsetX.toPx(), offsetY.toPx(), shadowColorArgb)
        canvas.drawRoundRect(
            0f,
            0f,
            size.width,
            size.height,
            borderRadius.toPx(),
            borderRadius.toPx(),
            paint
        )
    }
}

fun Modifier.Companion.cardShadow(): Modifier =
    shadow(
        shadowColor = Color.Black,
        alpha = 0.08f,
        shadowRadius = 16.dp,
        borderRadius = 8.dp,
        offsetX = 0.dp,
        offsetY = 0.dp,
    )

fun Modifier.roundedCorners(): Modifier {
    return this.composed {
        // dimensionResource needs a composition, which is why the clip is built inside composed.
        Modifier.clip(RoundedCornerShape(dimensionResource(R.dimen.items_corner_radius)))
    }
}

fun Modifier.withContentDescription(description: String): Modifier = semantics(mergeDescendants = false) { contentDescription = description }

@Composable
fun OnLifecycleEvent(
    event: Lifecycle.Event = Lifecycle.Event.ON_ANY,
    action: (Lifecycle.Event) -> Unit
) {
    // Safely update the current `action` when a new one is provided
    val currentAction by rememberUpdatedState(action)
    // Safely update the current `lifecycleOwner` when a new one is provided
    val currentLifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)

    // If the `lifecycleOwner` changes, dispose and reset the effect
    val lifecycleOwner = currentLifecycleOwner
    DisposableEffect(lifecycleOwner) {
        // Reads the lifecycle when the effect starts; a new owner re-keys the effect and moves the
        // observer.
        val lifecycle = currentLifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { _, lifecycleEvent ->
            if (event == Lifecycle.Event.ON_ANY || lifecycleEvent == event) {
                currentAction(lifecycleEvent)
            }
        }
        lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps the lifecycle from holding this composable's
        // action after it leaves.
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Reverse scrolling listener.
 *
 * The receiving list state must have reverseLayout = true.
 *
 * @param threshold the number of items, relative to the bottom, to trigger the reached event
 * @param onBottomReachedAction invoked when the bottom is reached
 */
@Composable
fun LazyListState.OnScrollToBottom(
    threshold: Int = 0,
    onBottomReachedAction: () -> Unit
) {
    val bottomReached = remember {
        derivedStateOf {
            layoutInfo.visibleItemsInfo.lastOrNull()?.let {
                // With reverseLayout the last visible item, the highest index, is at the top edge,
                // nearest the oldest end. Example: 50 items, threshold 5, fires once index 45 or
                // more is visible; threshold 0 is raised to 1, needing index 49.
                it.index >= layoutInfo.totalItemsCount - max(1, threshold)
            } ?: false
        }
    }
    val totalItemsCount = layoutInfo.totalItemsCount
    // Keying on totalItemsCount restarts collection when items load, so the action fires again if
    // the end is still in view after a page is added.
    LaunchedEffect(bottomReached, totalItemsCount) {
        snapshotFlow {
            bottomReached.value
        }.collectLatest { reached ->
            if (reached) onBottomReachedAction.invoke()
        }
    }
}

fun Modifier.clickableWithClickGuard(interval: Long = 0, action: () -> Unit): Modifier = composed {
    // Remembered per composed call site, so each element using this modifier keeps its own last
    // click time.
    var lastClickTime: Long by remember { mutableStateOf(0L) }
    clickable {
        val now = System.currentTimeMillis()
        // With the default interval 0 every click passes. The first click always passes because
        // lastClickTime starts at 0.
        if (now - lastClickTime >= interval) {
            lastClickTime = now
            action.invoke()
        }
    }
}

fun PagerState.goOnePageBack(coroutineScope: CoroutineScope) {
    coroutineScope.launch {
        // Clamped at 0 so going back from the first page stays on it.
        val newPage = max(0, currentPage - 1)
        animateScrollToPage(newPage, pageOffset = 0f)
    }
}

fun PagerState.goOnePageForward(coroutineScope: CoroutineScope) {
    coroutineScope.launch {
        // Clamped to the last page; with pageCount 0 this gives -1.
        val newPage = min(currentPage + 1, pageCount - 1)
        animateScrollToPage(newPage, pageOffset = 0f)
    }
}
