// Stands in for the kotlin-android-extensions synthetic view properties of layout activity_challenge_overview.
package kotlinx.android.synthetic.main.activity_challenge_overview

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.common.presentation.widget.search.FixedSearchBar
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity

/**
 * These getters repeat the lookup on each use and fail at once through !!, where the plugin's
 * cached synthetic property would give null.
 */
val ChallengeOverviewActivity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val ChallengeOverviewActivity.search_bar: FixedSearchBar get() = findViewById<FixedSearchBar>(R.id.search_bar)!!
val ChallengeOverviewActivity.grid: RecyclerView get() = findViewById<RecyclerView>(R.id.grid)!!
val ChallengeOverviewActivity.swipe_refresh: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
val ChallengeOverviewActivity.loader: View get() = findViewById<View>(R.id.loader)!!
val ChallengeOverviewActivity.no_content: NoContentView get() = findViewById<NoContentView>(R.id.no_content)!!
