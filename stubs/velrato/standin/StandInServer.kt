// Stands in for the app's API server (challenges, food instances, coach credits and profiles, groups, clubs, banners, activities, users): in-memory state seeded from seed.json, answers computed per request.
package velrato.standin

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

@Suppress("UNCHECKED_CAST")
class StandInServer private constructor(private val http: HttpServer) {
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val users = HashMap<Long, Map<String, Any?>>()
    private val buddies = HashMap<Long, Set<Long>>()
    private val challenges = ArrayList<Map<String, Any?>>()
    // challenge id -> (user id -> progress); a user is a participant iff present
    private val progress = HashMap<Long, LinkedHashMap<Long, Double>>()
    private val events = ArrayList<Map<String, Any?>>()
    private val pro = HashSet<Long>()

    init {
        val seed = whole(json.fromJson(seedText())) as Map<*, *>
        val now = nowSec()
        (seed["users"] as List<*>).forEach { val u = it as Map<String, Any?>; users[id(u["id"])] = u }
        (seed["buddies"] as Map<*, *>).forEach { (k, v) -> buddies[(k as String).toLong()] = (v as List<*>).map(::id).toSet() }
        (seed["challenges"] as List<*>).forEach {
            val c = it as Map<String, Any?>
            fun ts(key: String) = (c[key] as? Number)?.let { d -> now + d.toLong() * 86400 } ?: 0L
            challenges += c - listOf("progress", "start_days", "end_days") +
                mapOf("start_timestamp" to ts("start_days"), "end_timestamp" to ts("end_days"))
            progress[id(c["challenge_id"])] = (c["progress"] as Map<*, *>).entries
                .associateTo(LinkedHashMap()) { (k, v) -> (k as String).toLong() to (v as Number).toDouble() }
        }
        (seed["events"] as List<*>).forEach {
            val e = it as Map<String, Any?>
            events += e - "hours_ago" + ("timestamp" to now - id(e["hours_ago"]) * 3600)
        }
        http.createContext("/") { handle(it) }
    }

    fun stop() = http.stop(0)

    @Synchronized
    fun setPro(userId: Long, pro: Boolean) { if (pro) this.pro += userId else this.pro -= userId }

