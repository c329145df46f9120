// Part of the stand-in backend (see BackendServer.kt): what the program's start calls.
package backend

object StartRoutes {
    fun register(s: BackendServer) {
        // ServerTimeApi: the server's clock, in seconds.
        s.route("GET", "/user/time") { mapOf("now_time" to System.currentTimeMillis() / 1000) }
    }
}
