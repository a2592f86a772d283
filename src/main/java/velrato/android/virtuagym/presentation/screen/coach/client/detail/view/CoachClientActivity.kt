/*
 * Hosts the client's coaching and notes fragments inside the activity_coach_client layout and lets
 * the coach upload a picture for the client. The picture button opens a GET_CONTENT picker for
 * images. onActivityResult reads the chosen file fully into memory and passes the bytes to
 * MemberPictureInteractor.uploadPicture. A toast then reports whether the picture was stored.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import velrato.android.common.extensions.applySchedulers
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.CoachClientCoachingFragment
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewFragment
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** The coach's screen of the selected client (as CoachClientRepository reads it): picture upload, products card, coaching tab and notes. */
class CoachClientActivity : FitnessBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_client)
        // Only on a fresh start; after recreation the fragment manager restores both fragments,
        // and replacing them would swap in new instances and drop their state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.client_coaching_container, CoachClientCoachingFragment())
                .replace(R.id.client_notes_container, NoteOverviewFragment())
                .commitNow()
        }
        findViewById<View>(R.id.client_picture_button).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Ignores other request codes, a cancelled pick and a result that carries no URI.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || uri == null) return
        val image = contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // An upload error goes through the same path as an upload that reports false, so both show
        // the failure toast.
        fun done(saved: Boolean) = Toast.makeText(this, if (saved) R.string.coach_client_picture_saved else R.string.coach_client_picture_failed, Toast.LENGTH_SHORT).show()
        Injector.obtain(this).memberPictureInteractor().uploadPicture(image).applySchedulers().subscribe(::done) { done(false) }
    }

    companion object {
        const val REQUEST_PICTURE = 1
    }
}
