/*
 * Keeps a Kuaishou native ad's action button text in step with the ad's app-download state. Every
 * callback first checks that the holder's button exists. Idle and failed downloads always show the
 * ad's own action description. Started, progress, paused, finished and installed each show a fixed
 * state label, unless the ad's material type is 8; in that case they keep the action description.
 */
package ad;

import android.widget.TextView;

import com.kwad.sdk.api.KsApkDownloadListener;
import com.kwad.sdk.api.KsNativeAd;

public final class KsDownloadListener implements KsApkDownloadListener {

    /**
     * The button may be null, and when it is, every callback leaves the view untouched.
     */
    public final NativeAdViewHolder holder;
    public final KsNativeAd ad;

    public KsDownloadListener(NativeAdViewHolder holder, KsNativeAd ad) {
        this.holder = holder;
        this.ad = ad;
    }

    @Override
    public final void onDownloadFailed() {
        TextView actionButton = holder.actionButton;
        if (actionButton != null) {
            // A failed download restores the ad's action description instead of showing a state
            // label.
            actionButton.setText(this.ad.getActionDescription());
        }
    }

    @Override
    public final void onDownloadFinished() {
        if (holder.actionButton != null) {
            // For material type 8, the ad's own action text is shown instead of the download
            // label.
            if (this.ad.getMaterialType() == 8) {
                TextView button = holder.actionButton;
                String description = this.ad.getActionDescription();
                button.setText(description);
            } else {
                TextView button2 = holder.actionButton;
                String install = "立即安装";
                button2.setText(install);
            }
        }
    }

    @Override
    public final void onDownloadStarted() {
        if (holder.actionButton != null) {
            // Starting a download follows the same material-type split as the other progress
            // states.
            if (this.ad.getMaterialType() == 8) {
                TextView button = holder.actionButton;
                String description = this.ad.getActionDescription();
                button.setText(description);
            } else {
                TextView button2 = holder.actionButton;
                String start = "开始下载";
                button2.setText(start);
            }
        }
    }

    @Override
    public final void onIdle() {
        TextView actionButton = holder.actionButton;
        if (actionButton != null) {
            actionButton.setText(this.ad.getActionDescription());
        }
    }

    @Override
    public final void onInstalled() {
        if (holder.actionButton != null) {
            if (this.ad.getMaterialType() == 8) {
                TextView button = holder.actionButton;
                String description = this.ad.getActionDescription();
                button.setText(description);
            } else {
                TextView button2 = holder.actionButton;
                String open = "立即打开";
                button2.setText(open);
            }
        }
    }

    @Override
    public final void onPaused(int progress) {
        if (holder.actionButton != null) {
            // A paused download shows a resume label, and the progress value it receives is not
            // displayed.
            if (this.ad.getMaterialType() == 8) {
                TextView button = holder.actionButton;
                String description = this.ad.getActionDescription();
                button.setText(description);
            } else {
                TextView button2 = holder.actionButton;
                String resume = "恢复下载";
                button2.setText(resume);
            }
        }

    }

    @Override
    public final void onProgressUpdate(int progress) {
        if (holder.actionButton != null) {
            if (this.ad.getMaterialType() == 8) {
                TextView button = holder.actionButton;
                String description = this.ad.getActionDescription();
                button.setText(description);
            } else {
                TextView button2 = holder.actionButton;
                // Progress is shown as a count out of 100. For example, 42 becomes "42/100", and
                // the value is neither clamped nor checked.
                String format = String.format("%s/100", Integer.valueOf(progress));
                button2.setText(format);
            }
        }

    }

}