    private fun handle(ex: HttpExchange) {
        val (code, body) = try { synchronized(this) { route(ex) } } catch (e: Exception) { 400 to err(e.toString()) }
        val bytes = json.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Pair<Int, Any?> {
        val p = ex.requestURI.path.trim('/').split('/')
        val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val me = ex.requestHeaders.getFirst("X-User-Id")?.toLongOrNull() ?: 0
        if (me <= 0) return 401 to err("no signed-in user (X-User-Id)")
        val key = ex.requestMethod + " " + p.joinToString("/") { if (it.toLongOrNull() != null) "{id}" else it }
        routeFood(key, p, q, me, ex)?.let { return it }
        routeGroupsAndClubs(key, p, me, ex)?.let { return it }
        routeShared(key, p, me, ex)?.let { return it }
        routeCoach(key, p, me, ex)?.let { return it }
        if (key == "GET challenge" || key == "GET challenge/joined") {
            val club = q["club_id"]?.toLongOrNull() ?: return 400 to err("club_id missing")
            val user = q["user_id"]?.toLongOrNull() ?: me
            var list = challenges.filter { id(it["club_id"]) == club && visible(it, user) }
            if (key == "GET challenge/joined") return ok(list.filter { user in members(it) }.map { view(it, user) })
            val text = q["query"].orEmpty()
            list = list.filter { !ended(it) && (it["name"] as String).contains(text, ignoreCase = true) }
            val limit = q["limit"]?.toInt() ?: 25
            val page = q["page"]?.toInt() ?: 1
            return ok(list.drop((page - 1).coerceAtLeast(0) * limit).take(limit).map { view(it, user) })
        }
        val c = challenges.find { id(it["challenge_id"]) == p.getOrNull(1)?.toLongOrNull() && visible(it, me) }
            ?: return 404 to err("no such challenge or endpoint")
        val cid = id(c["challenge_id"])
        val m = members(c)
        return when (key) {
            "GET challenge/{id}" -> ok(view(c, me))
            "POST challenge/{id}/join" -> when {
                id(c["is_pro_only"]) == 1L && me !in pro -> 403 to err("pro only")
                ended(c) -> 409 to err("challenge has ended")
                else -> {
                    if (me !in m) { m[me] = 0.0; event(cid, me, "joined the challenge") }
                    ok(view(c, me))
                }
            }
            "POST challenge/{id}/leave" -> {
                if (m.remove(me) != null) event(cid, me, "left the challenge")
                ok(view(c, me))
            }
            "GET challenge/{id}/ranking" -> ranking(c, m, me, q)
            "GET challenge/{id}/updates" -> ok(events.filter { id(it["challenge_id"]) == cid }.asReversed()
                .sortedByDescending { id(it["timestamp"]) }
                .map { mapOf("user_displayname" to name(id(it["user_id"])), "message" to it["message"], "timestamp" to it["timestamp"]) })
            else -> 404 to err("no such endpoint")
        }
    }

    private fun ranking(c: Map<String, Any?>, m: Map<Long, Double>, me: Long, q: Map<String, String>): Pair<Int, Any?> {
        val goal = num(c["goal_value"])
        fun done(v: Double) = goal > 0 && v >= goal
        val rows = when (q["ranking_type"]) {
            "in_progress" -> m.filterValues { !done(it) }
            "completed" -> m.filterValues { done(it) }
            "buddies_progress" -> m.filterKeys { it == me || it in buddies[me].orEmpty() }
            else -> return 400 to err("unknown ranking_type")
        }.entries.sortedByDescending { it.value }
        val limit = q["limit"]?.toInt() ?: 100
        val page = q["page"]?.toInt() ?: 1
        return ok(rows.drop((page - 1).coerceAtLeast(0) * limit).take(limit).map { (user, v) ->
            mapOf("user_id" to user, "ranking" to (1 + rows.count { it.value > v }).toString(),
                "user_avatar" to (users[user]?.get("avatar") ?: ""), "user_displayname" to name(user),
                "dif_since_start" to fmt(v), "unit" to c["unit"])
        })
    }

    private fun view(c: Map<String, Any?>, user: Long): Map<String, Any?> {
        val m = members(c)
        val goal = num(c["goal_value"])
        val v = if (c["is_combined_progress"] == true) m.values.sum() else m[user] ?: 0.0
        return c + mapOf("joined" to (user in m), "number_of_participants" to m.size, "progress_value" to v,
            "progress_perc" to if (goal > 0) minOf(100, (v * 100 / goal).toInt()) else 0)
    }

    private fun members(c: Map<String, Any?>) = progress.getValue(id(c["challenge_id"]))
    private fun visible(c: Map<String, Any?>, user: Long) = c["is_personal"] != true || id(c["owner_id"]) == user || user in members(c)
    private fun ended(c: Map<String, Any?>) = id(c["end_timestamp"]).let { it in 1..nowSec() }
    private fun event(cid: Long, user: Long, message: String) {
        events += mapOf("challenge_id" to cid, "user_id" to user, "message" to message, "timestamp" to nowSec())
    }
    private fun name(user: Long) = users[user]?.get("name") ?: "User $user"
    private fun ok(result: Any?) = 200 to mapOf("result" to result)
    private fun err(message: String) = mapOf("error" to message)

    // Food diary: every user's food instances; a deleted one stays, flagged, so later syncs learn of it.
    private val foodInstances: MutableList<MutableMap<String, Any?>> by lazy {
        val now = nowSec()
        ((whole(json.fromJson(seedText())) as Map<*, *>)["food_instances"] as List<*>).mapTo(ArrayList()) {
            (it as Map<String, Any?>).toMutableMap().apply {
                put("date", now + id(remove("date_days")) * 86400)
                put("timestamp_edit", now - 86400)
            }
        }
    }

    private fun routeFood(key: String, p: List<String>, q: Map<String, String>, me: Long, ex: HttpExchange): Pair<Int, Any?>? {
        if (p[0] != "food") return null
        val mine = foodInstances.filter { id(it["user_id"]) == me }
        val found = mine.find { id(it["inst_id"]) == p.getOrNull(2)?.toLongOrNull() && id(it["deleted"]) == 0L }
        fun edit(f: MutableMap<String, Any?>) = f.apply {
            putAll((whole(json.fromJson(ex.requestBody.reader().readText())) as Map<String, Any?>)
                .filterKeys { it in listOf("food_id", "portion_id", "amount", "meal_type", "date") })
            put("timestamp_edit", nowSec())
        }
        return when {
            key == "GET food/instance" -> ok(mine.filter { id(it["timestamp_edit"]) >= (q["since"]?.toLong() ?: 0) })
            key == "POST food/instance" -> ok(edit(mutableMapOf("inst_id" to 1 + foodInstances.maxOf { id(it["inst_id"]) },
                "user_id" to me, "deleted" to 0L)).also { foodInstances += it })
            found == null -> 404 to err("no such food instance")
            key == "PUT food/instance/{id}" -> ok(edit(found))
            key == "DELETE food/instance/{id}" -> ok(found.apply { put("deleted", 1L); put("timestamp_edit", nowSec()) })
            else -> 404 to err("no such endpoint")
        }
    }

    companion object {
        fun start(): StandInServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
            return StandInServer(http).also { http.start() }
        }

        private fun seedText() = StandInServer::class.java.getResourceAsStream("seed.json")?.reader()?.use { it.readText() }
            ?: File("stubs/velrato/standin/seed.json").readText()

        private fun nowSec() = System.currentTimeMillis() / 1000
        private fun id(v: Any?) = (v as? Number)?.toLong() ?: 0L
        private fun num(v: Any?) = (v as? Number)?.toDouble() ?: 0.0
        private fun fmt(v: Double) = if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()

        // Moshi reads every number as Double; whole ones become Long so ids are written without ".0".
        private fun whole(v: Any?): Any? = when (v) {
            is Double -> if (v % 1.0 == 0.0) v.toLong() else v
            is Map<*, *> -> v.entries.associate { (k, x) -> k to whole(x) }
            is List<*> -> v.map(::whole)
            else -> v
        }
    }

