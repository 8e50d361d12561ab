/*
 * Loads a list of contacts from a remote JSON endpoint and shows them in a ListView. onCreate
 * reads optional vehicle extras from the launching intent, builds the request URL from them and
 * from staticGlobal values, and starts GetAsync. GetAsync fetches the JSON off the main thread,
 * stores it in jsonODGOVOR, and then calls populate, which turns the "kontakt" array into rows for
 * kontaktRedTabeleAdapter. The extras stay in public fields because the adapter reads tip, naziv,
 * reference and rentacar from this activity when it builds an email.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class kontaktActivity extends AppCompatActivity {
    private ListView lvKontakti;
    /**
     * Written by GetAsync.onPostExecute just before populate reads it; populate depends on that
     * order.
     */
    private JSONObject jsonODGOVOR;
    private Context context;
    /**
     * Filled from the intent extras, or all set to empty strings when the intent carries no
     * extras. A single missing key still leaves its field null.
     */
    public String tip, vozilo, naziv, reference, rentacar, test;

    MenuItem pamtiMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kontakt);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        lvKontakti = (ListView) findViewById(R.id.kontaktLista);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(staticGlobal.prevedi("Kontakt"));
        toolbar.setSubtitle("");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tip = extras.getString("tip");
            vozilo = extras.getString("vozilo");
            naziv = extras.getString("naziv");
            reference = extras.getString("reference");
            rentacar = extras.getString("rentacar");
            test = extras.getString("test");
        } else {
            tip = "";
            vozilo = "";
            naziv = "";
            reference = "";
            rentacar = "";
            test = "";
        }

        // vozilo is always appended as id. For example, vozilo "42" gives "&id=42" here and
        // "&id_vozila=42" below, while an empty vozilo gives "&id=" and no id_vozila parameter.
        String url = "https://api.vehicles-shop.example/portal/index3.php?ok=1&token=" + staticGlobal.dajToken() + "&dev=" + staticGlobal.dajDevID(this) + "&verzija=" + staticGlobal.verzija + "&jezik=" + staticGlobal.jezik + "&id=" + vozilo;
        if (vozilo != null && !vozilo.equals("")) {
            url += "&id_vozila=" + vozilo;
        }
        // The request runs in GetAsync so the network call stays off the main thread; the list is
        // filled later in onPostExecute.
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
        } else if (id == R.id.miInfo) {

            Intent i = new Intent(getApplicationContext(), notifikacijeActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.miJezik) {
            staticGlobal.promjenaJezika(item, kontaktActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }

    // GET ASYNC =================================================================================
    class GetAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();

        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";
        /**
         * Belongs to this task instance: it is shown before the request and dismissed in
         * onPostExecute.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(kontaktActivity.this);
            pDialog.setMessage(staticGlobal.prevedi("Učitavanje..."));
            pDialog.setIndeterminate(false);
            // Cancelable lets the user close the dialog with back, but the request keeps running
            // because nothing cancels the task.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                final String url = args[0];
                // The params are empty because everything the server receives is already in the
                // query string of url.
                HashMap<String, String> params = new HashMap<>();

                Log.d("request", "starting");

                JSONObject json = jsonParser.makeHttpRequest(url, "GET", params);

                // Returns the parsed object only when one was produced; a null result or any
                // exception ends in the null return below.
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
         * Runs on the main thread, so it can close the dialog and set the ListView adapter.
         */
        protected void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();

            // JSON ODGOVOR JE GLOBALNA VARIJABLA
            jsonODGOVOR = json;

            // populate runs inside this expression, after jsonODGOVOR has been assigned above.
            kontaktRedTabeleAdapter adapter =
                    new kontaktRedTabeleAdapter(kontaktActivity.this, populate());

            lvKontakti.setAdapter(adapter);
        }
    }

    // populate ==================================================================================
    private ArrayList<kontaktRedTabele> populate() {
        // Builds one kontaktRedTabele for each element of the "kontakt" array, passing kontaktID,
        // naziv, pozicija, tekst, email, telefon and slika in constructor order.
        ArrayList<kontaktRedTabele> kontakt = new ArrayList<>();

        try {
            // If the request returned null, jsonODGOVOR is null and this call throws; the catch
            // block then treats it like a parse failure.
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
        } catch (Exception e) {
            // On any failure, including a missing key or a non-object element, the toast is shown
            // and finish closes the screen. Rows parsed before the failure are still returned to
            // the adapter.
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
