/*
 * Displays the fixed drawable home_aws inside the CircleImageView from its layout; all of the
 * activity's work happens once in onCreate, with no input handling or saved state.
 */
package com.tools.dminibrowser.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.views.CircleImageView;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        CircleImageView imageView = (CircleImageView) findViewById(R.id.iv);
        Drawable drawable = getResources().getDrawable(R.drawable.home_aws);

        imageView.setImageDrawable(drawable);
    }
}
