/*
 * Adapts an Activity to RequestSource, so callers of getContext receive the activity itself as the
 * Context.
 */
package app.lotto.scanner;

import android.app.Activity;
import android.content.Context;

class ActivityRequestSource implements RequestSource {

    private Activity activity;

    ActivityRequestSource(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

}
