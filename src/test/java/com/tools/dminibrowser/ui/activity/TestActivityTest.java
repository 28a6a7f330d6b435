/*
 * Opens TestActivity through MainActivity's menu_test item, building it from the intent the click
 * started, and checks that its CircleImageView was filled from the home_aws drawable resource.
 */
package com.tools.dminibrowser.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.views.CircleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Test
    public void showsHomeAwsInCircleImage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_test);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CircleImageView image = activity.findViewById(R.id.iv);
        assertEquals(R.drawable.home_aws, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
