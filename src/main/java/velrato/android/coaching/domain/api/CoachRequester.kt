/*
 * Wraps the coach endpoints: each public method builds a path, sends it through JsonApi and maps
 * the parsed result into model objects with the private helpers. Lists arrive as JSON arrays of
 * objects that objects() splits, and credits, coaches and notes are built field by field. In that
 * mapping, getLong, getString and getInt make a key required, while the opt calls fall back to 0
 * or an empty string. Nothing is sent until the returned Single is subscribed.
 */
package velrato.android.coaching.domain.api

import org.json.JSONArray
import org.json.JSONObject
import rx.Single
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItem
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.data.api.JsonApi
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.gender.Gender
import javax.inject.Inject

/** The coach endpoints: a member's credits, pro status, medical info and notes, credit history and changes, coach profiles and the list of coaches. Answers are `{"result": ...}`. */
class CoachRequester @Inject constructor() {

    /**
     * Every call goes through here, with GET as the default. A non-success status, or a body
     * without "result", ends the Single with an error.
     */
    private fun result(path: String, method: String = "GET", body: JSONObject? = null): Single<Any> = JsonApi.call(method, path, body)

    /**
     * Expects an array of objects; any other result fails with a ClassCastException or
     * JSONException instead of being skipped.
     */
    private fun objects(array: Any?) = (array as JSONArray).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    /**
     * A missing, zero or negative value gives null. A positive value is taken as seconds, so 3600
     * means one hour after the epoch.
     */
    private fun ts(o: JSONObject, key: String) = o.optLong(key).takeIf { it > 0 }?.let { Timestamp.Factory.fromSeconds(it) }

    /**
     * id and name are required, while remaining and total fall back to 0 when absent.
     */
    private fun credit(o: JSONObject) = ClubMemberCredit(o.getLong("id"), o.getString("name"), o.optInt("remaining"),
        o.optInt("total"), ts(o, "valid_from"), ts(o, "valid_until"))

    fun getCredits(memberId: Long): Single<List<ClubMemberCredit>> = result("coach/member/$memberId/credits").map { objects(it).map(::credit) }

    /** `active`, and `start` / `end` in seconds (0 when open). */
    fun getProStatus(memberId: Long): Single<JSONObject> = result("coach/member/$memberId/pro").map { it as JSONObject }

    /**
     * memberId comes from the argument, not the response. Only text is read, so the other fields
     * keep their defaults.
     */
    fun getMedicalInfos(memberId: Long): Single<List<MedicalInfo>> =
        result("coach/member/$memberId/medical").map { objects(it).map { o -> MedicalInfo(memberId = memberId, text = o.optString("text")) } }

    /**
     * Emits the raw result without mapping it.
     */
    fun saveMedicalInfo(memberId: Long, text: String): Single<Any> =
        result("coach/member/$memberId/medical", "POST", JSONObject().put("text", text))

    /**
     * An unknown note_type becomes a null type. Each note needs a positive timestamp, otherwise
     * the !! throws and the whole list fails.
     */
    fun getNotes(memberId: Long): Single<List<MemberNote>> = result("coach/member/$memberId/notes").map {
        objects(it).map { o -> MemberNote(remoteId = o.getLong("id"), memberId = memberId, type = MemberNoteType.fromTechnicalValue(o.optString("note_type")),
            text = o.optString("text"), authorName = o.optString("author_name"), authorImageUrl = o.optString("author_image_url"), timestamp = ts(o, "timestamp")!!) }
    }

    fun deleteNote(noteId: Long): Single<Any> = result("coach/note/$noteId", "DELETE")

    /**
     * amount is required, and, as with notes, an item without a positive timestamp fails the whole
     * list.
     */
    fun getCreditHistory(creditId: Long): Single<List<ClubMemberCreditHistoryItem>> = result("coach/credit/$creditId/history").map {
        objects(it).map { o -> ClubMemberCreditHistoryItem(o.getLong("id"), o.optString("description"), o.getInt("amount"), ts(o, "timestamp")!!) }
    }

    /**
     * change is sent as given, so a negative value such as -2 lowers the count. A null validUntil
     * is sent as 0, and the result is parsed with credit().
     */
    fun saveCredit(creditId: Long, change: Int, validUntil: Timestamp?, notes: String): Single<ClubMemberCredit> =
        result("coach/credit/$creditId", "POST", JSONObject().put("change", change).put("notes", notes)
            .put("valid_until", validUntil?.toSeconds() ?: 0L)).map { credit(it as JSONObject) }

    fun getCoachProfile(coachId: Long): Single<CoachProfile> = result("coach/$coachId").map { coach(it as JSONObject) }

    fun getCoaches(): Single<List<CoachProfile>> = result("coach").map { objects(it).map(::coach) }

    /**
     * An empty bio or video becomes null, while an empty picture stays an empty string.
     */
    private fun coach(o: JSONObject) =
        CoachProfile(o.getLong("id"), o.optString("first_name"), o.optString("last_name"), Gender.fromTechnicalValue(o.optString("gender")),
            o.optString("profession"), o.optString("bio").takeIf { b -> b.isNotEmpty() }, o.optString("picture"),
            o.optString("video").takeIf { v -> v.isNotEmpty() })

    /**
     * The result is a plain array of numbers, read one by one with getLong.
     */
    fun getFavoriteCoachIds(): Single<List<Long>> = result("coach/favorites").map { val a = it as JSONArray; (0 until a.length()).map(a::getLong) }
}
