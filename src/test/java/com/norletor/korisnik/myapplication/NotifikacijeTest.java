/*
 * Tests the push-notification path from three entry points. These are a tapped notification's
 * extras arriving at MainActivity, a foreground message handed to PedjaFireBaseMessagingService,
 * and a token refresh. It also checks the pedjaBaza store directly and the notification list
 * screen with its swipe-to-delete rows. The Teme shadow replaces
 * FirebaseMessaging.subscribeToTopic so subscriptions are recorded instead of sent. Tests share
 * three kinds of state: the static subscription list, the database behind pedjaBaza, and the
 * activity starts Robolectric records. Notification status values as the assertions use them: 0 is
 * new, 1 is read, and 2 is hidden from the list and counts.
 */
package com.norletor.korisnik.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Push messages, token refresh, the notification store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotifikacijeTest.Teme.class)
public class NotifikacijeTest extends Pomoc {

    /** Plays Firebase's messaging server: takes the app's topic subscriptions and confirms them. */
    @Implements(FirebaseMessaging.class)
    public static class Teme {
        static final List<String> pretplate = new ArrayList<>();

        @Implementation
        protected Task<Void> subscribeToTopic(String tema) {
            pretplate.add(tema);
            // Returns an already completed, successful task, so any listener the app attaches sees
            // success.
            return Tasks.forResult(null);
        }
    }

    private pedjaBaza baza;

    @Before
    public void pocetak() throws Exception {
        Pomoc.launcher();
        Teme.pretplate.clear();
        // A fresh helper on the application context for each test; it is used both to seed rows
        // and to read them back.
        baza = new pedjaBaza(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the extras a tapped notification delivers. seq becomes the row key, so seq "5" is
     * later read with poruka(5). message is JSON text whose body becomes the stored message.
     */
    private static Intent dodirnuta(String seq, String idvozila, String link) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.putExtra("seq", seq);
        i.putExtra("message", "{\"body\":\"Novi Golf na akciji!\"}");
        i.putExtra("link", link);
        i.putExtra("idvozila", idvozila);
        i.putExtra("naziv", "Volkswagen Golf");
        i.putExtra("reference", "VW-101");
        i.putExtra("rentacar", "");
        i.putExtra("status", "");
        return i;
    }

    /**
     * Reads from the application rather than from one activity, so starts made by a service are
     * caught too, as in porukaUPrvomPlanu, where no activity exists.
     */
    private static Intent sljedeci() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns "message/status" for row redni, for example "prva/0", or null when the row does not
     * exist. The cursor is closed by try-with-resources.
     */
    private String poruka(int redni) {
        try (Cursor c = baza.getData(redni)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex("poruka")) + "/" + c.getInt(c.getColumnIndex("status")) : null;
        }
    }

    @Test
    public void pocetakSePretplacujeNaNovosti() {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Comparing with a one-element list also proves the topic is subscribed exactly once.
        assertEquals(List.of("novosti2"), Teme.pretplate);
    }

    @Test
    public void dodirnutaNotifikacijaOtvaraVozilo() {
        // An older unread row, so that after the tap the badge counts 1. The tapped row itself is
        // stored already read (status 1).
        baza.insertNotif(3, "stara", "", "", "", "", "0", 0);
        Robolectric.buildActivity(MainActivity.class, dodirnuta("5", "101", "")).setup();
        assertEquals("Novi Golf na akciji!/1", poruka(5));
        assertEquals(1, Pomoc.badge());
        Intent detalj = sljedeci();
        assertEquals(voziloDetaljActivity.class.getName(), detalj.getComponent().getClassName());
        assertEquals(101, detalj.getIntExtra("vozilo", 0));
        // The tap's rentacar extra is "", yet the detail receives "0".
        assertEquals("0", detalj.getStringExtra("rentacar"));
        // the notification brings no "test": the detail's contact button still shows
        voziloDetaljActivity a = Robolectric.buildActivity(voziloDetaljActivity.class, detalj).setup().get();
        // Takes the first child of section 4 in the detail screen's list, where the contact button
        // lives.
        View dugme = KatalogTest.dijete(KatalogTest.sekcije(a), 4, 0).findViewById(R.id.btnZainteresovan);
        assertEquals("Zainteresovan sam!", ((TextView) dugme).getText().toString());
    }

    @Test
    public void notifikacijaVodiNaVoziloIliLink() {
        // With the backend stopped, no stored notifications arrive from the server. The row count
        // at the end therefore holds only what these taps stored.
        backend.Backend.stop();
        // No vehicle id but a link: the tap opens the web screen with that link as its url extra.
        Robolectric.buildActivity(MainActivity.class, dodirnuta("6", "", "http://vozila.example/stranice/servis")).setup();
        Intent web = sljedeci();
        assertEquals(webViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://vozila.example/stranice/servis", web.getStringExtra("url"));
        // without seq nothing is stored and nothing opens
        Robolectric.buildActivity(MainActivity.class, dodirnuta("", "101", "")).setup();
        assertNull(sljedeci());
        // The single row is seq 6 from the first launch.
        assertEquals(1, baza.numberOfRows());
    }

    @Test
    public void porukaUPrvomPlanu() {
        Bundle b = new Bundle();
        // A "1" under gcm.n.e makes RemoteMessage treat the bundle as a notification message,
        // whose text comes from gcm.n.body.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.body", "Zimski servis");
        b.putString("seq", "8");
        b.putString("idvozila", "");
        b.putString("link", "http://vozila.example/stranice/servis");
        PedjaFireBaseMessagingService servis = Robolectric.setupService(PedjaFireBaseMessagingService.class);
        servis.onMessageReceived(new RemoteMessage(b));
        assertEquals("Zimski servis/1", poruka(8));
        // The message is stored as read, so nothing is left to count and the launcher badge gets
        // 0.
        assertEquals(0, Pomoc.badge());
        assertEquals("http://vozila.example/stranice/servis", sljedeci().getStringExtra("url"));
    }

    @Test
    public void osvjezenTokenPonovoPretplacuje() {
        Robolectric.buildService(PedjaFireBaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.INSTANCE_ID_EVENT)).create().startCommand(0, 1);
        assertEquals(List.of("novosti2"), Teme.pretplate);
    }

