// Part of the server stand-in: the paths of app config, splash, gender choice, home config (start, issue 3).
package stubserver;

class ConfigRoutes {

    static void install(StubServer server) {
    }
}
