/*
 * Gives the tests shared helpers over Robolectric. start builds a screen from an intent carrying
 * the given extras and drains the main looper. The other helpers press toolbar items, read the
 * next started intent, and fetch list rows and their texts. Posted work runs only when idle drains
 * the paused looper.
 */
package com.valrebex.CriminalLawDictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts screens from the intents the app sends and acts on them as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * extras come in name/value pairs, e.g. "id_cat", 1, "title", "Offences"; an Integer value
     * goes in as an int extra and any other value as a String.
     */
    static <T extends Activity> T start(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        // setup runs create, start, post-create, resume and visible, so the screen is fully shown
        // before any checks.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the tasks posted during setup before the test looks at the screen.
        idle(0);
        return activity;
    }

    /**
     * Advances the main looper's clock by millis and runs whatever falls due; 0 runs only what is
     * already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MenuItem menu(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    static void click(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle(0);
    }

    static Intent next(Activity activity) {
        // Each call takes one started intent off the queue, so a second call returns the next one
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.listViewtest);
    }

    static View row(Activity activity, int position) {
        // Only rows laid out on screen have a holder; an off-screen position gives null here.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
