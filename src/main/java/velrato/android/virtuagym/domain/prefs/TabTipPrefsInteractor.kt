/*
 * Injectable class with no members; the injector builds it without dependencies.
 */
package velrato.android.virtuagym.domain.prefs

import javax.inject.Inject

class TabTipPrefsInteractor @Inject constructor()
