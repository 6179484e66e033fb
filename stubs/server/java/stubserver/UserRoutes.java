// Part of the server stand-in: the paths of login, users, profile, messages, records, settings (issue 8).
package stubserver;

class UserRoutes {

    static void install(StubServer server) {
    }
}
