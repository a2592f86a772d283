// Stands in for the kotlin-android-extensions synthetic view properties of layout widget_club_member_product_card.
package kotlinx.android.synthetic.main.widget_club_member_product_card

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import velrato.android.virtuagym.presentation.widget.card.coach.product.ClubMemberProductCard

/**
 * Forced with !!, so a missing id throws here, where the synthetic plugin's property gives null.
 */
val ClubMemberProductCard.list: RecyclerView get() = findViewById<RecyclerView>(R.id.list)!!
val ClubMemberProductCard.pro_account: View get() = findViewById<View>(R.id.pro_account)!!
val ClubMemberProductCard.pro_account_status: TextView get() = findViewById<TextView>(R.id.pro_account_status)!!
val ClubMemberProductCard.constraint_layout: ViewGroup get() = findViewById<ViewGroup>(R.id.constraint_layout)!!
val ClubMemberProductCard.error: View get() = findViewById<View>(R.id.error)!!
val ClubMemberProductCard.loader: View get() = findViewById<View>(R.id.loader)!!
