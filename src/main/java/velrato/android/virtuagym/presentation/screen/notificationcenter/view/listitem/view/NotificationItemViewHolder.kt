/*
 * Binds a notification to a text row and passes row clicks to the shared dispatcher as action 9
 * with this holder as owner. The injected presenter is the shared state between holder and click
 * handling. init gives it the holder, and bind gives it the current notification, together with a
 * notification mapper, a deeplink handler and a subscription container. A recycled holder keeps
 * its presenter, so the item is replaced on every bind.
 */
package velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view

import android.graphics.Typeface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.deeplink.DeeplinkHandler
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.notification.NotificationMapper
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

/** A notification row; unread ones are bold until clicked. */
class NotificationItemViewHolder(itemView: TextView) : RecyclerView.ViewHolder(itemView) {

    /**
     * Injected in init through the row view's component, and used by bind and by click handling.
     */
    @Inject
    lateinit var presenter: Presenter

    init {
        Injector.getViewComponent(itemView).inject(this)
        // This back reference lets the presenter reach the holder, for example to call showAsRead.
        presenter.view = this
        itemView.setOnClickListener(HomeCommunityClickDispatcher(this, 9))
    }

    /**
     * The item is stored before the text changes, so a click after recycling acts on the
     * notification now shown.
     */
    fun bind(notification: Notification) {
        presenter.item = notification
        val textView = itemView as TextView
        textView.text = notification.title
        // Unread rows are bold and read rows normal. Both states are set on each bind, because a
        // recycled view may still carry the other style.
        textView.setTypeface(null, if (notification.isRead) Typeface.NORMAL else Typeface.BOLD)
    }

    /**
     * Changes only the style. The isRead flag of the Notification stays as it was.
     */
    fun showAsRead() = (itemView as TextView).setTypeface(null, Typeface.NORMAL)

    /**
     * The three flags are mutable, so the same object can be marked read, seen or dirty without
     * making a new one.
     */
    class Notification(val id: Long, val title: String, val deeplink: String, var isRead: Boolean, var isSeen: Boolean, var isDirty: Boolean)

    class Presenter @Inject constructor() {
        @Inject
        lateinit var notificationDataMapper: NotificationMapper
        @Inject
        lateinit var deeplinkHandler: DeeplinkHandler
        // Holds the presenter's subscriptions for the holder's lifetime.
        val subscriptionHandler = CompositeSubscription()
        // Assigned in the holder's init.
        lateinit var view: NotificationItemViewHolder
        // Assigned in bind, so reading it before the first bind throws
        // UninitializedPropertyAccessException.
        lateinit var item: Notification
    }
}
