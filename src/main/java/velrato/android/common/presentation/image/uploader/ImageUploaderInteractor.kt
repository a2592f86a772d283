package velrato.android.common.presentation.image.uploader

import javax.inject.Inject

class ImageUploaderInteractor @Inject constructor()
