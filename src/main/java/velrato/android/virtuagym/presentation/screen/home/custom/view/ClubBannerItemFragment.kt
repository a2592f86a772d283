/*
 * Shows one club banner as a text view with the banner's title. newInstance puts the banner into
 * the arguments, and onAttach reads it back after injection, so the Presenter holds it before
 * onCreateView needs the title. Clicks go to HomeCommunityClickDispatcher with this fragment and
 * code 3. The presenter also carries an analytics interactor and a deeplink handler.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.presentation.screen.deeplink.DeeplinkHandler
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.data.injection.Injector
import java.io.Serializable
import javax.inject.Inject

/** One club banner of the home screen; the banner comes in the arguments under "extra_banner". */
class ClubBannerItemFragment : Fragment() {

    @Inject
    lateinit var presenter: Presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must come first, because presenter is lateinit and is assigned by the
        // component.
        Injector.fragmentComponent(this).inject(this)
        // requireArguments throws without arguments, and the cast throws if "extra_banner" is
        // missing or not a Banner. Create the fragment through newInstance.
        presenter.item = requireArguments().getSerializable("extra_banner") as Banner
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = presenter.item.title
            setOnClickListener(HomeCommunityClickDispatcher(this@ClubBannerItemFragment, 3))
        }

    /**
     * Serializable so the banner can be stored in the arguments Bundle.
     */
    class Banner(val id: Long, val title: String, val link: String) : Serializable

    class Presenter @Inject constructor() {
        @Inject
        lateinit var analyticsInteractor: AnalyticsInteractor
        @Inject
        lateinit var deeplinkHandler: DeeplinkHandler
        lateinit var item: Banner
    }

    companion object {
        fun newInstance(banner: Banner) = ClubBannerItemFragment().apply {
            arguments = Bundle().apply { putSerializable("extra_banner", banner) }
        }
    }
}
