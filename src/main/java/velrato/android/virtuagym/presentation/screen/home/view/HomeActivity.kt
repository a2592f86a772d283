package velrato.android.virtuagym.presentation.screen.home.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenFragment
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.home_container, CustomHomeScreenFragment())
                .commitNow()
        }
    }
}
