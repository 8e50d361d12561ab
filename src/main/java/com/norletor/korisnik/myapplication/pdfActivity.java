/*
 * Downloads a PDF from the server as Base64 text, writes it to the app cache and hands it to an
 * external viewer, then closes itself. onCreate reads four numeric extras and picks one of two
 * request forms: by vehicle and PDF number when tip is 1, otherwise by action id. GetAsync shows a
 * progress dialog and fetches the JSON in the background. In onPostExecute it decodes the "slika"
 * field into cache/pdf/Read.pdf, and then showPdf launches the viewer. The toolbar menu offers
 * navigation, a language switch and a notifications item whose badge is refreshed when the menu is
 * built and on every resume.
 */
package com.norletor.korisnik.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class pdfActivity extends AppCompatActivity {
    private JSONObject jsonODGOVOR;
    public int tip;
    public int akcija;
    public int vozilo;
    public int pdf;
    private String pdfTekst;
    MenuItem pamtiMenuItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(staticGlobal.prevedi("PDF"));
        toolbar.setSubtitle("");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra arrives as a string and is parsed to int. With no extras at all, every
            // field is -1.
            tip = Integer.parseInt(extras.getString("tip"));
            akcija = Integer.parseInt(extras.getString("akcija"));
            vozilo = Integer.parseInt(extras.getString("vozilo"));
            pdf = Integer.parseInt(extras.getString("pdf"));
        } else {
            tip = -1;
            akcija = -1 ;
            vozilo = -1 ;
            pdf = -1;
        }

        String urlTemp = "";

        // tip 1 requests a vehicle's document by id and broj. Any other tip, including -1 from
        // missing extras, uses tip=2 with the action id, so an intent without extras sends
        // akcijaid=-1.
        if ( tip == 1 ) {
            urlTemp = "https://vozila.example/servis/index6.php?ok=1&tip=1&id=" + Integer.toString(vozilo) + "&broj=" + Integer.toString(pdf)+  "&token="+staticGlobal.dajToken()+"&dev="+staticGlobal.dajDevID(this)+"&verzija="+staticGlobal.verzija+"&jezik="+staticGlobal.jezik;
        } else {
            urlTemp = "https://vozila.example/servis/index6.php?ok=1&tip=2&akcijaid=" + Integer.toString(akcija) +  "&token="+staticGlobal.dajToken()+"&dev="+staticGlobal.dajDevID(this)+"&verzija="+staticGlobal.verzija+"&jezik="+staticGlobal.jezik;

        }

        // The download starts at once. The rest of the flow, including closing this activity,
        // happens in onPostExecute.
        new GetAsync().execute(urlTemp);
    }

    public void showPdf(){
        // Must match the directory and file name that onPostExecute writes, cache/pdf/Read.pdf.
        // Each download overwrites the previous file.
        File file = new File(getCacheDir() + "/pdf/Read.pdf");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The file is shared through a content URI from FileProvider under this authority, which
        // must match the provider declared for the app. The read grant lets the viewer open that
        // URI.
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.norletor.korisnik.myapplication.provider", file) , "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no installed app handles application/pdf, startActivity throws
        // ActivityNotFoundException. When called from onPostExecute, the generic catch there
        // handles it.
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        staticGlobal.nacrtajJezikItem(menu);
        final MenuItem menuItem = menu.findItem(R.id.miInfo);
        // Kept so onResume can refresh the badge. It stays null until the menu is first created.
        pamtiMenuItem = menu.findItem(R.id.miInfo);
        View actionView = menuItem.getActionView();
        TextView cartBadge = (TextView) actionView.findViewById(R.id.cart_badge);
        staticGlobal.postaviBadgeNaMenijuAndNaApp(cartBadge);
        // A custom action view does not trigger onOptionsItemSelected by itself, so this listener
        // forwards the click there.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // pokuplja akciju na klik itema
        int id = item.getItemId();

        // Home, brand and contact each start a new activity and then fall through to the
        // superclass. Only the info item returns true directly.
        if (id == R.id.miHome) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } else if (id == R.id.miBrend) {
            startActivity(new Intent(getApplicationContext(), brandActivity.class));
        } else if (id == R.id.miContact) {
            startActivity(new Intent(getApplicationContext(), kontaktActivity.class));
        } else if (id == R.id.miInfo) {
            Intent actIntent = new Intent(this, notifikacijeActivity.class);
            startActivity(actIntent);
            return true;
        } else if (id == R.id.miJezik) {
            staticGlobal.promjenaJezika(item, this);
        }


        return super.onOptionsItemSelected(item);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs before the menu exists, which is why this null check is needed.
        if ( pamtiMenuItem != null ) {
            TextView countInfoLB = (TextView) pamtiMenuItem.getActionView().findViewById(R.id.cart_badge);
            staticGlobal.postaviBadgeNaMenijuAndNaApp(countInfoLB);
        }
    }
    class GetAsync extends AsyncTask<String, String, JSONObject> {


        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            // The dialog can be cancelled, but cancelling only hides it; the download and the
            // later finish still run.
            pDialog = new ProgressDialog(pdfActivity.this);
            pDialog.setMessage(staticGlobal.prevedi("Učitavanje..."));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<String, String>(); // Building Parameters
                Log.d("request", "starting");
                JSONObject json = jsonParser.makeHttpRequest(args[0], "GET", params);
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            jsonODGOVOR = json;
            try {
                // A null response throws here and goes straight to the generic catch. No file is
                // written, and the activity just finishes.
                pdfTekst = json.getString("slika");
                // Base 64
                byte[] decodeString = Base64.decode(pdfTekst, Base64.DEFAULT);
                File pdfDIR = new File(getCacheDir(), "pdf");
                // mkdir does nothing if the directory already exists, so repeated downloads reuse
                // it.
                pdfDIR.mkdir();
                File file = new File(pdfDIR, "Read.pdf");

                try {
                    // createNewFile does nothing for an existing file. FileOutputStream then
                    // truncates it, so the new PDF replaces the old contents.
                    file.createNewFile();
                    FileOutputStream fOs = new FileOutputStream(file);
                    fOs.write(decodeString);
                    fOs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(pdfActivity.this, staticGlobal.prevedi("Nije napravljen fajl! Provjerite dozvole."), Toast.LENGTH_LONG).show();
                    // Rethrowing after the toast sends control to the outer catch, so showPdf is
                    // skipped but finish still runs.
                    throw e;
                }

                // Dismissed before the viewer starts, so the dialog does not outlive the activity
                // that owns it.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                showPdf();
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Covers the error paths that skipped the earlier dismiss. After a success the
            // isShowing check turns this into a no-op.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Every path ends here, so this activity closes whether or not the viewer was opened.
            // After a success, the viewer activity has already been started.
            finish();
        }
    }
    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself instead of handing it to
            // another app.
            return false;
        }
    }
}
