/*
 * Checks whether the app currently holds a permission, using the application context; it never
 * requests one.
 */
package velrato.android.common.presentation.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import velrato.android.common.VelratoAppBase
import javax.inject.Inject

class PermissionChecker @Inject constructor() {
    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(VelratoAppBase.context, permission) == PackageManager.PERMISSION_GRANTED
}
