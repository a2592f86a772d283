/*
 * Lists body metrics, either the single metric passed in the arguments or four default keys. Above
 * the list it shows a weight button that goes to the shared dispatcher as action 11. Each row's
 * holder gets this fragment as listener and its key as item, so a row click arrives in
 * onItemClicked. The presenter then starts a FragmentHostActivity for this fragment class with the
 * key as EXTRA_METRIC.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.virtuagym.presentation.base.FragmentHostActivity
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.list.BodyCompositionListViewHolder

/** The body metrics (or only [EXTRA_METRIC]); a tap opens that metric. */
class BodyCompositionFragment : Fragment(), BodyCompositionListViewHolder.Listener {

    /**
     * Created with the fragment object. It keeps the fragment for context and for starting
     * activities.
     */
    val presenter = Presenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This is null when there are no arguments or no metric key in them.
        val metric = arguments?.getString(EXTRA_METRIC)
        // listOfNotNull turns the nullable metric into a list of zero or one element, and ifEmpty
        // swaps an empty list for the defaults. So metric "fat" gives ["fat"], and null gives the
        // four keys. The bind lambda sets holder.item, which the click later delivers.
        val metrics = SimpleListAdapter(listOfNotNull(metric).ifEmpty { listOf("fat", "muscle", "water", "bmi") }, { BodyCompositionListViewHolder(SimpleListAdapter.row(it), this) }) { holder, key ->
            holder.item = key
            (holder.itemView as TextView).text = key
        }
        // A vertical layout with the button first and the list below it.
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                text = "weight"
                // The fragment is the owner here, not the button.
                setOnClickListener(HomeCommunityClickDispatcher(this@BodyCompositionFragment, 11))
            })
            addView(SimpleListAdapter.list(context, metrics))
        }
    }

    /**
     * Items are always metric key strings bound above, so the cast holds for rows from this
     * fragment.
     */
    override fun onItemClicked(item: Any) = presenter.openBodyMetric(item as String)

    class Presenter(private val fragment: Fragment) {
        /** Opens the body composition narrowed to the metric [key] (e.g. "weight"). */
        fun openBodyMetric(key: String) = fragment.startActivity(
            FragmentHostActivity.intent(fragment.requireContext(), BodyCompositionFragment::class.java).putExtra(EXTRA_METRIC, key))
    }

    companion object {
        /**
         * The intent extra key and the argument key read in onCreateView.
         */
        const val EXTRA_METRIC = "extra_body_metric"
    }
}
