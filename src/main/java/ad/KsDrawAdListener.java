package ad;

import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

/**
 * Both callbacks are empty, so draw ad results are dropped.
 */
public final class KsDrawAdListener implements KsLoadManager.DrawAdListener {

    /**
     * 广告加载失败回调
     *
     * @param i     错误码
     * @param s     错误信息
     */
    @Override
    public void onError(int i, String s) {

    }

    /**
     * 广告加载成功回调
     * @param list 广告对象集合
     */
    @Override
    public void onDrawAdLoad(List list) {

    }

}
