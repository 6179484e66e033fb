// Part of the server stand-in: installs each area's paths.
package stubserver;

class Routes {

    static void install(StubServer server) {
        ConfigRoutes.install(server);
        ShelfRoutes.install(server);
        EssenceRoutes.install(server);
        RecommendRoutes.install(server);
        FindRoutes.install(server);
        UserRoutes.install(server);
        BookRoutes.install(server);
        ReaderRoutes.install(server);
        AudioRoutes.install(server);
        ActiveRoutes.install(server);
        PayRoutes.install(server);
        DuihuaRoutes.install(server);
    }
}
