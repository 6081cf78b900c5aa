package ad;

/**
 * Holds the InterstitialAdService passed to the token thread in load2. doNothing has no effect.
 */
public final class BiddingCallback {

    public final InterstitialAdService owner;

    public BiddingCallback(InterstitialAdService service) {
        this.owner = service;
    }

    public static void doNothing() {}

}
