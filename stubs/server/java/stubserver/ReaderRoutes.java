// Part of the server stand-in: the paths of reader chapters, paid chapters, comics (issue 10).
package stubserver;

class ReaderRoutes {

    static void install(StubServer server) {
    }
}
