package velrato.android.common.domain.sync.task.club

import org.json.JSONArray
import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.data.api.JsonApi
import velrato.android.common.domain.UserDetails
import velrato.android.virtuagym.presentation.screen.home.custom.view.ClubBannerItemFragment

import javax.inject.Inject

/** Downloads the club's home screen banners and keeps them for the banner card. */
class ClubBannerSyncTask @Inject constructor() {

    /**
     * Every banner needs id, title and link. A missing key makes getLong or getString throw, which
     * fails the whole download.
     */
    fun run(): Single<Int> = JsonApi.call("GET", "club/" + UserDetails().getCurrentOrDefaultClubId() + "/banner")
        .map { (it as JSONArray).let { a ->
            List(a.length()) { i -> a.getJSONObject(i).run { ClubBannerItemFragment.Banner(getLong("id"), getString("title"), getString("link")) } }
        } }.map(ActivityMappingFunc(this, 13)).map { it as Int }

    companion object {
        /** The banners shown on the home screen, in server order. */
        val banners = mutableListOf<Any>()

        /** Replaces the kept banners with [list]; returns how many there are. */
        fun saveBanners(task: ClubBannerSyncTask, list: List<*>): Int = synchronized(banners) {
            // Clearing and refilling under one lock means readers that also lock on banners never
            // see a half-filled list. Null entries are dropped.
            banners.clear()
            banners.addAll(list.filterNotNull())
            banners.size
        }
    }
}
