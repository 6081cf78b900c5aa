// Stand-in for the reader internals of the story (novel) SDK com.bytedance.sdk.nov, closed and served by no registry.
// Broadcast receiver that hands each broadcast to d(context, intent, action); b(...) registers it for
// the given actions on its context, c() unregisters it.
package com.dragon.reader.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public abstract class AbstractReceiver extends BroadcastReceiver {
    private final Context context;
    private boolean registered;

    public AbstractReceiver(Context context) {
        this.context = context;
    }

    protected abstract void d(Context context, Intent intent, String action);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        d(context, intent, intent.getAction());
    }

    /**
     * Registers for the actions. With deliverSticky, a sticky broadcast already held by the system
     * (e.g. the battery state) is handed to d() at once, so the first value needs no wait.
     */
    public void b(boolean deliverSticky, String... actions) {
        if (registered) return;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        Intent sticky;
        if (Build.VERSION.SDK_INT >= 33) {
            sticky = context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            sticky = context.registerReceiver(this, filter);
        }
        registered = true;
        if (deliverSticky && sticky != null) onReceive(context, sticky);
    }

    public void c() {
        if (!registered) return;
        registered = false;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // Already unregistered by the system (its context went away).
        }
    }
}
