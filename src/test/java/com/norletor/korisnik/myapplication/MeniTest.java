package com.norletor.korisnik.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** The menu on every screen, the Info badge and the language switch. */
@RunWith(RobolectricTestRunner.class)
public class MeniTest extends Pomoc {

    /**
     * Registers receivers for both badge broadcast actions, so the badge tests have a launcher to
     * receive the counts they read back.
     */
    @Before
    public void pocetak() throws Exception {
        Pomoc.launcher();
    }

    /**
     * Reads the item from the Toolbar's own menu rather than the activity's options menu.
     * Menu.findItem gives null for an id the toolbar lacks.
     */
    private static MenuItem stavka(Activity a, int id) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * Table-driven: each row of ekrani pairs a screen with the targets of its four items. A null
     * target means the click must start nothing.
     */
    @Test
    public void meniNaSvakomEkranu() {
        // the screen, then where Home, Brend, Kontakt and Info lead (null: nowhere)
        Object[][] ekrani = {
                {MainActivity.class, null, brandActivity.class, kontaktActivity.class, infoActivity.class},
                {brandActivity.class, MainActivity.class, null, kontaktActivity.class, notifikacijeActivity.class},
                {vozilaActivity.class, MainActivity.class, brandActivity.class, kontaktActivity.class, notifikacijeActivity.class},
                {voziloDetaljActivity.class, MainActivity.class, brandActivity.class, kontaktActivity.class, notifikacijeActivity.class},
                {pdfActivity.class, MainActivity.class, brandActivity.class, kontaktActivity.class, notifikacijeActivity.class},
                {pagerActivity.class, null, brandActivity.class, kontaktActivity.class, infoActivity.class},
                {kontaktActivity.class, MainActivity.class, brandActivity.class, null, notifikacijeActivity.class},
                {kontaktActivitySaWebom.class, MainActivity.class, brandActivity.class, kontaktActivity.class, notifikacijeActivity.class},
                {notifikacijeActivity.class, MainActivity.class, brandActivity.class, kontaktActivity.class, infoActivity.class},
                {infoActivity.class, MainActivity.class, brandActivity.class, kontaktActivity.class, notifikacijeActivity.class}};
        // The order here must match columns 1 to 4 of each row, because the item at index s is
        // checked against red[s + 1].
        int[] stavke = {R.id.miHome, R.id.miBrend, R.id.miContact, R.id.miInfo};
        for (Object[] red : ekrani) {
            // The vehicle detail screen needs the intent KatalogTest.detalj builds for vehicle
            // 101. Every other screen opens with an empty intent.
            Intent i = red[0] == voziloDetaljActivity.class ? KatalogTest.detalj(101, "0") : new Intent();
            if (red[0] == kontaktActivitySaWebom.class) i.putExtra("akcija", "500");
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) red[0], i).setup().get();
            for (int s = 0; s < stavke.length; s++) {
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // only against what that one click started. For example, Home on MainActivity must
                // yield null.
                shadowOf(a).clickMenuItem(stavke[s]);
                Intent sljedeci = shadowOf(a).getNextStartedActivity();
                String ocekivano = red[s + 1] == null ? null : ((Class<?>) red[s + 1]).getName();
                // The message joins the screen class and the item index, so a failure names
                // exactly which pair went wrong.
                assertEquals(red[0] + " " + s, ocekivano, sljedeci == null ? null : sljedeci.getComponent().getClassName());
            }
        }
        // a tap on the Info item's own view does what the item does
        Activity vozila = Robolectric.buildActivity(vozilaActivity.class).setup().get();
        // Clicks the Info item's action view instead of going through clickMenuItem, to prove the
        // custom view forwards its tap to the same navigation.
        stavka(vozila, R.id.miInfo).getActionView().performClick();
        assertEquals(notifikacijeActivity.class.getName(), shadowOf(vozila).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgeNovihSaServera() {
        // The controller is kept rather than only the activity, so the screen can later be paused
        // and resumed.
        ActivityController<brandActivity> ekran = Robolectric.buildActivity(brandActivity.class).setup();
        pedjaBaza baza = new pedjaBaza(RuntimeEnvironment.getApplication());
        // The rows come from the backend's stored notifications, fetched in the background. cekaj
        // keeps idling the main looper for up to 15 seconds until both rows are saved as new.
        Pomoc.cekaj(() -> baza.numberOfNEWRows() == 2);
        // The count arrives after the first resume, so the screen is cycled once to read it again
        // before the badge is checked.
        ekran.pause().resume();
        TextView badge = stavka(ekran.get(), R.id.miInfo).getActionView().findViewById(R.id.cart_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        assertEquals(2, Pomoc.badge());
    }

    @Test
    public void badgeDo99INulaSkriva() {
        // Stopping the backend keeps any server fetch from adding rows, so the store holds only
        // what this test inserts.
        Backend.stop();
        TextView badge = new TextView(RuntimeEnvironment.getApplication());
        staticGlobal.postaviBadgeNaMenijuAndNaApp(badge);
        assertEquals(View.GONE, badge.getVisibility());
        pedjaBaza baza = new pedjaBaza(RuntimeEnvironment.getApplication());
        // 120 unread rows (last argument 0). The menu text caps at "99", while the launcher
        // broadcast still carries the full 120.
        for (int i = 1; i <= 120; i++) baza.insertNotif(i, "", "", "", "", "", "0", 0);
        staticGlobal.postaviBadgeNaMenijuAndNaApp(badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99", badge.getText().toString());
        assertEquals(120, Pomoc.badge());
    }

    @Test
    public void promjenaJezika() {
        brandActivity a = Robolectric.buildActivity(brandActivity.class).setup().get();
        MenuItem jezik = stavka(a, R.id.miJezik);
        // With the default language "", the switch shows the mne icon.
        assertEquals(R.drawable.mne, shadowOf(jezik.getIcon()).getCreatedFromResId());
        a.onOptionsItemSelected(jezik);
        assertEquals("en", staticGlobal.jezik);
        assertEquals(R.drawable.eng, shadowOf(jezik.getIcon()).getCreatedFromResId());
        // Switching the language finishes the screen and starts a fresh brandActivity, which the
        // next lines build from the returned intent.
        assertTrue(a.isFinishing());
        Intent ponovo = shadowOf(a).getNextStartedActivity();
        assertEquals(brandActivity.class.getName(), ponovo.getComponent().getClassName());

        // Clearing the log here lets the check at the anyMatch line see only requests made by the
        // restarted English screen.
        Backend.zahtjevi.clear();
        brandActivity engleski = Robolectric.buildActivity(brandActivity.class, ponovo).setup().get();
        assertEquals("Brand", ((Toolbar) engleski.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(R.drawable.eng, shadowOf(stavka(engleski, R.id.miJezik).getIcon()).getCreatedFromResId());
        ListView lista = Pomoc.lista(engleski, R.id.brandoviLista);
        assertEquals("TOTAL", ((TextView) Pomoc.red(lista, 0).findViewById(R.id.labUkupnoVozila)).getText().toString());
        // The catalogue request must carry jezik=en in its query.
        assertTrue(Backend.zahtjevi.stream().anyMatch(z -> z.contains("/katalog/index.php?") && z.contains("&jezik=en")));
        // Selecting the item again toggles the language back to the default "".
        engleski.onOptionsItemSelected(stavka(engleski, R.id.miJezik));
        assertEquals("", staticGlobal.jezik);
    }

    @Test
    public void prevodUObaJezika() {
        // With jezik "", prevedi returns its argument unchanged.
        assertEquals("Kontakt", staticGlobal.prevedi("Kontakt"));
        assertEquals("Poruka iz Mobilis Android aplikacije", staticGlobal.prevedi("Poruka iz Mobilis Android aplikacije"));
        // Set directly here; Pomoc's @After restores "" so later tests start in the default
        // language.
        staticGlobal.jezik = "en";
        assertEquals("Contact", staticGlobal.prevedi("Kontakt"));
        assertEquals("No connection to server. Please check your Internet connection.", staticGlobal.prevedi(staticGlobal.porukaNemaInterneta));
        // A string with no English entry comes back as it was given.
        assertEquals("Nepoznato", staticGlobal.prevedi("Nepoznato"));
        // the email's subject and generic body, as the contact screen asks for them
        kontaktActivity a = Robolectric.buildActivity(kontaktActivity.class).setup().get();
        ListView lista = Pomoc.lista(a, R.id.kontaktLista);
        Pomoc.red(lista, 0).findViewById(R.id.btnEmail).performClick();
        // The started intent wraps the email intent under EXTRA_INTENT, so the subject and body
        // are read from the inner intent.
        Intent email = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Message from Mobilis Android application", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Enter message", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
