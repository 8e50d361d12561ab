package com.norletor.korisnik.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class vozilaRedTabele {

    public vozilaRedTabeleAdapter vezaniAdapter;
    public Activity roditeljskiAktivity;
    public String voziloId, reference_vozila, naziv, tekst, popust, cijena, novoVozilo, slika, test;
    public int rentacar;
    public boolean stiglaSlika = false;


    public vozilaRedTabele(Activity aktivity, String id, String reference, int rentaca, String naz, String text, String pop, String cij, String novo, String slka, String tst){
        roditeljskiAktivity = aktivity;
        voziloId = id;
        reference_vozila = reference;
        rentacar = rentaca;
        naziv = naz;
        tekst = text;
        popust = pop;
        cijena = cij;
        novoVozilo = novo;
        slika = slka;
        test = tst;
        stiglaSlika =false;
        // slika se dohvata posebno za svako vozilo
        String url_ = "http://vozila.example/autocentar/index5.php"
                + "?ok=1"
                + "&plain=0"
                + "&id=" + voziloId // bitno
                + "&broj=1"
                + "&verzija=" + staticGlobal.verzija
                + "&jezik=" + staticGlobal.jezik;
        new vozilaRedTabele.GetAsync().execute(url_);

    }

    // geteri
    public String getVoziloId() {
        return voziloId;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getTekst() {
        return tekst;
    }

    public String getPopust() {
        return popust;
    }

    public String getCijena() {
        return cijena;
    }

    public String getNovoVozilo() {
        return novoVozilo;
    }

    ///// U POZADINI
    class GetAsync extends AsyncTask<String, String, JSONObject> {

        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";
        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();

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
            try {
                //sada imam json
                if (json != null){
                    slika = json.getString("slika");
                    if(slika!=null && !slika.equals("")){
                        stiglaSlika = true;
                    }
                    else{
                        throw new Exception("Slika je prazna");
                    }

                    if(vezaniAdapter!=null){
                        roditeljskiAktivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vezaniAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                }
                else{
                    throw new Exception("JSON odgovor je null");
                }

            }catch (Exception e){
                Log.d("VOZILA", e.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {}

    }


}
