// Part of the server stand-in: the paths of recommend tab and read-through (issue 6).
package stubserver;

class RecommendRoutes {

    static void install(StubServer server) {
    }
}
