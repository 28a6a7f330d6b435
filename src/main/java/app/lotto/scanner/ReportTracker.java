package app.lotto.scanner;

import android.content.Context;

/** The English-labelled twin of {@link Analytics}; logs under its own tag. */
public class ReportTracker extends Analytics {
    private static ReportTracker instance;

    private ReportTracker() {
        super("ReportTracker");
    }

    public static synchronized ReportTracker getInstance(Context context) {
        if (instance == null) instance = new ReportTracker();
        return instance;
    }
}
