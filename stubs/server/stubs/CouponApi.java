package stubs;

/**
 * Stand-in for the coupon API (coupon/api) and the coupon-register call (api/CouponRegisterClient): its state comes from the seed's section, its routes from here.
 */
public class CouponApi implements StubServer.Api {

    @Override
    public void install(StubServer server) {
    }
}
