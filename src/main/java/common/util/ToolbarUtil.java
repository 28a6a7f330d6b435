/*
 * Sets the toolbar's title and, for AppCompat activities, makes it the action bar with the up
 * arrow shown. A tap on the navigation icon finishes the activity.
 */
package common.util;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ToolbarUtil {
    /** Title on the toolbar, and an up arrow that closes the screen. */
    public static void setupToolbar(String title, Toolbar toolbar, final Activity activity) {
        // A layout without a toolbar is left alone.
        if (toolbar == null) return;
        toolbar.setTitle(title);
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            if (((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        // Set for any Activity, so a non-AppCompat screen still closes through a navigation icon
        // set elsewhere.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
