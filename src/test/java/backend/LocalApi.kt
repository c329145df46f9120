package backend

import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import com.valtevex.avacut.init.network.JsonResponseInterceptor
import service.ServiceLocator

/** Points the app's own network set-up (as NetworkModule builds it) at a started backend replacement. */
object LocalApi {
    fun install(server: BackendServer) {
        val config = RetrofitClient.RetrofitConfig()
        config.baseUrl = server.start()
        config.addInterceptor(JsonResponseInterceptor())
        ServiceLocator.install(RetrofitClientFactory(config)) { _, _ -> false }
    }
}
