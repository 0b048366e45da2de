package com.valrebex.CriminalLawDictionary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** Starts the app as its launcher does and prints the home screen (README: start command). */
public class ShowHomeScreen extends AppTest {
    @Test
    public void show() {
        MainActivity1 home = start(MainActivity1.class);
        System.out.println(home.getTitle());
        RecyclerView rows = list(home);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println(row instanceof TextView ? "  " + ((TextView) row).getText()
                    : "  " + text(row, R.id.textView1) + " (" + text(row, R.id.nbArticles) + ")");
        }
    }
}
