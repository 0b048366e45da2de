package com.valrebex.CriminalLawDictionary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its launcher does and prints the home screen (README: start command). */
@RunWith(RobolectricTestRunner.class)
public class ShowHomeScreen {
    @Test
    public void show() {
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(home.getTitle());
        RecyclerView list = home.findViewById(R.id.listViewtest);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.textView1);
            TextView count = list.getChildAt(i).findViewById(R.id.nbArticles);
            System.out.println(title == null ? "  " + ((TextView) list.getChildAt(i)).getText()
                    : "  " + title.getText() + " (" + count.getText() + ")");
        }
    }
}
