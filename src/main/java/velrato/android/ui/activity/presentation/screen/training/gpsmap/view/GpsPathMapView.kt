/*
 * A frame that receives the Google map once it is ready and registers map and marker click
 * listeners on it. Points passed to handleMapClick are published on the shared mapClicks subject.
 */
package velrato.android.ui.activity.presentation.screen.training.gpsmap.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.internal.SharedCallbacks
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.internal.SharedHelpers
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import rx.subjects.PublishSubject

/** Map area of a GPS training; map taps are published on [mapClicks]. */
class GpsPathMapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        map.setOnMapClickListener(SharedCallbacks(0))
        map.setOnMarkerClickListener(SharedHelpers())
    }
    companion object {
        /**
         * Lives in the companion, so every instance and every subscriber share one stream.
         * Subscribers only get points published after they subscribe.
         */
        val mapClicks: PublishSubject<LatLng> = PublishSubject.create()

        fun handleMapClick(point: LatLng) {
            mapClicks.onNext(point)
        }
    }
}
