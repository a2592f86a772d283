package velrato.android.virtuagym.presentation.screen.composepost.view

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity

/** Writes a post; extras "extra_type" (a [Type]), "extra_id" and "extra_name" say where it goes. */
class ComposePostActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is null when "extra_name" is missing.
        title = intent.getStringExtra("extra_name")
        setContentView(EditText(this))
    }

    /**
     * GROUP is the only target kind.
     */
    enum class Type { GROUP }
}
