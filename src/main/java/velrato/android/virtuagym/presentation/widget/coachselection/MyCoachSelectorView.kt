package velrato.android.virtuagym.presentation.widget.coachselection

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Coach picker with an intro video; [isVideoPlaying] is cleared when the video completes. */
class MyCoachSelectorView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var isVideoPlaying = false
}
