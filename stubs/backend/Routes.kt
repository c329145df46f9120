// Part of the stand-in backend (see BackendServer.kt): the list of route files, one per part of the app.
package backend

object Routes {
    fun registerAll(server: BackendServer) {
        StartRoutes.register(server)
        AccountRoutes.register(server)
        SocialRoutes.register(server)
        SquareRoutes.register(server)
        WalkRoutes.register(server)
        P03Routes.register(server)
        DownloadRoutes.register(server)
        P07Routes.register(server)
        P11Routes.register(server)
        P08Routes.register(server)
        HomeRoutes.register(server)
        SpineRoutes.register(server)
        UserSpaceRoutes.register(server)
        ClothingRoutes.register(server)
        SpdiyRoutes.register(server)
        MusicRoutes.register(server)
    }
}
