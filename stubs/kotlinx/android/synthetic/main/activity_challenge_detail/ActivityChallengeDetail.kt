// Stands in for the kotlin-android-extensions synthetic view properties of layout activity_challenge_detail.
package kotlinx.android.synthetic.main.activity_challenge_detail

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity

/**
 * Each access runs findViewById again and throws if the view is missing, unlike
 * kotlin-android-extensions, which caches views per activity and yields null for an absent ID.
 */
val ChallengeDetailActivity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val ChallengeDetailActivity.swipe_refresh: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
val ChallengeDetailActivity.pager: ViewPager get() = findViewById<ViewPager>(R.id.pager)!!
val ChallengeDetailActivity.join_challenge_button: View get() = findViewById<View>(R.id.join_challenge_button)!!
val ChallengeDetailActivity.collapsing_toolbar: CollapsingToolbarLayout get() = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!
val ChallengeDetailActivity.tab_layout: TabLayout get() = findViewById<TabLayout>(R.id.tab_layout)!!
val ChallengeDetailActivity.appbar: AppBarLayout get() = findViewById<AppBarLayout>(R.id.appbar)!!
val ChallengeDetailActivity.cover_image: ImageView get() = findViewById<ImageView>(R.id.cover_image)!!
val ChallengeDetailActivity.picture_overlay: View get() = findViewById<View>(R.id.picture_overlay)!!
val ChallengeDetailActivity.progress_loader: View get() = findViewById<View>(R.id.progress_loader)!!
val ChallengeDetailActivity.pro_icon: View get() = findViewById<View>(R.id.pro_icon)!!
val ChallengeDetailActivity.toolbar_title: TextView get() = findViewById<TextView>(R.id.toolbar_title)!!
val ChallengeDetailActivity.image_title: TextView get() = findViewById<TextView>(R.id.image_title)!!
val ChallengeDetailActivity.time_remaining: TextView get() = findViewById<TextView>(R.id.time_remaining)!!
val ChallengeDetailActivity.challenge_progress_bar: ProgressBar get() = findViewById<ProgressBar>(R.id.challenge_progress_bar)!!
val ChallengeDetailActivity.challenge_progress_value: TextView get() = findViewById<TextView>(R.id.challenge_progress_value)!!
val ChallengeDetailActivity.challenge_progress_perc: TextView get() = findViewById<TextView>(R.id.challenge_progress_perc)!!
val ChallengeDetailActivity.header_container: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.header_container)!!
