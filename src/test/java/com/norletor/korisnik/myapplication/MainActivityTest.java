/*
 * Starts the launcher screen with ACTION_MAIN and checks that its start image is shown and that
 * tapping it opens brandActivity.
 */
package com.norletor.korisnik.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Pomoc {

    @Test
    public void pocetniEkranOtvaraKatalog() {
        // setup() runs create, start and resume, so the view is attached and laid out before
        // isShown is checked.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        View start = a.findViewById(R.id.imageStart);
        assertTrue(start.isShown());
        start.performClick();
        Intent sljedeci = shadowOf(a).getNextStartedActivity();
        assertEquals(brandActivity.class.getName(), sljedeci.getComponent().getClassName());
    }
}
