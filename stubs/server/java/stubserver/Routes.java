// Part of the server stand-in: installs each area's paths.
package stubserver;

class Routes {

    static void install(StubServer server) {
    }
}
