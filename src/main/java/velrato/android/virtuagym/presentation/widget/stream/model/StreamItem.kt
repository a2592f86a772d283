package velrato.android.virtuagym.presentation.widget.stream.model

import velrato.android.common.domain.model.socialupdate.SocialUpdate

/** An activity stream entry. */
class StreamItem(val update: SocialUpdate)
