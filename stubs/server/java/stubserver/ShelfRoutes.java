// Part of the server stand-in: the paths of bookshelf, reading history, sign-in (issue 4).
package stubserver;

class ShelfRoutes {

    static void install(StubServer server) {
    }
}
