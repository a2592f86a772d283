package velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import javax.inject.Inject

/** The coach's account header; a click asks for the profile picker through [ProfilePickerBus]. */
class CoachUserProfileCard(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    @Inject
    lateinit var presenter: Presenter

    init {
        // Injection runs in init, so [presenter] is set once the constructor returns. Reading it
        // before injection throws, because it is lateinit.
        Injector.getViewComponent(this).inject(this)
        setOnClickListener(HomeCommunityClickDispatcher(this, 29))
    }

    /**
     * Only field injection fills this class. The constructor takes nothing, so [profilePickerBus]
     * is unset until the injector runs.
     */
    class Presenter @Inject constructor() {
        @Inject
        lateinit var profilePickerBus: ProfilePickerBus
    }
}