    // Groups, club memberships, banners and coach clients.
    private val seedLists by lazy { whole(json.fromJson(seedText())) as Map<String, List<Map<String, Any?>>> }
    private val groups by lazy { seedLists.getValue("groups") }
    private val clubMembers = HashSet<Pair<Long, Long>>()
    private var lastClientId = 500L

    private fun routeGroupsAndClubs(key: String, p: List<String>, me: Long, ex: HttpExchange): Pair<Int, Any?>? {
        fun body() = whole(json.fromJson(ex.requestBody.reader().readText())) as Map<String, Any?>
        val pid = p.getOrNull(1)?.toLongOrNull() ?: 0
        return when (key) {
            "GET club/{id}/banner" -> ok(seedLists.getValue("banners").filter { id(it["club_id"]) == pid })
            "GET group" -> ok(groups.filter { me in it["member_ids"] as List<*> })
            "GET group/{id}" -> groups.find { id(it["id"]) == pid }?.let { ok(it) } ?: (404 to err("no such group"))
            "PUT club/{id}/member" -> if (clubMembers.add(pid to id(body()["user_id"]))) ok(mapOf("club_id" to pid, "user_id" to me))
                else 409 to err("already a member")
            "POST coach/client" -> body().let { c ->
                if ((c["first_name"] as? String).isNullOrBlank()) 400 to err("first_name missing")
                else ok(c + mapOf("client_id" to ++lastClientId, "member_id" to lastClientId + 1000, "coach_id" to me))
            }
            else -> null
        }
    }

    // Sync endpoints (seed key "shared"): activities, activity definitions, club goals and events, privacy, uploads, Vimeo.
    private val shared by lazy { ((whole(json.fromJson(seedText())) as Map<*, *>)["shared"] as Map<String, Any?>).toMutableMap() }
    private fun sharedList(k: String) = shared[k] as List<Map<String, Any?>>
    private val activities by lazy { sharedList("activities").associateTo(HashMap()) { id(it["id"]) to it } }

    private fun routeShared(key: String, p: List<String>, me: Long, ex: HttpExchange): Pair<Int, Any?>? {
        val pid = p.lastOrNull { it.toLongOrNull() != null }?.toLong() ?: 0L
        fun of(k: String, field: String, v: Long) = ok(sharedList(k).filter { id(it[field]) == v })
        return when (key) {
            "PUT activity/{id}", "DELETE activity/{id}" -> when {
                id(activities[pid]?.get("user_id")) != me -> 404 to err("no such activity")
                ex.requestMethod == "DELETE" -> ok(activities.remove(pid))
                else -> ok(mapOf("id" to pid, "user_id" to me) + (whole(json.fromJson(ex.requestBody.reader().readText())) as Map<String, Any?>)
                    .also { activities[pid] = it })
            }
            "GET activity/definition" -> of("activity_definitions", "club_id", 0)
            "GET activity/definition/mine" -> of("activity_definitions", "owner_id", me)
            "GET club/{id}/activity/definition" -> of("activity_definitions", "club_id", pid)
            "GET club/{id}/goals" -> of("club_goals", "club_id", pid)
            "GET club/{id}/events" -> of("club_events", "club_id", pid)
            "GET user/privacy" -> ok(mapOf("user_privacy" to id(shared["privacy_$me"])))
            "PUT user/privacy" -> ok(mapOf("user_privacy" to id((whole(json.fromJson(ex.requestBody.reader().readText())) as Map<*, *>)["user_privacy"])
                .also { shared["privacy_$me"] = it }))
            "GET user/{id}" -> ok(users[pid] ?: return 404 to err("no such user"))
            "POST image" -> if ((json.fromJson(ex.requestBody.reader().readText()) as Map<*, *>)["image"].toString().isEmpty()) 400 to err("no image")
                else ok(mapOf("filename" to "upload_${me}_${id(shared["uploads"]) + 1}.jpg".also { shared["uploads"] = id(shared["uploads"]) + 1 }))
            "GET vimeo/video/{id}" -> sharedList("vimeo").find { id(it["id"]) == pid }?.let { v ->
                200 to mapOf("video" to mapOf("title" to v["title"], "thumbs" to mapOf("640" to "https://i.vimeocdn.example/${v["id"]}_640.jpg")))
            } ?: (404 to err("no such video"))
            else -> null
        }
    }

