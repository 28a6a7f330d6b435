package app.lotto.scanner;

import android.content.Context;
import android.content.Intent;

import com.tools.dminibrowser.weather.RemindService;

/** The once-a-day work: locate again (and so refresh the weather) and record when it ran. */
public class DailyUpdater {
    /** from says who asked (1 the service's daily check, 2 the screen-on receiver); it is only logged. */
    public static void update(Context context, int from) {
        Analytics.log("daily update", String.valueOf(from));
        ServiceStarter.startServiceCompat(context, new Intent(context, RemindService.class));
        ClearPrefs.setLastDailyTime(context, System.currentTimeMillis());
    }
}
