/*
 * Stores check-in barcodes in VelratoAppBase.prefs under KEY as one JSON array of name and value
 * objects. readBarcodes parses that array and saveBarcodes overwrites all of it.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter

import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc

import org.json.JSONArray
import org.json.JSONObject
import velrato.android.common.VelratoAppBase
import javax.inject.Inject

/** The member's club check-in barcodes, stored on the device; [barcodes] caches the last read. */
class CheckInBarcodeGetInteractor @Inject constructor() {

    data class Barcode(val name: String, val value: String)

    /**
     * Only saveBarcodes assigns this, to the list it has just written.
     */
    var barcodes: List<*> = emptyList<Barcode>()

    @Suppress("UNCHECKED_CAST")
    fun readBarcodes(): List<Barcode> {
        /**
         * With nothing stored, the "[]" fallback gives an empty list.
         */
        val json = JSONArray(VelratoAppBase.prefs.getString(KEY, "[]") ?: "[]")
        /**
         * A stored entry lacking name or value makes getString throw JSONException; the parsed
         * list then goes through ActivityMappingFunc and is cast back unchecked.
         */
        return (0 until json.length()).map { json.getJSONObject(it).let { o -> Barcode(o.getString("name"), o.getString("value")) } }
            .let { ActivityMappingFunc(this, 26).call(it) as List<Barcode> }
    }

    fun saveBarcodes(list: List<Barcode>) {
        val json = JSONArray()
        list.forEach { json.put(JSONObject().put("name", it.name).put("value", it.value)) }
        VelratoAppBase.prefs.setString(KEY, json.toString())
        barcodes = list
    }

    companion object {
        const val KEY = "checkin.barcodes"
    }
}
