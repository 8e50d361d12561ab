package com.norletor.korisnik.myapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** What every screen test shares: the host's part of the start, the backend stand-in, waiting. */
public class Pomoc {

    @Before
    public void pokreniOkolinu() throws Exception {
        pokreni();
    }

    @After
    public void zaustaviOkolinu() throws Exception {
        zaustavi();
    }

    /** Runs Firebase's init provider, as the host does before the app starts; starts the backend. */
    public static void pokreni() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Backend.zahtjevi.clear();
        Backend.start();
    }

    public static <T extends Activity> T otvori(Class<T> klasa, Intent intent) {
        return Robolectric.buildActivity(klasa, intent).setup().visible().get();
    }

    /** Plays the launcher's part: it takes the badge broadcasts that ShortcutBadger sends. */
    public static void launcher() {
        for (String akcija : new String[]{"android.intent.action.BADGE_COUNT_UPDATE", "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE"}) {
            ResolveInfo primalac = new ResolveInfo();
            primalac.activityInfo = new ActivityInfo();
            primalac.activityInfo.packageName = "launcher";
            primalac.activityInfo.name = "launcher.Badge";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(akcija), primalac);
        }
    }

    /** The count on the launcher icon that ShortcutBadger last sent, or -1. */
    public static int badge() {
        List<Intent> poslato = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = poslato.size() - 1; i >= 0; i--) {
            if (poslato.get(i).hasExtra("badge_count")) return poslato.get(i).getIntExtra("badge_count", -1);
        }
        return -1;
    }

    public static void zaustavi() throws Exception {
        FirebaseApp.clearInstancesForTest();
        // FileProvider keeps the folders it read once; each test has folders of its own
        Field folderi = FileProvider.class.getDeclaredField("sCache");
        folderi.setAccessible(true);
        ((Map<?, ?>) folderi.get(null)).clear();
        staticGlobal.jezik = "";
        Backend.stop();
    }

    /** The schemes that the requests to this path came with (the app sends its token and device id in them). */
    public static Set<String> sheme(String put) {
        return Backend.zahtjevi.stream().filter(z -> z.contains(put + "?")).map(z -> z.substring(0, z.indexOf(':'))).collect(Collectors.toSet());
    }

    /** The screen's list, once its adapter is set (after the screen's request has been answered). */
    public static ListView lista(Activity a, int id) {
        ListView lista = a.findViewById(id);
        cekaj(() -> lista.getAdapter() != null);
        return lista;
    }

    /** Lays the list out tall enough for every row, and returns row i. */
    public static View red(ViewGroup lista, int i) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 720, 20000);
        return lista.getChildAt(i);
    }

    /** Runs the main looper until the condition holds, while the app's background requests finish. */
    public static void cekaj(BooleanSupplier uslov) {
        long kraj = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < kraj) {
            shadowOf(Looper.getMainLooper()).idle();
            if (uslov.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        fail("uslov nije ispunjen");
    }
}
