// Stands in for the kotlin-android-extensions synthetic view properties of layout activity_club_member_credit_detail.
package kotlinx.android.synthetic.main.activity_club_member_credit_detail

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import velrato.android.virtuagym.presentation.screen.coach.credit.view.ClubMemberCreditDetailActivity

/**
 * Each getter calls findViewById on every read and throws NullPointerException through !! when the
 * id is missing; the kotlin-android-extensions properties cache the view in the activity and give
 * null instead.
 */
val ClubMemberCreditDetailActivity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val ClubMemberCreditDetailActivity.decrease_button: View get() = findViewById<View>(R.id.decrease_button)!!
val ClubMemberCreditDetailActivity.increase_button: View get() = findViewById<View>(R.id.increase_button)!!
val ClubMemberCreditDetailActivity.notes: EditText get() = findViewById<EditText>(R.id.notes)!!
val ClubMemberCreditDetailActivity.valid_until: EditText get() = findViewById<EditText>(R.id.valid_until)!!
val ClubMemberCreditDetailActivity.list: RecyclerView get() = findViewById<RecyclerView>(R.id.list)!!
val ClubMemberCreditDetailActivity.top_part: View get() = findViewById<View>(R.id.top_part)!!
val ClubMemberCreditDetailActivity.root: View get() = findViewById<View>(R.id.root)!!
val ClubMemberCreditDetailActivity.indicator_down: View get() = findViewById<View>(R.id.indicator_down)!!
val ClubMemberCreditDetailActivity.indicator_up: View get() = findViewById<View>(R.id.indicator_up)!!
val ClubMemberCreditDetailActivity.constraint_layout: View get() = findViewById<View>(R.id.constraint_layout)!!
val ClubMemberCreditDetailActivity.message: TextView get() = findViewById<TextView>(R.id.message)!!
val ClubMemberCreditDetailActivity.loader: View get() = findViewById<View>(R.id.loader)!!
val ClubMemberCreditDetailActivity.amount_info: TextView get() = findViewById<TextView>(R.id.amount_info)!!
val ClubMemberCreditDetailActivity.amount: TextView get() = findViewById<TextView>(R.id.amount)!!
val ClubMemberCreditDetailActivity.notes_container: View get() = findViewById<View>(R.id.notes_container)!!
val ClubMemberCreditDetailActivity.valid_until_container: View get() = findViewById<View>(R.id.valid_until_container)!!
val ClubMemberCreditDetailActivity.card_content_limited: View get() = findViewById<View>(R.id.card_content_limited)!!
val ClubMemberCreditDetailActivity.card_content_unlimited: View get() = findViewById<View>(R.id.card_content_unlimited)!!
