package velrato.android.common.presentation.widget.recyclerview.pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page (pages count from 1) when the list is scrolled to within [threshold] items of
 * its end. One request at a time: the next one waits until the list has grown. [reset] starts over.
 */
class RecyclerViewPaginationHandler(
    recyclerView: RecyclerView,
    private val layoutManager: LinearLayoutManager,
    private val threshold: Int,
) {
    interface NextPageListener {
        fun onLoadNextPage(nextPageIndex: Int)
    }

    private var listener: NextPageListener? = null
    private var currentPage = 1
    private var loading = false
    private var previousTotal = 0

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger a load.
                if (dy > 0) onScrolledDown()
            }
        })
    }

    fun setListener(listener: NextPageListener) {
        this.listener = listener
    }

    fun setNextPageListener(listener: NextPageListener) = setListener(listener)

    fun reset() {
        currentPage = 1
        loading = false
        previousTotal = 0
    }

    private fun onScrolledDown() {
        val total = layoutManager.itemCount
        // The list grew since the last request, so that page has arrived and the next may be
        // requested.
        if (loading && total > previousTotal) {
            loading = false
            previousTotal = total
        }
        // Example: with threshold 5 and 20 items, last visible position 15 triggers a load (15 + 5
        // >= 20).
        if (!loading && total > 0 && layoutManager.findLastVisibleItemPosition() + threshold >= total) {
            loading = true
            previousTotal = total
            // The first request is for page 2, since page 1 counts as already loaded.
            currentPage++
            listener?.onLoadNextPage(currentPage)
        }
    }
}
