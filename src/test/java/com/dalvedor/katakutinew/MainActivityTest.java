/*
 * Runs under Robolectric to check the app's launch wiring end to end: the package's launcher
 * intent must resolve to the menu activity, and clicking the menu's two-player button must start
 * the game.
 */
package com.dalvedor.katakutinew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMenuWhoseButtonStartsTwoPlayersGame() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() drives the activity through create, start and resume, so the layout and click
        // listener exist before the click.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        menu.findViewById(R.id.TwoPlayersBtn).performClick();

        // getNextStartedActivity reports the intent passed to startActivity without launching it;
        // it is null if the click started nothing.
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(TwoPlayersGame.class.getName(), started.getComponent().getClassName());
    }
}
