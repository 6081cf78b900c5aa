package ad;

/**
 * Holds the InterstitialAdService passed to the token thread in load2 and takes the Baidu bidding
 * result from it. doNothing has no effect.
 */
public final class BiddingCallback {

    public final InterstitialAdService owner;

    public BiddingCallback(InterstitialAdService service) {
        this.owner = service;
    }

    public static void doNothing() {}

    /**
     * Called on the bidding thread with the ad platform's bid data, or null when it did not bid:
     * a bid loads the splash ad, no bid releases the waiting load.
     */
    public void onBiddingResult(String biddingData) {
        if (biddingData != null && !biddingData.isEmpty() && owner.splashAd != null) {
            owner.splashAd.load();
        } else if (owner.loadLatch != null) {
            owner.loadLatch.countDown();
        }
    }

}
