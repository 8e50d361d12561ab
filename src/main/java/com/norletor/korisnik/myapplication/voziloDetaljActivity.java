/*
 * Shows the details of one vehicle: onCreate reads the vehicle id and labels from the intent
 * extras, sets up a nine-page pager and a header label, and starts GetAsync to fetch the vehicle
 * JSON. When the response arrives, onPostExecute stores it in jsonODGOVOR and calls populate once
 * per section to build the groups of an expandable list. Sections 3 and 4 are added only when
 * rentacar parses to 0. A hidden web view is set up so that once a page finishes loading in it,
 * the page is drawn into a JPEG on external storage and offered through a share chooser with a
 * FileProvider URI. Menu items open other activities, and the badge on the info item is refreshed
 * on each resume.
 */
package com.norletor.korisnik.myapplication;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class voziloDetaljActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private ListView lvVoziloDetalj;
    /**
     * Created by the hidden web view's page-finished callback only when the field is still null;
     * it is dismissed after the snapshot is written or fails.
     */
    public ProgressDialog progDialogOdAktivity;
    /**
     * Whole server response, set in GetAsync.onPostExecute before any populate call; populate
     * reads it and would fail if it ran earlier.
     */
    private JSONObject jsonODGOVOR;
    public pedjaWebView webViewNevidljivi;
    /**
     * Taken from intent extras; test falls back to "0" when the extra or the whole bundle is
     * missing. rentacar must hold an integer string, because onPostExecute and populate both parse
     * it.
     */
    public String reference_vozila,naziv,tekst,rentacar,test;
    /**
     * Sent as the id query parameter and given to the pager; it is -1 when the activity starts
     * without extras.
     */
    public int vozilo;
    private String slika1;
    private String slika2;
    private String slika3;
    private String slika4;
    private String slika5;
    private String slika6;
    private String slika7;
    private String slika8;
    private String slika9;

    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    /**
     * The insertion order of this LinkedHashMap fixes the group order on screen, because its
     * keySet becomes expandableListTitle.
     */
    LinkedHashMap<String, ArrayList<voziloDetaljRedTabele>> expandableListDetail;
    /**
     * Kept so that onResume can refresh the badge; it stays null until the options menu has been
     * created.
     */
    MenuItem pamtiMenuItem;
    public pagerAdapterListanje adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vozilo_detalj);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(staticGlobal.prevedi("Vozila"));
        toolbar.setSubtitle("");
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            vozilo = bundle.getInt("vozilo");
            naziv = bundle.getString("naziv");
            tekst = bundle.getString("tekst");
            reference_vozila = bundle.getString("reference");
            rentacar = bundle.getString("rentacar");
            test = bundle.getString("test", "0");
        } else {
            vozilo = -1;
            test="0";
        }
        // start ViewPager
        ViewPager viewPager = findViewById(R.id.pager);
        // The tab count of 9 is passed to the constructor and also set on tabCount, so both agree.
        adapter = new pagerAdapterListanje(getSupportFragmentManager(), 9);
        adapter.voziloID = vozilo;
        adapter.tabCount = 9;
        adapter.naziv = naziv + " " + tekst;
        adapter.test = test;
        adapter.rentacar = rentacar;
        adapter.reference = reference_vozila;
        viewPager.setAdapter(adapter);
        // Opens pagerActivity with request code 1111, the code that onActivityResult checks.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( voziloDetaljActivity.this, pagerActivity.class);
                intent.putExtra("voziloID", vozilo);
                intent.putExtra("redniBr",1);
                intent.putExtra("naziv",naziv);
                intent.putExtra("reference",reference_vozila);
                intent.putExtra("rentacar",rentacar);
                intent.putExtra("test",test);
                voziloDetaljActivity.this.startActivityForResult(intent,1111);
            }
        });
        TextView labNaziv = (TextView) findViewById(R.id.labNaziv);

        labNaziv.setText(naziv + " " + tekst);
        // nevidljivi WebView iz kojeg se pravi slika stranice za dijeljenje
        webViewNevidljivi = (pedjaWebView) findViewById(R.id.webViewNevidljivi);
        webViewNevidljivi.getSettings().setJavaScriptEnabled(false);
        webViewNevidljivi.getSettings().setGeolocationEnabled(false);
        webViewNevidljivi.setSoundEffectsEnabled(false);
        webViewNevidljivi.getSettings().setLoadWithOverviewMode(false);
        webViewNevidljivi.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later this lets the web view draw the whole document, not only the
            // visible part, so capturePicture covers the full page.
            WebView.enableSlowWholeDocumentDraw();
        }

        webViewNevidljivi.setDrawingCacheEnabled(true);
        webViewNevidljivi.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                // A dialog is shown only when none has been created yet, and the callback then
                // keeps that instance.
                if (progDialogOdAktivity == null) {
                    progDialogOdAktivity = ProgressDialog.show(view.getContext(), staticGlobal.prevedi("Obrada"), staticGlobal.prevedi("Sačekajte..."), true);
                    progDialogOdAktivity.setCancelable(false);
                }

                // The capture runs 1000 ms after the page-finished callback and is posted to the
                // web view's own thread, where the drawing and the file writing happen.
                view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        final String attachmentExtension = "jpg";
                        final String attachmentFileName = "primjerauto" + "." + attachmentExtension;
                        File file = null;
                        // The file name is fixed, so each snapshot overwrites the same file in the
                        // external storage root.
                        String filePath = Environment.getExternalStorageDirectory() + "/" + attachmentFileName;
                        boolean noviFajl = false;

                        // A content height of 0 means nothing was rendered; that case shows the
                        // server-error toast instead of writing a file.
                        if (webViewNevidljivi.getContentHeight() > 0) {
                            Log.d("PEDJA","MOZE");
                            Picture picture = webViewNevidljivi.capturePicture();
                            // The bitmap matches the picture size at 4 bytes per pixel, so a 1080
                            // × 5000 page needs about 21.6 MB.
                            Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            picture.draw(canvas);

                            try {
                                file = new File(filePath);
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                FileOutputStream fos = new FileOutputStream(file);
                                // Quality 70 is written straight into the stream that is closed on
                                // the next line.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                                fos.close();
                                // This is set only after the write and close succeed; after an
                                // exception it stays false, so no share intent is sent.
                                noviFajl = true;
                            } catch (Exception e) {
                                Log.d("greska", "NIJE NAPRAVIO FAJL"+e.getMessage());
                                if (progDialogOdAktivity != null && progDialogOdAktivity.isShowing()) {
                                    progDialogOdAktivity.dismiss();
                                }
                                Toast.makeText(voziloDetaljActivity.this,staticGlobal.prevedi("Nije napravljen fajl! Provjerite dozvole."),Toast.LENGTH_LONG).show();
                            }

                            // The dialog can also be dismissed in the catch block; the isShowing
                            // check makes this second dismiss a no-op.
                            if (progDialogOdAktivity != null && progDialogOdAktivity.isShowing()) {
                                progDialogOdAktivity.dismiss();
                            }
                            Log.d("NAPRAVLJEN FAJL ", String.valueOf(noviFajl));
                            if (noviFajl) {
                                Intent sharingIntent = new Intent();
                                sharingIntent.setAction(Intent.ACTION_SEND);
                                sharingIntent.setType("image/*");

                                // FileProvider resolves this authority against the provider
                                // declared for the app, and the file must sit under one of that
                                // provider's configured paths, or getUriForFile throws.
                                Uri uri = FileProvider.getUriForFile(voziloDetaljActivity.this, "com.norletor.korisnik.myapplication.provider", file);
                                sharingIntent.putExtra(Intent.EXTRA_STREAM,uri );
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, staticGlobal.prevedi("Mobilis Auto Centar aplikacija"));
                                // These grant flags let the chosen receiving app open the content
                                // URI without its own storage permission.
                                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                webViewNevidljivi.getContext().startActivity(Intent.createChooser(sharingIntent,webViewNevidljivi.getContext().getResources().getText(R.string.send_to)));
                            }

                        } else {
                            progDialogOdAktivity.dismiss();
                            Toast.makeText(voziloDetaljActivity.this,staticGlobal.prevedi("Nepravilan odgovor sa servera. Pokušajte ponovo."),Toast.LENGTH_LONG).show();
                        }
                    }
                }, 1000);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                return true;
            }

        });
        // Every query value is appended as it is; with no extras, vozilo makes this id=-1.
        String url_IndeksDetalj = "https://vozila.primjerauto.example/katalog/index4.php" + "?ok=1&id=" + Integer.toString(vozilo) +"&token=" + staticGlobal.dajToken() + "&dev=" + staticGlobal.dajDevID(this) + "&verzija=" + staticGlobal.verzija + "&jezik=" + staticGlobal.jezik;
        new GetAsync().execute(url_IndeksDetalj);

    }

    /**
     * Fetches the URL off the main thread, then builds the expandable list on the UI thread in
     * onPostExecute.
     */
    class GetAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();
        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(voziloDetaljActivity.this);
            pDialog.setMessage(staticGlobal.prevedi("Učitavanje..."));
            pDialog.setIndeterminate(false);
            // Cancelling only closes the dialog; the task keeps running and onPostExecute still
            // builds the list.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Returns null both for a null parser result and for any exception, and onPostExecute
         * receives it either way.
         */
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                Log.d("request", "starting");
                JSONObject odgovorJSON = jsonParser.makeHttpRequest(args[0], "GET", params);
                if (odgovorJSON != null) {
                    Log.d("JSON result", odgovorJSON.toString());
                    return odgovorJSON;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // With a null json, each populate call below falls into its catch block, shows the
            // no-connection toast and calls finish.
            jsonODGOVOR = json;
            expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
            expandableListDetail = new LinkedHashMap<String, ArrayList<voziloDetaljRedTabele>>();
            ArrayList<voziloDetaljRedTabele> kategorija = populate(1);
            expandableListDetail.put(staticGlobal.prevedi("Osnovni podaci"), kategorija);
            kategorija = populate(2);
            expandableListDetail.put(staticGlobal.prevedi("Dodatna oprema"), kategorija);
            // With rentacar "0" the list has six groups; with any other integer it has four,
            // because sections 3 and 4 are skipped.
            if (Integer.parseInt(rentacar)==0) {
                kategorija = populate(3);
                expandableListDetail.put(staticGlobal.prevedi("Osiguranje"), kategorija);
                kategorija = populate(4);
                expandableListDetail.put(staticGlobal.prevedi("Lizing"), kategorija);
            }
            kategorija = populate(5);
            expandableListDetail.put(staticGlobal.prevedi("Kontakt"), kategorija);
            kategorija = populate(6);
            expandableListDetail.put(staticGlobal.prevedi("Podijeli sa prijateljima"), kategorija);
            expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
            expandableListAdapter = new voziloDetaljRedTabeleExpandableListAdapter(voziloDetaljActivity.this, expandableListTitle, expandableListDetail);
            expandableListView.setAdapter(expandableListAdapter);
            // Group 0 is the first inserted key, section 1, so it starts expanded.
            expandableListView.expandGroup(0);
      }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        staticGlobal.nacrtajJezikItem(menu);
        MenuItem item = menu.findItem(R.id.miInfo);
        pamtiMenuItem = menu.findItem(R.id.miInfo);
        View actionView = item.getActionView();
        TextView badge = (TextView) actionView.findViewById(R.id.cart_badge);
        staticGlobal.postaviBadgeNaMenijuAndNaApp(badge);
        // The item has a custom action view, so taps land on that view; forwarding them keeps the
        // handling in onOptionsItemSelected.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(item);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // miInfo returns true right away; the other branches fall through to the superclass call.
        if (id == R.id.miHome) {
            Intent intent = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.miBrend) {
            Intent intent = new Intent(getApplicationContext(),brandActivity.class);
            startActivity(intent);
        } else if (id == R.id.miContact) {
            Intent intent = new Intent(getApplicationContext(),kontaktActivity.class);
            startActivity(intent);
        } else if (id == R.id.miInfo) {
            Intent intent = new Intent(getApplicationContext(),notifikacijeActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.miJezik) {
            staticGlobal.promjenaJezika(item,this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the rows of one section from the detalji array of jsonODGOVOR["vozilo"], keeping each
     * entry whose "sekcija" string equals the number. The match is on strings, so sekcija 2
     * matches "2" but not "02". A missing key or a null response ends in the catch block, which
     * toasts, finishes the activity and returns the rows added so far.
     */
    private ArrayList<voziloDetaljRedTabele> populate(int sekcija) {
        ArrayList<voziloDetaljRedTabele> tabela = new ArrayList<voziloDetaljRedTabele>();
        try {
            JSONObject voziloJSON;
            voziloJSON = jsonODGOVOR.getJSONObject("vozilo");
            JSONArray niz = voziloJSON.getJSONArray("detalji");
            // imapdf
            String imapdf1=jsonODGOVOR.getString("imapdf1");
            String imapdf2=jsonODGOVOR.getString("imapdf2");
            for (int i = 0; i < niz.length(); i++) {
                JSONObject oneObject = (JSONObject) niz.get(i);
                if (String.valueOf(sekcija).equals(oneObject.getString("sekcija"))) {
                    voziloDetaljRedTabele red = new voziloDetaljRedTabele(sekcija,Integer.parseInt(rentacar),oneObject.getString("naziv"),oneObject.getString("vrijednost"),Integer.toString(vozilo),naziv + " " + tekst,reference_vozila,imapdf1,imapdf2,test,oneObject.getString("boja"));
                    tabela.add(red);
                }
            }
            // Section 6 also gets one extra row with fixed values "Share"/"share" and colour
            // "crna". Its title is naziv alone, without tekst.
            if (sekcija == 6) {
                voziloDetaljRedTabele red = new voziloDetaljRedTabele(sekcija,Integer.parseInt(rentacar),"Share","share",Integer.toString(vozilo),naziv,reference_vozila,imapdf1,imapdf2,test,"crna");
                tabela.add(red);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), staticGlobal.prevedi(staticGlobal.porukaNemaInterneta),Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
        }
        return tabela;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId) {
        voziloDetaljRedTabele redTabele = (voziloDetaljRedTabele) lvVoziloDetalj.getItemAtPosition(itemPosition);
        return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Toast.makeText(this, "Zatvorio ", Toast.LENGTH_SHORT).show();
        super.onActivityResult(requestCode, resultCode, data);

        // 1111 is the request code used when the pager click starts pagerActivity.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            Toast.makeText(this, "Zatvorio 2", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();  // Always call the superclass method first
        // The menu may not exist yet on the first resume, so the badge is refreshed only after
        // onCreateOptionsMenu has stored the item.
        if (pamtiMenuItem!=null) {
            View actionView = pamtiMenuItem.getActionView();
            TextView badge = (TextView) actionView.findViewById(R.id.cart_badge);
            staticGlobal.postaviBadgeNaMenijuAndNaApp(badge);
        }
    }

    /**
     * Below API 23 this returns false. On API 23 and later, when permission is missing, it asks
     * for it with request code 1 and returns false before the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("DOZVOLA",  "Permission is granted");
                return true;
            } else {

                Log.v("DOZVOLA",  "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission asked for in
        // isStoragePermissionGranted.
        if (grantResults.length> 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
            Log.v("DOZVOLA", "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

}
