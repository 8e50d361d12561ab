/*
 * Robolectric tests of the contact, sharing, service, info, web page and download paths, run
 * against the test backend with WebView replaced by a shadow that reports a page height and draws
 * a picture. Contacts are reached either from a vehicle's detail sections, through KatalogTest's
 * helpers, or with no vehicle at all, and each test checks the intents for email, dialer and
 * chooser that the rows start. The sharing tests go through permission, page load, onPageFinished
 * and the saved image, and they also cover a bad server answer and a blank page. The last tests
 * call Downloader and JSONParser directly. staticGlobal.jezik and WebViewSaStranicom.visina are
 * static, so a test that changes them affects the screens it opens afterwards.
 */
package com.norletor.korisnik.myapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;

/** Contacts, sharing, service and parts, info, web page, download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KontaktTest.WebViewSaStranicom.class)
public class KontaktTest extends Pomoc {

    /**
     * Robolectric's WebView renders nothing: this plays its part once a page is loaded, a content
     * height and a picture of the page.
     */
    @Implements(WebView.class)
    public static class WebViewSaStranicom extends ShadowWebView {
        /**
         * Content height reported by every shadowed WebView; a test sets it to 0 to mimic a page
         * that drew nothing and then restores 400.
         */
        static int visina = 400;

        @Implementation
        protected int getContentHeight() {
            return visina;
        }

        /**
         * A 300 × 400 white picture stands in for the drawn page, the same height as the default
         * visina.
         */
        @Implementation
        protected Picture capturePicture() {
            Picture p = new Picture();
            Canvas c = p.beginRecording(300, 400);
            c.drawColor(Color.WHITE);
            p.endRecording();
            return p;
        }
    }


    /**
     * The app wraps its email intent in ACTION_CHOOSER, so this checks the wrapper and returns the
     * inner intent from EXTRA_INTENT.
     */
    private static Intent poslatiEmail(Activity a, View red) {
        red.findViewById(R.id.btnEmail).performClick();
        Intent izbor = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, izbor.getAction());
        return izbor.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Contact intent for a vehicle, where vozilo is a string; rentacar chooses the wording of the
     * email body.
     */
    private static Intent zaVozilo(String rentacar) {
        Intent i = new Intent();
        i.putExtra("tip", "1");
        i.putExtra("vozilo", "104");
        i.putExtra("naziv", "Audi A4");
        i.putExtra("reference", "AU-104");
        i.putExtra("rentacar", rentacar);
        return i;
    }

    @Test
    public void upitZaVozilo() {
        voziloDetaljActivity detalj = Pomoc.otvori(voziloDetaljActivity.class, KatalogTest.detalj(101, "0"));
        ExpandableListView sekcije = KatalogTest.sekcije(detalj);
        // Section 4, child 0 is the contact row; its button starts the inquiry with the vehicle id
        // as a string.
        KatalogTest.dijete(sekcije, 4, 0).findViewById(R.id.btnZainteresovan).performClick();
        Intent upit = shadowOf(detalj).getNextStartedActivity();
        assertEquals("101", upit.getStringExtra("vozilo"));

        kontaktActivity a = Pomoc.otvori(kontaktActivity.class, upit);
        ListView lista = Pomoc.lista(a, R.id.kontaktLista);
        // The contacts request has to carry the vehicle id twice, as id followed directly by
        // id_vozila.
        assertTrue(Backend.zahtjevi.stream().anyMatch(z -> z.contains("/portal/index3.php?") && z.contains("&id=101&id_vozila=101")));
        assertEquals(2, lista.getAdapter().getCount());
        View ana = Pomoc.red(lista, 1);
        assertEquals("Ana Vuković", ((TextView) ana.findViewById(R.id.naziv_vozila)).getText().toString());
        assertEquals(R.drawable.rok, shadowOf(((ImageView) ana.findViewById(R.id.slika5)).getDrawable()).getCreatedFromResId());
        Intent email = poslatiEmail(a, ana);
        // The email goes to the row's own address with a fixed subject. The body is the vehicle's
        // naziv and tekst extras, then its reference in parentheses.
        assertArrayEquals(new String[]{"ana@vozila.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Poruka iz Mobilis Android aplikacije", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Zainteresovan sam za vozilo Volkswagen Golf 1.6 TDI (VW-101)", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void kontaktiIzMenija() {
        kontaktActivity a = Pomoc.otvori(kontaktActivity.class, new Intent());
        ListView lista = Pomoc.lista(a, R.id.kontaktLista);
        // Without a vehicle there are three contacts, and the email body is the placeholder
        // prompt.
        assertEquals(3, lista.getAdapter().getCount());
        View marko = Pomoc.red(lista, 0);
        assertEquals("UNESITE VAŠU PORUKU", poslatiEmail(a, marko).getStringExtra(Intent.EXTRA_TEXT));
        // The call button opens the dialer with a tel: URI and does not place the call.
        marko.findViewById(R.id.btnPozovi).performClick();
        Intent poziv = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, poziv.getAction());
        assertEquals(Uri.parse("tel:+38220000001"), poziv.getData());
    }

    @Test
    public void emailZaRentacarIBezKlijenta() {
        kontaktActivity a = Pomoc.otvori(kontaktActivity.class, zaVozilo("1"));
        View red = Pomoc.red(Pomoc.lista(a, R.id.kontaktLista), 0);
        // rentacar "1" puts the word RENTACAR in front of the vehicle's name in the body.
        assertEquals("Zainteresovan sam za RENTACAR vozilo Audi A4 (AU-104)", poslatiEmail(a, red).getStringExtra(Intent.EXTRA_TEXT));
        // checkActivities(true) makes Robolectric throw when no activity matches, so starting the
        // email chooser fails and the app shows its no-client toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        red.findViewById(R.id.btnEmail).performClick();
        assertEquals("Nema instaliranih email klijenata.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * akcija chooses the page, "500" for service and "600" for parts.
     */
    private static Intent servis(String akcija) {
        Intent i = new Intent();
        i.putExtra("akcija", akcija);
        i.putExtra("vozilo", "-1");
        return i;
    }

    /**
     * Reads the contact list first and then returns the URL last loaded into the screen's WebView.
     */
    private static String stranica(kontaktActivitySaWebom a) {
        Pomoc.lista(a, R.id.kontaktLista);
        return shadowOf((WebView) a.findViewById(R.id.webViewGledanje)).getLastLoadedUrl();
    }

    @Test
    public void servisSaStranicom() {
        kontaktActivitySaWebom a = Pomoc.otvori(kontaktActivitySaWebom.class, servis("500"));
        assertEquals("Servis", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("http://vozila.example/stranice/servis", stranica(a));
        // The service request ends with servis=1, and its one contact is the service mailbox.
        assertTrue(Backend.zahtjevi.stream().anyMatch(z -> z.endsWith("&servis=1")));
        ListView lista = a.findViewById(R.id.kontaktLista);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("servis@vozila.example", ((TextView) Pomoc.red(lista, 0).findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void linkPoAkcijiIJeziku() {
        assertEquals("http://vozila.example/stranice/djelovi", stranica(Pomoc.otvori(kontaktActivitySaWebom.class, servis("600"))));
        // jezik is global: once it is "en", screens opened later load the page with an _en suffix,
        // so parts becomes djelovi_en.
        staticGlobal.jezik = "en";
        assertEquals("http://vozila.example/stranice/djelovi_en", stranica(Pomoc.otvori(kontaktActivitySaWebom.class, servis("600"))));
        assertEquals("http://vozila.example/stranice/servis_en", stranica(Pomoc.otvori(kontaktActivitySaWebom.class, servis("500"))));
    }

    @Test
    public void dijeljenjeVozila() throws Exception {
        staticGlobal.jezik = "en";
        voziloDetaljActivity a = Pomoc.otvori(voziloDetaljActivity.class, KatalogTest.detalj(101, "0"));
        ExpandableListView sekcije = KatalogTest.sekcije(a);
        View dugme = KatalogTest.dijete(sekcije, 5, 0).findViewById(R.id.btnShare);
        dugme.performClick();
        // Without WRITE_EXTERNAL_STORAGE the button only shows a toast, in English because jezik
        // is "en".
        assertEquals("For sharing you have to permit access...", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the vehicle's data is built into HTML and loaded into the
        // hidden webViewNevidljivi.
        dugme.performClick();
        ShadowWebView stranica = shadowOf((WebView) a.webViewNevidljivi);
        Pomoc.cekaj(() -> stranica.getLastLoadDataWithBaseURL() != null);
        assertTrue(stranica.getLastLoadDataWithBaseURL().data.contains("<h1>Volkswagen Golf 1.6 TDI Comfortline</h1>"));
        // The Java literal holds one backslash, and that backslash appears in the loaded page as
        // it is.
        assertTrue(stranica.getLastLoadDataWithBaseURL().data.contains("<td>Automatska \\ dvozonska</td>"));
        // the page has drawn: the WebView's client hears of it, as a real WebView would tell it
        stranica.getWebViewClient().onPageFinished(a.webViewNevidljivi, null);
        // Idling for one second runs any work posted after onPageFinished: the image
        // primjerauto.jpg is saved and the share chooser starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File slika = new File(Environment.getExternalStorageDirectory(), "primjerauto.jpg");
        assertTrue(slika.length() > 0);
        Intent izbor = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, izbor.getAction());
        Intent dijeli = izbor.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, dijeli.getAction());
        assertEquals("Mobilis Auto Centar application", dijeli.getStringExtra(Intent.EXTRA_SUBJECT));
        // The image is shared as a content URI from the app's FileProvider authority, not as a
        // file path.
        Uri uri = dijeli.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.norletor.korisnik.myapplication.provider", uri.getAuthority());
    }

    @Test
    public void losOdgovorZaDijeljenje() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        voziloDetaljActivity a = Pomoc.otvori(voziloDetaljActivity.class, KatalogTest.detalj(101, "0"));
        View red = KatalogTest.dijete(KatalogTest.sekcije(a), 5, 0);
        // a vehicle the server has no page for
        ((TextView) red.findViewById(R.id.id_vozila)).setText("999");
        red.findViewById(R.id.btnShare).performClick();
        // The bad answer is reported asynchronously, so the test waits for the toast and then
        // checks that the progress dialog is closed.
        Pomoc.cekaj(() -> "Nepravilan odgovor sa servera. Pokušajte ponovo.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!a.progDialogOdAktivity.isShowing());

        // a page that loads but draws nothing: the dialog goes, with the same message
        ShadowToast.reset();
        ((TextView) red.findViewById(R.id.id_vozila)).setText("101");
        red.findViewById(R.id.btnShare).performClick();
        ShadowWebView stranica = shadowOf((WebView) a.webViewNevidljivi);
        Pomoc.cekaj(() -> stranica.getLastLoadDataWithBaseURL() != null);
        // Height 0 stands for a blank page; the finally block restores 400 even if the callback
        // throws.
        WebViewSaStranicom.visina = 0;
        try {
            stranica.getWebViewClient().onPageFinished(a.webViewNevidljivi, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            WebViewSaStranicom.visina = 400;
        }
        assertTrue(!a.progDialogOdAktivity.isShowing());
        assertEquals("Nepravilan odgovor sa servera. Pokušajte ponovo.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void info() {
        infoActivity a = Pomoc.otvori(infoActivity.class, new Intent());
        String html = shadowOf((WebView) a.findViewById(R.id.webViewJedan)).getLastLoadData().data;
        // The about-us HTML is loaded as data straight from the string resource, unchanged.
        assertEquals(a.getString(R.string.tekstONama), html);
        a.findViewById(R.id.btnPrivacy).performClick();
        // The privacy button shows a toast that begins "Privacy policy:".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Privacy policy:"));
    }

    @Test
    public void webStranica() {
        Intent i = new Intent();
        i.putExtra("url", "http://vozila.example/stranice/servis");
        // The "url" extra is loaded into the WebView as it is.
        webViewActivity a = Pomoc.otvori(webViewActivity.class, i);
        assertEquals("http://vozila.example/stranice/servis",
                shadowOf((WebView) a.findViewById(R.id.webViewStranica)).getLastLoadedUrl());
    }

    @Test
    public void preuzimanjeFajla() throws Exception {
        File fajl = File.createTempFile("stranica", ".html");
        // DownloadFile writes the response body into the given file, which is then read back as
        // UTF-8.
        Downloader.DownloadFile("http://vozila.example/stranice/djelovi", fajl);
        assertEquals("<h2>Djelovi</h2><p>Originalni rezervni djelovi.</p>",
                new String(Files.readAllBytes(fajl.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void parserVracaNullKadZahtjevNeUspije() {
        JSONParser parser = new JSONParser();
        HashMap<String, String> parametri = new HashMap<>();
        parametri.put("id", "101");
        // GET adds id as a query parameter after the URL's own ok=1, and the test reads vrijednost
        // from the first detail of the nested vozilo object.
        assertEquals("2024", parser.makeHttpRequest("http://vozila.example/katalog/index4.php?ok=1", "GET", parametri)
                .optJSONObject("vozilo").optJSONArray("detalji").optJSONObject(0).optString("vrijednost"));
        // An HTML page is not a JSON object, so parsing fails and the result is null.
        assertNull(parser.makeHttpRequest("http://vozila.example/stranice/servis", "GET", parametri));
        // A POST to a path with no handler gets an unsuccessful response, so the result is null.
        assertNull(parser.makeHttpRequest("http://vozila.example/nema.php", "POST", parametri));
        Backend.stop();
        // With the backend stopped, the call itself throws; the parser catches the exception and
        // returns null.
        assertNull(parser.makeHttpRequest("http://vozila.example/katalog/index4.php?ok=1&id=101", "GET", parametri));
    }
}
