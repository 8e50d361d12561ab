package com.norletor.korisnik.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class vozilaActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView lvVozila;
    // internet loader
    private JSONObject jsonODGOVOR;

    //parametri
    private int sprat, novo, welt, test, rentacar, brend, podbrend;

    ////////////////////////   ONCREATE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vozila);

        // Toolbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        myToolbar.setTitle(staticGlobal.prevedi("Vozila"));
        myToolbar.setSubtitle("");

        // POLJA ZA INPUT
        lvVozila = (ListView) findViewById(R.id.vozilaLista);
        // LISTENERS
        lvVozila.setOnItemClickListener(this);

        // PARAMETRI
        Bundle b = getIntent().getExtras();
        if(b != null) {
            sprat = b.getInt("sprat");
            novo = b.getInt("novo");
            welt = b.getInt("welt");
            test = b.getInt("test");
            rentacar = b.getInt("rentacar");
            brend = b.getInt("brend");
            podbrend = b.getInt("podbrend");
        }
        else{
            sprat = 1;
            novo = 0;
            welt = 0;
            test = 0;
            rentacar = 0;
            brend = -1;
            podbrend = -1;
        }

        // ASYNC
        String url_vozila =
                "https://vozila.example/autocentar/index2.php"
                        + "?sprat=" + Integer.toString(sprat)
                        + "&brend=" + Integer.toString(brend)
                        + "&podbrend=" + Integer.toString(podbrend)
                        + "&novo=" + Integer.toString(novo)
                        + "&welt=" + Integer.toString(welt)
                        + "&test=" + Integer.toString(test)
                        + "&rentacar=" + Integer.toString(rentacar)
                        + "&token=" + staticGlobal.dajToken()
                        + "&dev=" + staticGlobal.dajDevID(this)
                        + "&verzija=" + staticGlobal.verzija
                        + "&jezik=" + staticGlobal.jezik
                        + "&necusliku=1";
        new GetAsync().execute(url_vozila);

    }

    ////////////////////////   MENIJ NAPRAVLJEN
    MenuItem pamtiMenuItem;
    // aktivacija menija
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_main, menu);
        staticGlobal.nacrtajJezikItem(menu);

        // info meni ikonica sa badge
        final MenuItem menuItem = menu.findItem(R.id.miInfo);
        pamtiMenuItem = menu.findItem(R.id.miInfo);
        View actionView = menuItem.getActionView();
        TextView cart_badge = (TextView)actionView.findViewById(R.id.cart_badge);
        // postavi badge broj
        staticGlobal.postaviBadgeNaMenijuAndNaApp(cart_badge);
        // da mi se dodirne ikonica
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        return true;
    }

    // item selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        int iid = item.getItemId();
        // HOME
        if(iid == R.id.miHome) {
            Intent intentTmp = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(intentTmp);
        } // BREND
        else if(iid == R.id.miBrend) {
            Intent intentTmp = new Intent(getApplicationContext(), brandActivity.class);
            startActivity(intentTmp);
        } // KONTAKT
        else if(iid == R.id.miContact) {
            Intent intentTmp = new Intent(getApplicationContext(), kontaktActivity.class);
            startActivity(intentTmp);
        } // INFO/NOTIFIKACIJE
        else if(iid == R.id.miInfo) {
            Intent intentTmp = new Intent(getApplicationContext(), notifikacijeActivity.class);
            startActivity(intentTmp);
            return true;
        }
        else if(iid == R.id.miJezik) {
            staticGlobal.promjenaJezika(item,this);
        }

        return super.onOptionsItemSelected(item);
    }

    ////////////////////////   DOHVATANJE VRIJEDNOSTI IZ JSONA
    private ArrayList<vozilaRedTabele> populate(){
        ArrayList<vozilaRedTabele> vozila = new ArrayList<>();
        try {
            JSONArray nizVozila = jsonODGOVOR.getJSONArray("vozilo");
            for(int i = 0; i < nizVozila.length(); i ++){
                JSONObject vozilo  = (JSONObject) nizVozila.get(i);
                vozila.add(new vozilaRedTabele(this, vozilo.getString("voziloID"),vozilo.getString("reference"),rentacar, vozilo.getString("naziv"), vozilo.getString("tekst"), vozilo.getString("popust"), vozilo.getString("cijena"), vozilo.getString("novoVozilo"), vozilo.getString("slika"), vozilo.getString("testVozilo")));
            }

        }catch (Exception e){
            Toast.makeText(getApplicationContext(),staticGlobal.prevedi(staticGlobal.porukaNemaInterneta),Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
        }
        return (vozila);
    }

    ////////////////////////   CLICK OF TABELE
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        vozilaRedTabele currentItem = (vozilaRedTabele) lvVozila.getItemAtPosition(position);
        // READ MESS
        View moj = lvVozila.getAdapter().getView(position, v, parent);
        ImageView crvenoNOVO = (ImageView) moj.findViewById(R.id.imageNovo);
        crvenoNOVO.setVisibility(View.INVISIBLE);
        // READ MESS END
        int vid = Integer.parseInt(currentItem.voziloId);
        String nazivvozila = currentItem.naziv;
        String tekstvozila = currentItem.tekst;
        String jedinstvenireferencevozila = currentItem.reference_vozila;

        Intent svvozila = new Intent(this, voziloDetaljActivity.class);
        svvozila.putExtra("vozilo", vid);
        svvozila.putExtra("naziv", nazivvozila);
        svvozila.putExtra("tekst", tekstvozila);
        svvozila.putExtra("reference", jedinstvenireferencevozila);
        svvozila.putExtra("rentacar", Integer.toString(rentacar));
        svvozila.putExtra("test", Integer.toString(test));
        startActivity(svvozila);
    }

    // osvjezi badge kad se vratimo na ekran
    @Override
    protected void onResume() {
        super.onResume();
        if (pamtiMenuItem != null) {
            TextView cart_badge = (TextView) pamtiMenuItem.getActionView().findViewById(R.id.cart_badge);
            staticGlobal.postaviBadgeNaMenijuAndNaApp(cart_badge);
        }
    }


    ////////////////////////   INTERNET ASYNC
    class GetAsync extends AsyncTask<String, String, JSONObject> {

        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";
        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(vozilaActivity.this);
            pDialog.setMessage(staticGlobal.prevedi("Učitavanje..."));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String,String > params = new HashMap<>();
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

            if ((pDialog != null) && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            jsonODGOVOR = json;
            // ZAPOCNI EXTRAKTOVANJE VOZILA
            vozilaRedTabeleAdapter adapter = new vozilaRedTabeleAdapter(vozilaActivity.this, populate());
            lvVozila.setAdapter(adapter);
        }

    }
}
