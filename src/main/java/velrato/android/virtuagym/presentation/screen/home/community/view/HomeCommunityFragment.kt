package velrato.android.virtuagym.presentation.screen.home.community.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.presentation.screen.composepost.view.ComposePostActivity

class HomeCommunityFragment : Fragment() {

    val presenter = Presenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(requireContext()).apply {
            text = "Write a post"
            setOnClickListener(HomeCommunityClickDispatcher(this@HomeCommunityFragment, 0))
        }

    class Presenter(private val fragment: Fragment) {
        fun onActionButtonClicked() = fragment.startActivity(Intent(fragment.requireContext(), ComposePostActivity::class.java))
    }
}
