/*
 * Reads every row of the notification table whose viewed column equals 0 and returns the mapped
 * result as an Rx Single. The query is built and run inside a static companion function, so
 * callers need no repository instance.
 */
package velrato.android.virtuagym.domain.db.notification

import com.google.android.material.internal.SharedHelpers
import velrato.android.common.data.db.Repository
import velrato.android.virtuagym.domain.model.notification.NotificationMapper
import javax.inject.Inject
import mapping.CursorMappingFunction
import rx.Single

class NotificationRepository @Inject constructor() : Repository<Any>() {
    @Inject
    lateinit var notificationMapper: NotificationMapper

    companion object {
        /**
         * The Single is typed with a star, so callers must cast whatever CursorMappingFunction
         * produces.
         */
        @JvmStatic
        fun getUnviewedNotifications(): Single<*> {
            val queryBuilder = SharedHelpers.createQueryBuilder()
            queryBuilder.from("notification")
            queryBuilder.where("viewed")
            queryBuilder.isEqualTo(0)
            return SharedHelpers.selectDatabase(queryBuilder.build()).map(CursorMappingFunction(3))

        }
    }
}
