// Part of the server stand-in: the paths of pay, share, push (issue 13).
package stubserver;

class PayRoutes {

    static void install(StubServer server) {
    }
}
