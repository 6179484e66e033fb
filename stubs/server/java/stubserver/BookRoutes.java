// Part of the server stand-in: the paths of book detail, catalogue, comments, rewards, downloads (issue 9).
package stubserver;

class BookRoutes {

    static void install(StubServer server) {
    }
}
