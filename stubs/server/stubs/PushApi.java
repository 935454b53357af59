package stubs;

/**
 * Stand-in for the push SDK's API (jp.quavalor.popinfo.sdk.net): its state comes from the seed's section, its routes from here.
 */
public class PushApi implements StubServer.Api {

    @Override
    public void install(StubServer server) {
    }
}
