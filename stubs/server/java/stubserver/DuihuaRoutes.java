// Part of the server stand-in: the paths of the dialogue-novel module (issue 14).
package stubserver;

class DuihuaRoutes {

    static void install(StubServer server) {
    }
}
