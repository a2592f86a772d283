package velrato.android.ui.activity.presentation.screen.training.gpsmap.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.internal.b
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.internal.a_2
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import rx.subjects.PublishSubject

/** Map area of a GPS training; map taps are published on [mapClicks]. */
class GpsPathMapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        map.setOnMapClickListener(b(0))
        map.setOnMarkerClickListener(a_2())
    }
    companion object {
        val mapClicks: PublishSubject<LatLng> = PublishSubject.create()

        fun handleMapClick(point: LatLng) {
            mapClicks.onNext(point)
        }
    }
}
