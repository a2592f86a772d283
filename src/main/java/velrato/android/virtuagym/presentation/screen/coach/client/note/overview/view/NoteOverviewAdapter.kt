/*
 * Shows note items as rows of a RecyclerView list. ListAdapter uses NoteOverviewItemDiffCallback
 * to decide which rows change. Every row uses the view_holder_member_note layout. Each ViewHolder
 * injects its own image loader, user details and date formatter when it is created. bind then
 * fills the avatar, name, category, text and time, and wires the row click back to the listener.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view

import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.extensions.UIExtensionsUtils
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageLoaderBuilder
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

class NoteOverviewAdapter(val itemClickListener: OnNoteOverviewItemClickedListener) : ListAdapter<NoteOverViewNoteItem, RecyclerView.ViewHolder>(NoteOverviewItemDiffCallback()) {

    /**
     * Receives the whole item of the tapped row, not its position.
     */
    interface OnNoteOverviewItemClickedListener {
        fun onNoteItemClicked(item: NoteOverViewNoteItem)
    }

    /**
     * viewType is ignored, since every note uses the same row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowView = UIExtensionsUtils.inflate(parent, R.layout.view_holder_member_note, false)
        return ViewHolder(rowView)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates this ViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(getItem(position), itemClickListener)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @Inject
        lateinit var imageLoader: ImageLoader

        @Inject
        lateinit var userDetails: UserDetails

        @Inject
        lateinit var dateFormatter: DateFormatter

        companion object {
            const val NO_VALUE = 0
        }

        /**
         * Injection runs once per holder at creation, so the lateinit fields are set before any
         * bind.
         */
        init {
            Injector.getViewComponent(itemView).inject(this)
        }

        /**
         * Sets every view on each call, so a recycled row keeps nothing from the item it showed
         * before.
         */
        fun bind(item: NoteOverViewNoteItem, clickListener: OnNoteOverviewItemClickedListener) {
            var imageUrl: String? = item.imageUrl
            // A null or empty image URL falls back to the avatar URL from UserDetails.
            if (imageUrl == null || imageUrl.isEmpty()) {
                // Reading the injected property fails fast when it has not been injected.
                userDetails
                imageUrl = UserDetails.getAvatarUrl()
            }
            // Loads the NOTE_THUMB_220_220 variant, cropped to a circle.
            val builder: ImageLoaderBuilder = imageLoader.load(imageUrl, ImageQualityPath.NOTE_THUMB_220_220)
            builder.circleCrop()
            val profileImage: RoundedImageView = itemView.findViewById(R.id.user_profileimg)
            builder.into(profileImage)

            itemView.findViewById<TextView>(R.id.username).text = item.userName

            val type = item.type
            // Starts empty so a recycled row whose new item has no type shows a blank category.
            var category = ""

            if(type != null) {
                category = itemView.resources.getString(type.nameResId)
            }

            itemView.findViewById<TextView>(R.id.category).text = category

            itemView.findViewById<TextView>(R.id.main_text).text = item.text

            val time = itemView.findViewById<TextView>(R.id.time)

            dateFormatter
            val timestamp: Timestamp = item.timestamp
            var timeString: String

            // A note from today shows only an abbreviated formatted time. An older one shows a
            // relative span at day resolution, then ", ", then its _TIME format; a note from two
            // days back gives that day text followed by its time.
            if (timestamp.isToday()) {
                timeString = DateFormatter.formatWithFlags(DateUtils.FORMAT_ABBREV_ALL, timestamp)
            } else {
                val relativeTime = DateUtils.getRelativeTimeSpanString(timestamp.toMillis(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_WEEKDAY).toString()
                timeString = relativeTime + ", " + DateFormatter.format(DateFormatter.DateFormat._TIME, timestamp)
            }

            time.text = timeString

            // The lambda captures this item, and rebinding replaces it, so a tap always reports
            // the row's current note.
            itemView.setOnClickListener { clickListener.onNoteItemClicked(item) }
        }

    }
}
