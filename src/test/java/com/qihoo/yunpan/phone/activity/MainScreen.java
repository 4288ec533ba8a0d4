package com.qihoo.yunpan.phone.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

/** The main screen, for the tests of the screens that its tabs open. */
public final class MainScreen {
    public final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Shows the tab (0 index, 1 shares, 2 finds) and taps a view of its page, or of the title bar,
     * and gives the screen it starts.
     */
    public Intent tap(int tab, int view) {
        // A worked mapping: tab 0 is child 0, tab 1 is child 1, tab 2 is child 3.
        main.mainView.getTabView().getChildAt(tab < 2 ? tab : tab + 1).performClick(); // the add button sits mid-bar
        shadowOf(Looper.getMainLooper()).idle();
        // Views the page lacks, such as title bar buttons, are looked up in the whole activity. An
        // id found in neither throws on the click.
        View page = main.fragments.get(tab).getView().findViewById(view);
        (page != null ? page : main.findViewById(view)).performClick();
        // Null when the tap starts no screen.
        return shadowOf(main).getNextStartedActivity();
    }
}
