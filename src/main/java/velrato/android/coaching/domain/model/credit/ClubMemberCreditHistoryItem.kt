package velrato.android.coaching.domain.model.credit

import velrato.android.common.data.unit.Timestamp

// amount is negative when credits were used, positive when added.
class ClubMemberCreditHistoryItem(val id: Long, val description: String, val amount: Int, val timestamp: Timestamp)