    @Test
    public void skladisteNotifikacija() {
        baza.insertNotif(1, "prva", "", "R1", "101", "Golf", "0", 0);
        baza.insertNotif(2, "druga", "http://vozila.example", "", "", "", "0", 0);
        baza.insertNotif(3, "treca", "", "", "", "", "1", 0);
        // A second insert under redni 1 changes nothing: the row still reads "prva/0" and the
        // count stays 3.
        baza.insertNotif(1, "ponovljena", "", "", "", "", "0", 1);
        assertEquals("prva/0", poruka(1));
        assertEquals(3, baza.numberOfRows());
        baza.updateStatus(2, 1);
        baza.updateStatus(3, 2);
        // Status 2 drops row 3 from numberOfRows. Only row 1, at status 0, is still new.
        assertEquals(2, baza.numberOfRows());
        assertEquals(1, baza.numberOfNEWRows());
        ArrayList<notifikacijeRedTabele> sve = baza.getAllNotifikacije();
        assertEquals(2, sve.size());
        // The list is ordered by redni from highest to lowest and leaves out status 2, so the
        // result is row 2 and then row 1.
        assertEquals(2, sve.get(0).redni);
        assertEquals("Golf", sve.get(1).naziv_vozila);
        // updateContact rewrites every field of row 1, including its status, so no new rows
        // remain.
        baza.updateContact(1, "izmijenjena", "", "R1", "101", "Golf", "0", 1);
        assertEquals("izmijenjena/1", poruka(1));
        assertEquals(0, baza.numberOfNEWRows());
        // deleteNotif returns the number of rows removed, and the row is gone even though status 2
        // had already hidden it.
        assertEquals(Integer.valueOf(1), baza.deleteNotif(3));
        assertNull(poruka(3));
    }

    /**
     * Drags horizontally at y = 10: down at od, five moves at quarter steps (600, 500, 400, 300,
     * 200 for 600 to 200), then up at doX.
     */
    private static void prevuci(View v, float od, float doX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, od, 10, 0));
        for (int k = 0; k <= 4; k++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, od + (doX - od) * k / 4, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, doX, 10, 0));
    }

    @Test
    public void listaNotifikacija() {
        baza.insertNotif(1, "Novi Golf", "", "VW-101", "101", "Volkswagen Golf", "0", 0);
        baza.insertNotif(2, "Servis", "http://vozila.example/stranice/servis", "", "", "", "0", 0);
        baza.insertNotif(3, "Obrisana", "", "", "", "", "0", 2);
        // visible() attaches the window, which the isShown checks below need.
        notifikacijeActivity a = Robolectric.buildActivity(notifikacijeActivity.class).setup().visible().get();
        ListView lista = a.findViewById(R.id.notifikacijeLista);
        // Three rows inserted, but row 3 has status 2, so the adapter holds 2.
        assertEquals(2, lista.getAdapter().getCount());
        View servis = Pomoc.red(lista, 0);
        assertEquals("Servis", ((TextView) servis.findViewById(R.id.poruka)).getText().toString());
        View golf = Pomoc.red(lista, 1);
        assertEquals(View.VISIBLE, golf.findViewById(R.id.imageNovo).getVisibility());

        ((SwipeLayout) golf).getSurfaceView().performClick();
        assertEquals(View.INVISIBLE, golf.findViewById(R.id.imageNovo).getVisibility());
        assertEquals("Novi Golf/1", poruka(1));
        assertEquals(1, Pomoc.badge());
        assertEquals(101, shadowOf(a).getNextStartedActivity().getIntExtra("vozilo", 0));

        View kanta = servis.findViewById(R.id.trash);
        assertFalse(kanta.isShown());
        prevuci(servis, 600, 200);
        assertTrue(kanta.isShown());
        prevuci(servis, 200, 650);
        assertFalse(kanta.isShown());
        prevuci(servis, 600, 200);
        // Deleting from the list sets the row to status 2 rather than removing it. That is why
        // poruka(2) still reads "Servis/2" and the badge drops to 0.
        kanta.performClick();
        assertEquals(1, lista.getAdapter().getCount());
        // the row that takes the deleted one's place shows closed
        assertFalse(Pomoc.red(lista, 0).findViewById(R.id.trash).isShown());
        assertEquals("Servis/2", poruka(2));
        assertEquals(0, Pomoc.badge());

        a.findViewById(R.id.btnInfo).performClick();
        assertEquals(infoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
