package androidx.appcompat.widget

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

// The app's outlined Runnable (an R8-synthesized class placed in this package); kind selects the body.
class c_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // ChallengeDetailActivity.initTabs: one titled tab per page, kept in step with the pager.
            28 -> {
                val activity = target as ChallengeDetailActivity
                val tabLayout = activity.findViewById<TabLayout>(R.id.tab_layout)
                val pager = activity.findViewById<ViewPager>(R.id.pager)
                val tabCount = if (activity.challenge?.isPersonal == true) 2 else 3
                tabLayout.removeAllTabs()
                for (i in 0 until tabCount) {
                    tabLayout.addTab(tabLayout.newTab().setText(ChallengeDetailActivity.tabTitleResIds[i]), i == pager.currentItem)
                }
                tabLayout.clearOnTabSelectedListeners()
                tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(pager))
                pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
            }
        }
    }
}
