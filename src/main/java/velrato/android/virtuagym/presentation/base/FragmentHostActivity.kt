/*
 * Generic host that creates a fragment from its class name through the fragment factory and puts
 * it in the content view.
 */
package velrato.android.virtuagym.presentation.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/** Shows the fragment named in [EXTRA_FRAGMENT], with the intent's extras as its arguments. */
class FragmentHostActivity : FitnessBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment itself and adding it again would stack a duplicate. A missing extra throws
        // through the !! operator.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content,
            supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(EXTRA_FRAGMENT)!!).apply { arguments = intent.extras }).commitNow()
    }

    companion object {
        const val EXTRA_FRAGMENT = "extra_fragment"
        /**
         * Only the class name travels in the intent, so the fragment needs a constructor the
         * fragment factory can call.
         */
        fun intent(context: Context, fragment: Class<out Fragment>): Intent = Intent(context, FragmentHostActivity::class.java).putExtra(EXTRA_FRAGMENT, fragment.name)
    }
}
