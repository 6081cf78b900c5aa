/*
 * Receives GDT complaint-success callbacks and ignores them.
 */
package ad;

import com.qq.e.comm.listeners.NegativeFeedbackListener;

public final class NegativeFeedbackAdapter implements NegativeFeedbackListener {
    @Override
    public final void onComplainSuccess() {
    }
}
