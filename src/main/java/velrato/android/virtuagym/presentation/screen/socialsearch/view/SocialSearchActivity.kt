package velrato.android.virtuagym.presentation.screen.socialsearch.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

class SocialSearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_search)
        findViewById<View>(R.id.search_open).setOnClickListener(HomeCommunityClickDispatcher(this, 19))
    }
}
