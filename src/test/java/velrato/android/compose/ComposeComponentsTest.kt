package velrato.android.compose

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.ProgressBarRangeInfo.Companion.Indeterminate
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.text.input.*
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.google.accompanist.pager.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import velrato.android.compose.components.*
import velrato.android.compose.extensions.*
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComposeComponentsTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val calls = mutableListOf<String>()
    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    @Test
    fun components() {
        val value = mutableStateOf(TextFieldValue("100"))
        rule.setContent {
            Column {
                CustomTopAppBar(R.string.remove_item, "sub", uppercase = true) { calls += "nav" }
                CustomTopAppBar(R.string.today, navigationIconResId = null, centerAligned = true) {}
                CustomTopAppBar(subtitle = "lost") {}
                EmptyStateView(R.string.other, enabled = true) { calls += "empty" }
                EmptyStateView(R.string.personal) { calls += "disabled" }
                RoundedBackgroundEditText(inputValue = value, label = "kg", imeAction = ImeAction.Done,
                    onTrailingIconClick = { calls += "clear" + value.value.text }, onImeAction = { calls += "ime" }) { value.value = it }
                RoundedBackgroundEditText(inputValue = mutableStateOf(TextFieldValue()), label = "lbs", isError = true) {}
                RoundedBackgroundEditText(inputValue = mutableStateOf(TextFieldValue()), isLoading = true) {}
            }
            BrandAwareAlertDialog(R.string.remove_item, { calls += "ok" }, { Text("body") },
                onLeftButtonClicked = { calls += "left" }, onDismissRequest = { calls += "dismiss" })
            BrandAwareAlertDialog(null, {}, { Text("no left") }, rightButtonTextResId = R.string.tomorrow, hideLeftButton = true)
        }
        listOf("REMOVE ITEM", "sub", "Today", "kg", "Remove item", "Tomorrow").forEach { rule.onNodeWithText(it).assertExists() }
        listOf("lost", "lbs").forEach { rule.onNodeWithText(it).assertDoesNotExist() }
        rule.onNode(hasProgressBarRangeInfo(Indeterminate)).assertExists()
        rule.onNodeWithContentDescription("error_state").assertExists()
        rule.onAllNodesWithContentDescription("top_left_action").assertCountEquals(2)[0].performClick()
        listOf("Other", "Personal", "OK").forEach { click(it) }
        rule.onAllNodesWithContentDescription("labeled_edit_text")[0].performImeAction()
        rule.onAllNodesWithContentDescription("remove_button").assertCountEquals(1)[0].performClick()
        rule.onAllNodesWithText("Cancel").assertCountEquals(1)[0].performClick()
        rule.onNodeWithText("body").assertDoesNotExist()
        rule.onNodeWithText("no left").assertExists()
        assertEquals(listOf("nav", "empty", "ok", "ime", "clear", "left", "dismiss"), calls)
    }

    @Test
    fun extensions() {
        val list = LazyListState()
        lateinit var scope: CoroutineScope
        lateinit var pager: PagerState
        rule.setContent {
            scope = rememberCoroutineScope()
            pager = rememberPagerState()
            Column(Modifier.cardShadow().roundedCorners()) {
                Text("guard", Modifier.clickableWithClickGuard(1000) { calls += "click" })
                OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) { calls += it.name }
                list.OnScrollToBottom(5) { calls += "bottom" }
                LazyColumn(Modifier.size(100.dp), list, reverseLayout = true) { items(50) { Text("$it", Modifier.size(20.dp)) } }
                HorizontalPager(3, Modifier.size(20.dp), pager) { Text("page $it") }
                Text("current ${pager.currentPage}")
            }
        }
        click("guard").performClick()
        Thread.sleep(1000)
        click("guard")
        rule.runOnIdle { rule.activity.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) } }
        for (i in 44..45) rule.runOnIdle { calls += "$i"; scope.launch { list.scrollToItem(i) } }
        rule.runOnIdle { pager.goOnePageBack(scope) }
        rule.onNodeWithText("current 0").assertExists()
        repeat(3) { rule.runOnIdle { pager.goOnePageForward(scope) } }
        rule.onNodeWithText("current 2").assertExists()
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        assertEquals(listOf("click", "click", "44", "45", "bottom", "ON_PAUSE"), calls)
    }
}
