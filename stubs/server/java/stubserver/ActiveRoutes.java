// Part of the server stand-in: the paths of jump targets, web shell pages, activities and guides (issue 12).
package stubserver;

class ActiveRoutes {

    static void install(StubServer server) {
    }
}
