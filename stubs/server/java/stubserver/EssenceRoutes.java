// Part of the server stand-in: the paths of selection tab: channels, banners, sections (issue 5).
package stubserver;

class EssenceRoutes {

    static void install(StubServer server) {
    }
}
