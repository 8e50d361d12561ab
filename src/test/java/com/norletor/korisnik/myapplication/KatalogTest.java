/*
 * Robolectric tests of the catalogue screens, run against the test backend: each test starts an
 * activity with chosen extras, reads the rows its adapters build, and checks the intent it starts
 * next. brandActivity is steered by its sprat level, brend parent and test flag, and its tile
 * clicks lead to vehicle lists, contact pages, offer PDFs or a deeper level. The vehicle list
 * leads to the detail screen, whose sections, leasing PDF and gallery are followed in turn through
 * pdfActivity and pagerActivity. The helpers detalj, sekcije and dijete are package-visible
 * because KontaktTest reuses them. The last test stops the backend and expects every screen to
 * close with a connection message.
 */
package com.norletor.korisnik.myapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Brands, vehicle list, detail, offer PDFs, gallery. */
@RunWith(RobolectricTestRunner.class)
public class KatalogTest extends Pomoc {


    /**
     * Robolectric removes the intent from its queue when returning it, so successive calls see
     * successive starts; null once nothing is left.
     */
    private static Intent sljedeci(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Reads the text of a TextView inside a row; the cast throws if the id names some other kind
     * of view.
     */
    private static String tekst(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Opens brandActivity at one level: sprat is the level, brend the tile that was clicked to get
     * there, and test an int flag that tile clicks pass on.
     */
    private static brandActivity brendovi(int sprat, int brend, int test) {
        Intent i = new Intent();
        i.putExtra("sprat", sprat);
        i.putExtra("brend", brend);
        i.putExtra("test", test);
        return Pomoc.otvori(brandActivity.class, i);
    }

    @Test
    public void katalogBrendova() {
        // With no extras at all, the screen shows the level whose first tile has id -600.
        brandActivity a = Pomoc.otvori(brandActivity.class, new Intent());
        ListView lista = Pomoc.lista(a, R.id.brandoviLista);
        // eight special tiles and three brands, two per row
        assertEquals(6, lista.getAdapter().getCount());
        View prvi = Pomoc.red(lista, 0);
        assertEquals("-600", tekst(prvi, R.id.brandID));
        assertEquals(R.drawable.djelovi, shadowOf(((ImageView) prvi.findViewById(R.id.slika5)).getDrawable()).getCreatedFromResId());
        View sviNovi = Pomoc.red(lista, 1);
        assertEquals("4", tekst(sviNovi, R.id.brojVozila2));
        assertEquals("2", tekst(Pomoc.red(lista, 2), R.id.brojNovihVozila));
        // The 8 special tiles fill rows 0 to 3, so the left tile of row 4 is the first brand, id
        // 1, and its image is a decoded bitmap, not a resource drawable.
        View vw = Pomoc.red(lista, 4);
        assertEquals("1", tekst(vw, R.id.brandID));
        assertNotNull(((BitmapDrawable) ((ImageView) vw.findViewById(R.id.slika5)).getDrawable()).getBitmap());
        // A brand tile goes one level down, sprat 2, with the brand's id as the new brend.
        vw.findViewById(R.id.slika5).performClick();
        Intent dalje = sljedeci(a);
        assertEquals(brandActivity.class.getName(), dalje.getComponent().getClassName());
        assertEquals(2, dalje.getIntExtra("sprat", 0));
        assertEquals(1, dalje.getIntExtra("brend", 0));
    }

    @Test
    public void redoviBrendovaUParovimaINulaSeSkriva() {
        // at sprat 2 with brend -70 the one offer makes an odd count: its row's right half is empty
        brandActivity a = brendovi(2, -70, 0);
        // One offer is one tile, so there is one row whose right half has nothing in it.
        ListView lista = Pomoc.lista(a, R.id.brandoviLista);
        assertEquals(1, lista.getAdapter().getCount());
        View red = Pomoc.red(lista, 0);
        // The empty half is INVISIBLE rather than GONE, so it still takes up its share of the
        // row's layout.
        assertEquals(View.INVISIBLE, red.findViewById(R.id.slika5b).getVisibility());
        assertEquals(View.INVISIBLE, red.findViewById(R.id.brojVozila).getVisibility());
        assertEquals(View.INVISIBLE, red.findViewById(R.id.labNovihVozila).getVisibility());
        // the models of Volkswagen: all (2 vehicles, 1 new), Golf, Polo; counts above zero show
        brandActivity vw = brendovi(2, 1, 0);
        ListView modeli = Pomoc.lista(vw, R.id.brandoviLista);
        // Three tiles (all, plus two models) make two rows, and the right half of the second row
        // is empty.
        assertEquals(2, modeli.getAdapter().getCount());
        View prvi = Pomoc.red(modeli, 0);
        // The counts on the all-vehicles tile are above zero, so its count and new-vehicle markers
        // stay visible.
        assertEquals(View.VISIBLE, prvi.findViewById(R.id.brojVozila).getVisibility());
        assertEquals(View.VISIBLE, prvi.findViewById(R.id.imageNovih).getVisibility());
        assertEquals(View.VISIBLE, prvi.findViewById(R.id.slika5b).getVisibility());
        assertEquals(View.INVISIBLE, Pomoc.red(modeli, 1).findViewById(R.id.slika5b).getVisibility());
    }

    @Test
    public void klikNaCelijuNaSvakomSpratu() {
        brandActivity prvi = brendovi(1, -1, 0);
        // klikNaCeliju is called with a tile id directly, skipping the views. At level 1, -300
        // opens the vehicle list with brend and podbrend both -1.
        prvi.klikNaCeliju(-300);
        Intent i = sljedeci(prvi);
        assertEquals(vozilaActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(-1, i.getIntExtra("brend", 0));
        assertEquals(-1, i.getIntExtra("podbrend", 0));
        // -600 and -500 open the contact page, with the tile id minus its sign given as the
        // "akcija" string: -600 gives "600".
        prvi.klikNaCeliju(-600);
        i = sljedeci(prvi);
        assertEquals(kontaktActivitySaWebom.class.getName(), i.getComponent().getClassName());
        assertEquals("600", i.getStringExtra("akcija"));
        prvi.klikNaCeliju(-500);
        assertEquals("500", sljedeci(prvi).getStringExtra("akcija"));
        // -400 opens level 2 under brend -1 and sets the test flag to 1.
        prvi.klikNaCeliju(-400);
        i = sljedeci(prvi);
        assertEquals(brandActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("sprat", 0));
        assertEquals(1, i.getIntExtra("test", 0));
        assertEquals(-1, i.getIntExtra("brend", 0));
        // -70 goes one level down with -70 as brend; that is the offers parent used just below.
        prvi.klikNaCeliju(-70);
        assertEquals(-70, sljedeci(prvi).getIntExtra("brend", 0));

        brandActivity ponude = brendovi(2, -70, 0);
        // Under -70 a positive id is an offer: pdfActivity gets tip "2" and the id as the akcija
        // string, 7 giving "7".
        ponude.klikNaCeliju(7);
        i = sljedeci(ponude);
        assertEquals(pdfActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("tip"));
        assertEquals("7", i.getStringExtra("akcija"));

        brandActivity modeli = brendovi(2, 1, 0);
        // Under brand 1 a positive id is a model: the vehicle list gets the brand as brend and 11
        // as podbrend.
        modeli.klikNaCeliju(11);
        i = sljedeci(modeli);
        assertEquals(vozilaActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("brend", 0));
        assertEquals(11, i.getIntExtra("podbrend", 0));
        // -200 here goes to level 3 with novo set to 1.
        modeli.klikNaCeliju(-200);
        i = sljedeci(modeli);
        assertEquals(3, i.getIntExtra("sprat", 0));
        assertEquals(1, i.getIntExtra("novo", 0));

        brandActivity saZastavicom = brendovi(2, -1, 1);
        // At level 2 under -1 with test 1, a brand tile opens level 3 for that brand and passes
        // the flag on.
        saZastavicom.klikNaCeliju(2);
        i = sljedeci(saZastavicom);
        assertEquals(brandActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("sprat", 0));
        assertEquals(2, i.getIntExtra("brend", 0));
        assertEquals(1, i.getIntExtra("test", 0));

        brandActivity treci = brendovi(3, -400, 1);
        // At level 3, -300 still opens the list for brend and podbrend -1, and the test flag
        // reaches the vehicle list as well.
        treci.klikNaCeliju(-300);
        i = sljedeci(treci);
        assertEquals(vozilaActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(-1, i.getIntExtra("brend", 0));
        assertEquals(-1, i.getIntExtra("podbrend", 0));
        assertEquals(1, i.getIntExtra("test", 0));
    }

    @Test
    public void listaVozila() {
        Intent i = new Intent();
        i.putExtra("sprat", 1);
        i.putExtra("brend", 1);
        i.putExtra("podbrend", -1);
        vozilaActivity a = Pomoc.otvori(vozilaActivity.class, i);
        ListView lista = Pomoc.lista(a, R.id.vozilaLista);
        // The set of schemes recorded for the listing path has to be https alone.
        assertEquals(Set.of("https"), Pomoc.sheme("/autocentar/index2.php"));
        assertEquals(2, lista.getAdapter().getCount());
        // The first item's image loads in the background. The rows are read only after its
        // stiglaSlika is true, so the bitmap check below sees the loaded image.
        Pomoc.cekaj(() -> ((vozilaRedTabele) lista.getItemAtPosition(0)).stiglaSlika);
        View golf = Pomoc.red(lista, 0);
        assertEquals("Volkswagen Golf 1.6 TDI Comfortline", tekst(golf, R.id.naziv_vozila));
        // Amounts are shown with a dot as the thousands separator and a trailing euro sign: 19900
        // shows as "19.900 €".
        assertEquals("19.900 €", tekst(golf, R.id.cijena));
        assertEquals("Popust: 1.000 €", tekst(golf, R.id.popust));
        // The first vehicle is discounted and new, so both markers show; the second is neither,
        // and both markers are INVISIBLE.
        assertEquals(View.VISIBLE, golf.findViewById(R.id.imageCrvenoPopust).getVisibility());
        assertEquals(View.VISIBLE, golf.findViewById(R.id.imageNovo).getVisibility());
        assertTrue(((ImageView) golf.findViewById(R.id.slika5)).getDrawable() instanceof BitmapDrawable);
        View polo = Pomoc.red(lista, 1);
        assertEquals(View.INVISIBLE, polo.findViewById(R.id.imageCrvenoPopust).getVisibility());
        assertEquals(View.INVISIBLE, polo.findViewById(R.id.imageNovo).getVisibility());
        // An item click passes the vehicle id as an int and its reference as a string to the
        // detail screen.
        lista.performItemClick(golf, 0, 0);
        Intent detalj = sljedeci(a);
        assertEquals(voziloDetaljActivity.class.getName(), detalj.getComponent().getClassName());
        assertEquals(101, detalj.getIntExtra("vozilo", 0));
        assertEquals("VW-101", detalj.getStringExtra("reference"));
    }

    /**
     * Builds the detail screen's intent. rentacar "1" removes the insurance and leasing sections,
     * and here test is a string "1", not the int flag that brandActivity uses.
     */
    static Intent detalj(int vozilo, String rentacar) {
        Intent i = new Intent();
        i.putExtra("vozilo", vozilo);
        i.putExtra("naziv", "Volkswagen Golf");
        i.putExtra("tekst", "1.6 TDI");
        i.putExtra("reference", "VW-101");
        i.putExtra("rentacar", rentacar);
        i.putExtra("test", "1");
        return i;
    }

    /**
     * The adapter is not there right after the activity opens, so callers go through this wait
     * before they read any groups.
     */
    static ExpandableListView sekcije(voziloDetaljActivity a) {
        ExpandableListView lista = a.findViewById(R.id.expandableListView);
        Pomoc.cekaj(() -> lista.getExpandableListAdapter() != null);
        return lista;
    }

    /**
     * The child view is built from the adapter with no convertView, so it can be read even when
     * its group is collapsed.
     */
    static View dijete(ExpandableListView lista, int grupa, int red) {
        return lista.getExpandableListAdapter().getChildView(grupa, red, false, null, lista);
    }

    @Test
    public void detaljVozila() {
        voziloDetaljActivity a = Pomoc.otvori(voziloDetaljActivity.class, detalj(101, "0"));
        assertEquals("Volkswagen Golf 1.6 TDI", ((TextView) a.findViewById(R.id.labNaziv)).getText().toString());
        // Nine pager pages, the same count as the nine gallery tabs in galerijaSlika.
        assertEquals(9, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        ExpandableListView lista = sekcije(a);
        String[] grupe = new String[lista.getExpandableListAdapter().getGroupCount()];
        for (int g = 0; g < grupe.length; g++) grupe[g] = (String) lista.getExpandableListAdapter().getGroup(g);
        // A sale vehicle has six sections. Index 4 (contact) and index 5 (sharing) are the ones
        // KontaktTest opens by position.
        assertArrayEquals(new String[]{"Osnovni podaci", "Dodatna oprema", "Osiguranje", "Lizing", "Kontakt",
                "Podijeli sa prijateljima"}, grupe);
        assertTrue(lista.isGroupExpanded(0));
        assertEquals(Set.of("https"), Pomoc.sheme("/katalog/index4.php"));
        // Only the first section starts expanded, and it holds three rows. The second row's value
        // is blue and the third's red.
        assertEquals(3, lista.getExpandableListAdapter().getChildrenCount(0));
        TextView gorivo = dijete(lista, 0, 1).findViewById(R.id.poruka);
        assertEquals("Dizel", gorivo.getText().toString());
        assertEquals(Color.BLUE, gorivo.getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) dijete(lista, 0, 2).findViewById(R.id.poruka)).getCurrentTextColor());
        assertEquals("Zatraži test vožnju!", tekst(dijete(lista, 4, 0), R.id.btnZainteresovan));

        // a rent-a-car vehicle has no insurance and leasing sections
        voziloDetaljActivity rent = Pomoc.otvori(voziloDetaljActivity.class, detalj(104, "1"));
        // 6 sections minus insurance and leasing leaves 4.
        assertEquals(4, sekcije(rent).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void ponudaUPdfu() throws Exception {
        voziloDetaljActivity a = Pomoc.otvori(voziloDetaljActivity.class, detalj(102, "0"));
        ExpandableListView lista = sekcije(a);
        View osiguranje = dijete(lista, 2, 0).findViewById(R.id.btnOsiguranje);
        // For vehicle 102 the insurance button can't be clicked, while the leasing button asks
        // pdfActivity for pdf "2".
        assertTrue(!osiguranje.isClickable());
        dijete(lista, 3, 0).findViewById(R.id.btnLizing).performClick();
        Intent zahtjev = sljedeci(a);
        assertEquals(pdfActivity.class.getName(), zahtjev.getComponent().getClassName());
        assertEquals("2", zahtjev.getStringExtra("pdf"));

        // The same intent then goes to pdfActivity. It finishes on its own after starting a
        // viewer, so the wait is on isFinishing.
        pdfActivity pdf = Pomoc.otvori(pdfActivity.class, zahtjev);
        Pomoc.cekaj(pdf::isFinishing);
        assertEquals(Set.of("https"), Pomoc.sheme("/servis/index6.php"));
        Intent prikaz = sljedeci(pdf);
        assertEquals(Intent.ACTION_VIEW, prikaz.getAction());
        assertEquals("application/pdf", prikaz.getType());
        // the viewer is given the app's own copy through the FileProvider, with a grant
        File fajl = new File(pdf.getCacheDir(), "pdf/Read.pdf");
        // The cached copy has to match the backend's leasing PDF byte for byte, and nothing may be
        // written to shared external storage.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/data/pdf/lizing.pdf")), Files.readAllBytes(fajl.toPath()));
        assertEquals(FileProvider.getUriForFile(pdf, "com.norletor.korisnik.myapplication.provider", fajl), prikaz.getData());
        assertTrue((prikaz.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "pdf/Read.pdf").exists());

        // an offer tile's PDF
        brandActivity ponude = brendovi(2, -70, 0);
        ponude.klikNaCeliju(7);
        pdfActivity akcija = Pomoc.otvori(pdfActivity.class, sljedeci(ponude));
        Pomoc.cekaj(akcija::isFinishing);
        // The offer PDF is written to the same cache path, Read.pdf, so the same File is compared
        // again against the offer's bytes.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/data/pdf/ponuda.pdf")), Files.readAllBytes(fajl.toPath()));
        assertEquals(Intent.ACTION_VIEW, sljedeci(akcija).getAction());

        // the file can't be written: no viewer opens on it, the screen says so and closes
        fajl.delete();
        // A directory with the file's name makes the write fail without taking any permission
        // away.
        fajl.mkdir();
        // The leasing request is sent again, now against the path that can't become a file.
        pdfActivity neupisan = Pomoc.otvori(pdfActivity.class, zahtjev);
        Pomoc.cekaj(neupisan::isFinishing);
        assertNull(sljedeci(neupisan));
        assertEquals("Nije napravljen fajl! Provjerite dozvole.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galerijaSlika() {
        voziloDetaljActivity a = Pomoc.otvori(voziloDetaljActivity.class, detalj(101, "0"));
        ViewPager pager = a.findViewById(R.id.pager);
        Pomoc.red(pager, 0);
        pagerAdapterListanje adapter = (pagerAdapterListanje) pager.getAdapter();
        // A click on the first page's fragment view opens the gallery screen.
        adapter.zapamtiPrviFragment.getView().performClick();
        Intent i = sljedeci(a);
        assertEquals(pagerActivity.class.getName(), i.getComponent().getClassName());

        pagerActivity galerija = Pomoc.otvori(pagerActivity.class, i);
        TabLayout tabovi = galerija.findViewById(R.id.tabLayoutListanje);
        // Nine tabs, one per image; the last tab's icon is the a9 drawable, and the first tab is
        // selected when the screen opens.
        assertEquals(9, tabovi.getTabCount());
        assertEquals(0, tabovi.getSelectedTabPosition());
        assertEquals(R.drawable.a9, shadowOf(tabovi.getTabAt(8).getIcon()).getCreatedFromResId());
        // Selecting tab 3 moves the gallery pager to page 3.
        tabovi.getTabAt(3).select();
        ViewPager slike = galerija.findViewById(R.id.pager);
        assertEquals(3, slike.getCurrentItem());
        Pomoc.red(slike, 0);
        // The page for index 3 sits at left = 3 × pager width. The wait ends once the child at
        // that offset holds its own ImageView with a loaded bitmap.
        Pomoc.cekaj(() -> {
            for (int c = 0; c < slike.getChildCount(); c++) {
                ImageView img = slike.getChildAt(c).findViewById(R.id.imgJednaSlika);
                if (img.getDrawable() instanceof BitmapDrawable && img.getParent() == slike.getChildAt(c)
                        && slike.getChildAt(c).getLeft() == 3 * slike.getWidth()) return true;
            }
            return false;
        });
        // a gallery opened for another vehicle meanwhile does not change this one's
        Intent drugi = new Intent(i);
        drugi.putExtra("voziloID", 102);
        Pomoc.otvori(pagerActivity.class, drugi);
        galerija.findViewById(R.id.btnZainteresovanSam).performClick();
        Intent kontakt = sljedeci(galerija);
        assertEquals(kontaktActivity.class.getName(), kontakt.getComponent().getClassName());
        // The contact intent still carries "101" as a string, with tip "1", after the gallery for
        // 102 was opened.
        assertEquals("101", kontakt.getStringExtra("vozilo"));
        assertEquals("1", kontakt.getStringExtra("tip"));
        // btnZatvori finishes the gallery screen.
        galerija.findViewById(R.id.btnZatvori).performClick();
        assertTrue(galerija.isFinishing());
    }

    @Test
    public void bezServeraPorukaIZatvaranje() {
        // With the backend stopped every request fails, and each of the five screens has to finish
        // by itself.
        backend.Backend.stop();
        Intent kontakt = new Intent();
        kontakt.putExtra("akcija", "500");
        Activity[] ekrani = {
                Pomoc.otvori(brandActivity.class, new Intent()), Pomoc.otvori(vozilaActivity.class, new Intent()),
                Pomoc.otvori(voziloDetaljActivity.class, detalj(101, "0")), Pomoc.otvori(kontaktActivity.class, new Intent()),
                Pomoc.otvori(kontaktActivitySaWebom.class, kontakt)};
        for (Activity e : ekrani) {
            Pomoc.cekaj(e::isFinishing);
        }
        assertEquals("Provjerite internet vezu!", ShadowToast.getTextOfLatestToast());
        // The check uses at least, not equal, so a screen may show its toast more than once.
        assertTrue(ShadowToast.shownToastCount() >= ekrani.length);
    }
}
