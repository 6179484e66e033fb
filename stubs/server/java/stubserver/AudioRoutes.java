// Part of the server stand-in: the paths of audiobooks and search (issue 11).
package stubserver;

class AudioRoutes {

    static void install(StubServer server) {
    }
}
