// Part of the stand-in backend (see BackendServer.kt): what the home screen asks for (the home alert dialogs), kept in
// memory.
package backend

object HomeRoutes {
    /** Alert dialogs, in the order they were added. */
    val alerts = ArrayList<Map<String, Any?>>()

    fun addAlert(id: String, image: String, startTime: Long, jumpType: Int = 0, jumpData: String? = null) {
        alerts.add(mapOf("id" to id, "title" to "", "image" to image, "start_time" to startTime, "jump_type" to jumpType, "jump_data" to jumpData))
    }

    fun register(s: BackendServer) {
        // AlertApi: the alerts whose start time has come.
        s.route("GET", "/ava-animation/alert/get_alert_list") {
            val now = System.currentTimeMillis() / 1000
            mapOf("list" to alerts.filter { (it["start_time"] as Long) <= now })
        }
    }
}