    // Coach endpoints (seed key "coach"): club members' credits with their history and pro status, medical info, notes, coach profiles and their list, favourite coaches.
    private val coach by lazy { (whole(json.fromJson(seedText())) as Map<*, *>)["coach"] as Map<String, List<Map<String, Any?>>> }
    private fun days(v: Any?) = (v as? Number)?.let { nowSec() + it.toLong() * 86400 } ?: 0L
    private val credits by lazy { coach.getValue("credits").map { HashMap(it - "valid_until_days" + ("valid_until" to days(it["valid_until_days"]))) } }
    private val medical = ArrayList<Map<String, Any?>>()
    private val notes by lazy { coach.getValue("notes").map { it - "days_ago" + ("timestamp" to days(-id(it["days_ago"]))) }.toMutableList() }
    private val creditHistory by lazy { coach.getValue("history").map { it - "days_ago" + ("timestamp" to days(-id(it["days_ago"]))) }.toMutableList() }

    private fun routeCoach(key: String, p: List<String>, me: Long, ex: HttpExchange): Pair<Int, Any?>? {
        if (p[0] != "coach") return null
        val pid = p.getOrNull(if (p.size > 2) 2 else 1)?.toLongOrNull()
        return when (key) {
            "GET coach/member/{id}/credits" -> ok(credits.filter { id(it["member_id"]) == pid })
            "GET coach/member/{id}/pro" -> {
                val m = coach.getValue("members").find { id(it["member_id"]) == pid } ?: return 404 to err("no such member")
                val active = id(m["user_id"]) in pro
                ok(mapOf("active" to active, "start" to if (active) days(m["pro_start_days"]) else 0L, "end" to if (active) days(m["pro_end_days"]) else 0L))
            }
            "GET coach/member/{id}/medical" -> ok(medical.filter { id(it["member_id"]) == pid }.asReversed())
            "POST coach/member/{id}/medical" -> ok(mapOf("member_id" to pid, "timestamp" to nowSec(),
                "text" to (json.fromJson(ex.requestBody.reader().readText()) as Map<*, *>)["text"]).also { medical += it })
            "GET coach/member/{id}/notes" -> ok(notes.filter { id(it["member_id"]) == pid })
            "DELETE coach/note/{id}" -> ok(notes.removeIf { id(it["id"]) == pid })
            "GET coach/credit/{id}/history" -> ok(creditHistory.filter { id(it["credit_id"]) == pid }.sortedByDescending { id(it["timestamp"]) })
            "POST coach/credit/{id}" -> {
                val c = credits.find { id(it["id"]) == pid } ?: return 404 to err("no such credit")
                val body = whole(json.fromJson(ex.requestBody.reader().readText())) as Map<*, *>
                val change = id(body["change"])
                if (id(c["remaining"]) + change < 0) return 409 to err("not enough credits")
                c["remaining"] = id(c["remaining"]) + change
                if (id(c["total"]) > 0 && id(body["valid_until"]) > 0) c["valid_until"] = id(body["valid_until"])
                val notes = (body["notes"] as? String).orEmpty()
                if (change != 0L) creditHistory += mapOf("id" to creditHistory.size + 1L, "credit_id" to pid, "amount" to change,
                    "description" to notes.ifEmpty { "Changed by coach" }, "timestamp" to nowSec())
                ok(c)
            }
            "GET coach" -> ok(coach.getValue("coaches"))
            "GET coach/favorites" -> ok(coach.getValue("favorite_coaches").filter { id(it["user_id"]) == me }.map { id(it["coach_id"]) })
            "GET coach/{id}" -> ok(coach.getValue("coaches").find { id(it["id"]) == pid } ?: return 404 to err("no such coach"))
            else -> 404 to err("no such endpoint")
        }
    }
}
