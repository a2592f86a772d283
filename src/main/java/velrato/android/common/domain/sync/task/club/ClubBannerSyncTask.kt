package velrato.android.common.domain.sync.task.club

import javax.inject.Inject

/** Downloads the club's home screen banners and keeps them for the banner card. */
class ClubBannerSyncTask @Inject constructor() {

    companion object {
        /** The banners shown on the home screen, in server order. */
        val banners = mutableListOf<Any>()

        /** Replaces the kept banners with [list]; returns how many there are. */
        fun saveBanners(task: ClubBannerSyncTask, list: List<*>): Int = synchronized(banners) {
            banners.clear()
            banners.addAll(list.filterNotNull())
            banners.size
        }
    }
}
