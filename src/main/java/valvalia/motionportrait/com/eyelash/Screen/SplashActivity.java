/*
 * Acts as a pass-through launch screen. It hides the navigation bar, starts MainActivity and
 * finishes itself, so Back from MainActivity does not return here.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * A hidden screen to show Splash, then launch MainActivity
 */

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // this will hide nav bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // No layout is set; the activity only lives long enough to start MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        // close the activity
        finish();
    }
}
