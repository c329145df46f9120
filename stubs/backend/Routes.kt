// Part of the stand-in backend (see BackendServer.kt): the list of route files, one per part of the app.
package backend

object Routes {
    fun registerAll(server: BackendServer) {
        StartRoutes.register(server)
        AccountRoutes.register(server)
        SocialRoutes.register(server)
        SquareRoutes.register(server)
        WalkRoutes.register(server)
        CommonRoutes.register(server)
        DownloadRoutes.register(server)
        CharacterRoutes.register(server)
        VideoRoutes.register(server)
        CharacterEditorRoutes.register(server)
        HomeRoutes.register(server)
        SpineRoutes.register(server)
        UserSpaceRoutes.register(server)
        ClothingRoutes.register(server)
        SpdiyRoutes.register(server)
        MusicRoutes.register(server)
    }
}
