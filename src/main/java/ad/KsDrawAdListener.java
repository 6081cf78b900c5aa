package ad;

import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

/**
 * Draw ads are not cached or shown, so both callbacks only release the waiting load.
 */
public final class KsDrawAdListener implements KsLoadManager.DrawAdListener {

    public final AdServiceBase owner;

    public KsDrawAdListener(AdServiceBase owner) {
        this.owner = owner;
    }

    /**
     * 广告加载失败回调
     *
     * @param i     错误码
     * @param s     错误信息
     */
    @Override
    public void onError(int i, String s) {
        owner.loadLatch.countDown();

    }

    /**
     * 广告加载成功回调
     * @param list 广告对象集合
     */
    @Override
    public void onDrawAdLoad(List list) {
        owner.loadLatch.countDown();

    }

}
