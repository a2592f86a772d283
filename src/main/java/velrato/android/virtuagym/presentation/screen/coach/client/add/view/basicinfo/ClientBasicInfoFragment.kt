package velrato.android.virtuagym.presentation.screen.coach.client.add.view.basicinfo

import androidx.fragment.app.Fragment

/** First step of adding a client. */
class ClientBasicInfoFragment : Fragment() {

    val presenter = Presenter()

    class Presenter {
        fun onNextClicked(): Unit = TODO("see the issue on adding coach clients")
    }
}
