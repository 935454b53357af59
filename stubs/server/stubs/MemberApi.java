package stubs;

/**
 * Stand-in for the member API (api/*, net/service/ApiService): its state comes from the seed's section, its routes from here.
 */
public class MemberApi implements StubServer.Api {

    @Override
    public void install(StubServer server) {
    }
}
