/*
 * Injectable class with no state or methods; the injector builds it without dependencies.
 */
package velrato.android.virtuagym.domain.model.notification

import javax.inject.Inject

class NotificationMapper @Inject constructor()
