/*
 * Shows a contact list, as kontaktActivity does, plus a WebView page chosen by the akcija extra.
 * onCreate maps akcija "600" or "500" to a toolbar title and an extra query flag, then starts
 * GetAsync. GetAsync fetches the JSON and calls populate, which builds the contact rows and reads
 * link1, link2, link1en and link2en to pick the WebView page. The progress dialog is an activity
 * field, so the task, populate and the WebViewClient callbacks all reach the same instance. It
 * stays visible until the page finishes, fails, or no page is loaded.
 */
package com.norletor.korisnik.myapplication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class kontaktActivitySaWebom extends AppCompatActivity {
    private ListView lvKontakti;
    private JSONObject jsonODGOVOR;
    private Context context;
    /**
     * Created in GetAsync.onPreExecute and closed from populate or the WebViewClient callbacks.
     * Each close checks isShowing, so closing it more than once does nothing.
     */
    private ProgressDialog pDialog;
    /**
     * Without extras, only tip and akcija are set to empty strings; vozilo, naziv, reference and
     * rentacar stay null.
     */
    public String tip, vozilo, naziv, reference, rentacar, akcija;

    MenuItem pamtiMenuItem;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kontakt_web);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        lvKontakti = (ListView) findViewById(R.id.kontaktLista);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setSubtitle("");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tip = extras.getString("tip");
            vozilo = extras.getString("vozilo");
            naziv = extras.getString("naziv");
            reference = extras.getString("reference");
            rentacar = extras.getString("rentacar");
            akcija = extras.getString("akcija");
        } else {
            tip = "";
            akcija = "";
        }

        // Stays empty when akcija is neither "600" nor "500". The request then carries no section
        // flag, and no toolbar title is set here.
        String akcijaURL = "";

        // akcija "600" gives the title "Djelovi" and "&djelovi=1"; "500" gives "Servis" and
        // "&servis=1".
        if (akcija.equals("600")) {
            toolbar.setTitle(staticGlobal.prevedi("Djelovi"));
            akcijaURL = "&djelovi=1";
        } else if (akcija.equals("500")) {
            toolbar.setTitle(staticGlobal.prevedi("Servis"));
            akcijaURL = "&servis=1";
        }

        // No vehicle id is sent here; only the akcija flag changes the request.
        String url = "https://api.vehicles-shop.example/portal/index3.php?ok=1&token=" + staticGlobal.dajToken() + "&dev=" + staticGlobal.dajDevID(this) + "&verzija=" + staticGlobal.verzija + "&jezik=" + staticGlobal.jezik + akcijaURL;
        new GetAsync().execute(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        staticGlobal.nacrtajJezikItem(menu);

        final MenuItem menuItem = menu.findItem(R.id.miInfo);
        pamtiMenuItem = menu.findItem(R.id.miInfo);

        View actionView = menuItem.getActionView();
        TextView textView = (TextView) actionView.findViewById(R.id.cart_badge);

        staticGlobal.postaviBadgeNaMenijuAndNaApp(textView);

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
        int id = item.getItemId();

        if (id == R.id.miHome) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        } else if (id == R.id.miBrend) {
            Intent i = new Intent(getApplicationContext(), brandActivity.class);
            startActivity(i);
        } else if (id == R.id.miContact) {
            Intent i = new Intent(getApplicationContext(), kontaktActivity.class);
            startActivity(i);
        } else if (id == R.id.miInfo) {

            Intent i = new Intent(getApplicationContext(), notifikacijeActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.miJezik) {
            staticGlobal.promjenaJezika(item, kontaktActivitySaWebom.this);
        }


        return super.onOptionsItemSelected(item);
    }

    // GET ASYNC =================================================================================
    class GetAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();

        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(kontaktActivitySaWebom.this);
            pDialog.setMessage(staticGlobal.prevedi("Učitavanje..."));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                final String url = args[0];
                HashMap<String, String> params = new HashMap<>();

                Log.d("request", "starting");

                JSONObject json = jsonParser.makeHttpRequest(url, "GET", params);

                if (json != null) {
                    Log.d("JSON result", json.toString());

                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The dialog is not dismissed here. It stays up while the page loads and is closed by the
         * WebView callbacks, by populate when it loads no page, or by populate's catch block.
         */
        protected void onPostExecute(JSONObject json) {

            // Stored first because populate reads jsonODGOVOR, link fields included, while the
            // adapter below is being built.
            jsonODGOVOR = json;

            kontaktRedTabeleAdapter adapter =
                    new kontaktRedTabeleAdapter(kontaktActivitySaWebom.this, populate());

            lvKontakti.setAdapter(adapter);
        }
    }

    // populate ==================================================================================
    private ArrayList<kontaktRedTabele> populate() {
        // Builds the contact rows as kontaktActivity does, then sets up the WebView and loads a
        // page. Any exception closes the dialog and the activity.
        ArrayList<kontaktRedTabele> kontakt = new ArrayList<>();

        try {
            JSONArray arrayKontakti = jsonODGOVOR.getJSONArray("kontakt");

            for (int i = 0; i < arrayKontakti.length(); i++) {
                JSONObject o = (JSONObject) arrayKontakti.get(i);

                kontakt.add(new kontaktRedTabele(
                        o.getString("kontaktID"),
                        o.getString("naziv"),
                        o.getString("pozicija"),
                        o.getString("tekst"),
                        o.getString("email"),
                        o.getString("telefon"),
                        o.getString("slika")
                ));
            }

            // getString throws when any of these four keys is missing, which sends control to the
            // catch block even if every contact row parsed.
            String link1 = jsonODGOVOR.getString("link1");
            String link2 = jsonODGOVOR.getString("link2");
            String link1en = jsonODGOVOR.getString("link1en");
            String link2en = jsonODGOVOR.getString("link2en");

            // WEBVIEW
            WebView mywebView = findViewById(R.id.webViewGledanje);

            // The client closes the progress dialog when the page ends or fails. It is set before
            // loadUrl so the first load already reports to it.
            mywebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();

                    // Only this callback shows the no-internet toast without closing the activity,
                    // unlike the catch block below.
                    Toast.makeText(kontaktActivitySaWebom.this, staticGlobal.prevedi(staticGlobal.porukaNemaInterneta), Toast.LENGTH_LONG).show();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps links followed inside the page in this WebView instead
                    // of handing them to another app.
                    return false;
                }
            });

            mywebView.getSettings().setJavaScriptEnabled(true);

            // Only link1 or link2 is checked for emptiness, and the language then picks the en
            // variant. For example, akcija "500", jezik "en" and a non-empty link1 load link1en.
            if (akcija.equals("500") && link1.length() > 0) {
                if (staticGlobal.jezik.equals("en")) {
                    mywebView.loadUrl(link1en);
                } else {
                    mywebView.loadUrl(link1);
                }
            } else if (akcija.equals("600") && link2.length() > 0) {
                if (staticGlobal.jezik.equals("en")) {
                    mywebView.loadUrl(link2en);
                } else {
                    mywebView.loadUrl(link2);
                }
            } else if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            // Closes the dialog, shows the no-internet toast and finishes. kontakt may still hold
            // the rows parsed before the exception.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();

            Toast.makeText(getApplicationContext(), staticGlobal.prevedi(staticGlobal.porukaNemaInterneta), Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
        }
        return kontakt;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh the notification badge when returning to this screen.
        if (pamtiMenuItem != null) {
            // Action Bar
            View actionView = pamtiMenuItem.getActionView();
            // The item's action view is read again so the badge reflects changes made while this
            // screen was in the background.
            TextView textView = (TextView) actionView.findViewById(R.id.cart_badge);

            staticGlobal.postaviBadgeNaMenijuAndNaApp(textView);
        }
    }


}
