package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

/** The home screen: the club switch header and the home cards (the challenge card among them). */
class CustomHomeScreenFragment : Fragment() {

    @Inject
    lateinit var presenter: Presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_custom_home_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.home_club_switch).setOnClickListener(HomeCommunityClickDispatcher(this, 4))
    }

    class Presenter @Inject constructor() {
        @Inject
        lateinit var navigator: Navigator
    }
}
