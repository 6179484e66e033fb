// Part of the server stand-in: the paths of discovery tab and its screens (issue 7).
package stubserver;

class FindRoutes {

    static void install(StubServer server) {
    }
}
