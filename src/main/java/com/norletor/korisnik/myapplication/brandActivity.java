/*
 * Shows one level of a list of entries as a grid of tiles, two per row, and decides what a tap on
 * a tile does. onCreate reads the level (sprat), four filter flags and the current brend from the
 * launching intent. It builds a GET URL from them and from values in staticGlobal, then starts
 * GetAsync. When the request finishes, onPostExecute stores the reply in jsonODGOVOR and only then
 * calls populate, which pairs the returned entries into rows for brandRedTabeleAdapter. The
 * adapter's click handler calls klikNaCeliju, which either opens this activity again one level
 * deeper with updated extras or hands off to another screen.
 */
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class brandActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{


    private ListView lvBrandovi;


    /**
     * Level number and filter flags of this screen. They come from the intent extras, or are 1 and
     * 0 when launched without extras, and are sent in the request URL. klikNaCeliju reads them to
     * decide what a tap does.
     */
    private int sprat;
    private int novo;
    private int welt;
    private int test;
    private int rentacar;
    /**
     * Is -1 at the top level. At level 2, a value of -70 makes klikNaCeliju send taps to
     * pdfActivity.
     */
    private int brend;

    /**
     * Reply of the last request. It is null until GetAsync finishes and stays null when the
     * request fails, which sends populate down its error path.
     */
    private JSONObject jsonODGOVOR;
    /**
     * Kept so onResume can refresh the badge. It is null until the menu has been created, hence
     * the check there.
     */
    MenuItem pamtiMenuItem;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(staticGlobal.prevedi("Brend"));
        toolbar.setSubtitle("");

        lvBrandovi= (ListView) findViewById(R.id.brandoviLista);


        String url="";
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt gives 0 for any of these keys the launching intent did not supply.
        if (extras != null){
            sprat=extras.getInt("sprat");
            novo=extras.getInt("novo");
            welt=extras.getInt("welt");
            test=extras.getInt("test");
            rentacar=extras.getInt("rentacar");

            brend=extras.getInt("brend");

            toolbar.setTitle(staticGlobal.prevedi("Brend"));
            // Level 2 with every flag 0 is titled Model, any other level 2 is titled Brend, and
            // level 3 is titled Model. Other levels keep the Brend title set just above.
            if(sprat==2&&novo==0&&welt==0&&test==0&&rentacar==0){
                toolbar.setTitle(staticGlobal.prevedi("Model"));
            }else if(sprat==2){
                toolbar.setTitle(staticGlobal.prevedi("Brend"));
            }else if(sprat==3){
                toolbar.setTitle(staticGlobal.prevedi("Model"));
            }
        }else{
            // Launched without extras, the screen is the top level: level 1, no flags, brend -1.
            sprat=1;
            novo=0;
            welt=0;
            test=0;
            rentacar=0;

            brend=-1;
            toolbar.setTitle(staticGlobal.prevedi("Brend"));
        }
        // All six state values go into the query string along with the token, device id, version
        // and language from staticGlobal. For example, the top level sends
        // sprat=1&brend=-1&novo=0&welt=0&test=0&rentacar=0.
        url="https://vozila.example/katalog/index.php?sprat="+  Integer.toString(sprat) +"&brend="+  Integer.toString(brend) +"&novo="+Integer.toString(novo)+"&welt="+Integer.toString(welt)+"&test="+Integer.toString(test)+"&rentacar="+Integer.toString(rentacar)+"&token="+staticGlobal.dajToken()+"&dev="+staticGlobal.dajDevID(this)+"&verzija="+staticGlobal.verzija+"&jezik="+staticGlobal.jezik;


        // Loading brands in a background thread
        new GetAsync().execute(url);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        staticGlobal.nacrtajJezikItem(menu);


        // The info item uses a custom action view, which takes taps itself. Its click listener
        // therefore forwards them to onOptionsItemSelected so they reach the miInfo case.
        final MenuItem menuItem = menu.findItem(R.id.miInfo);
        pamtiMenuItem=menu.findItem(R.id.miInfo);

        View actionView = menuItem.getActionView();
        TextView textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);

        staticGlobal.postaviBadgeNaMenijuAndNaApp(textCartItemCount);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case R.id.miHome:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                break;
            case R.id.miContact:
                startActivity(new Intent(getApplicationContext(), kontaktActivity.class));
                break;
            // miInfo returns true directly. The other cases break and fall through to the
            // superclass call.
            case R.id.miInfo:
                startActivity(new Intent(getApplicationContext(), notifikacijeActivity.class));
                return true;
            case R.id.miJezik:
                staticGlobal.promjenaJezika(item,this);
                break;
        }
        return super.onOptionsItemSelected(item);

    }


        /**
         * Turns the brend array of jsonODGOVOR into rows of two entries. An even index fills the
         * first half and blanks the second; an odd index fills the second half and adds the row.
         * With five entries, indices 0–1 and 2–3 give two rows inside the loop. Index 4 is left
         * pending with an empty second half, and the odd-length check after the loop adds it as a
         * third row. An empty array gives no rows.
         */
        private ArrayList<brandRedTabele> populate(){
            ArrayList<brandRedTabele> sadrzaj=new ArrayList<>();

        try{

                JSONArray brendovi=jsonODGOVOR.getJSONArray("brend");
                String vrijednostID1="";
                String vrijednostNaziv1="";
                String vrijednostBroj1="";
                String vrijednostBrojNovih1="";
                String vrijednostSlika1="";

                String vrijednostID2="";
                String vrijednostNaziv2="";
                String vrijednostBroj2="";
                String vrijednostBrojNovih2="";
                String vrijednostSlika2="";

                for(int i=0;i<brendovi.length();i++){
                    JSONObject brendJSON=(JSONObject) brendovi.get(i);

                    if(i%2==0) {
                        vrijednostID1 = brendJSON.getString("brendID");
                        vrijednostNaziv1 = brendJSON.getString("naziv");
                        vrijednostBroj1 = brendJSON.getString("brojVozila");
                        vrijednostBrojNovih1 = brendJSON.getString("brojNovihVozila");
                        vrijednostSlika1 = brendJSON.getString("slika");

                        // These empty strings reach the adapter only in the tail row of an
                        // odd-length list, where they make it hide the second cell.
                        vrijednostID2="";
                        vrijednostNaziv2="";
                        vrijednostBroj2="";
                        vrijednostBrojNovih2="";
                        vrijednostSlika2="";

                    }else{
                        vrijednostID2=brendJSON.getString("brendID");
                        vrijednostNaziv2=brendJSON.getString("naziv");
                        vrijednostBroj2=brendJSON.getString("brojVozila");
                        vrijednostBrojNovih2=brendJSON.getString("brojNovihVozila");
                        vrijednostSlika2=brendJSON.getString("slika");

                        sadrzaj.add(new brandRedTabele(vrijednostID1,vrijednostNaziv1,vrijednostBroj1,vrijednostBrojNovih1,vrijednostSlika1,vrijednostID2,vrijednostNaziv2,vrijednostBroj2,vrijednostBrojNovih2,vrijednostSlika2));
                    }

                }

                if(brendovi.length()%2==1) {
                    sadrzaj.add(new brandRedTabele(vrijednostID1,vrijednostNaziv1,vrijednostBroj1,vrijednostBrojNovih1,vrijednostSlika1,vrijednostID2,vrijednostNaziv2,vrijednostBroj2,vrijednostBrojNovih2,vrijednostSlika2));
                }
            }catch (Exception e) {
                // A null jsonODGOVOR or a missing key throws into this handler: a no-connection
                // message is shown and the activity finishes. Any rows built so far are still
                // returned to the caller.
                Toast.makeText(getApplicationContext(), staticGlobal.prevedi(staticGlobal.porukaNemaInterneta), Toast.LENGTH_SHORT).show();
                finish();
                e.printStackTrace();
            }
        return sadrzaj;
        }

        /**
         * idCelije is the brand id of the tapped cell. Branch order matters: -300 and -200 are checked
         * before brend -70 and before the no-flag case. akcijaTip picks the target: 1 is this
         * screen one level deeper, 2 is vozilaActivity, 3 is pdfActivity, 4 is
         * kontaktActivitySaWebom, and 0 does nothing.
         */
        public  void klikNaCeliju(int idCelije){


            Integer spratHelper;
            Integer novoHelper;
            Integer weltHelper;
            Integer testHelper;
            Integer rentacarHelper;
            Integer brendHelper;
            Integer podbrendHelper;
            // Stays -1 unless a branch that leads to pdfActivity or kontaktActivitySaWebom sets
            // it.
            Integer akcija=-1;
            int akcijaTip=1;

            Boolean hasNext=true;

            // Defaults for opening this screen one level deeper. Flags and brand are carried over,
            // so a filter chosen higher up stays set. Every branch that goes to vozilaActivity
            // overwrites spratHelper, so the 0 here is never sent.
            spratHelper=0;
            novoHelper=novo;
            weltHelper=welt;
            testHelper=test;
            rentacarHelper=rentacar;
            brendHelper=brend;
            podbrendHelper=0;

            // Level 1 trace: tapping -400 sets test to 1 and keeps akcijaTip 1, so level 2 opens
            // with test=1 and brend still -1. Tapping an ordinary id such as 12 opens level 2 with
            // brend=12 and the flags unchanged.
            if (sprat==1&&idCelije==-300){
                        hasNext=false;

                        spratHelper=sprat;
                        brendHelper=-1;
                        podbrendHelper=-1;
                        novoHelper=0;
                        weltHelper=0;
                        testHelper=0;
                        rentacarHelper=0;
                        akcijaTip=2;

            }else if(sprat==1&&idCelije==-600){
                        akcija=600;//djelovi
                        // -600 and -500 only set akcija and open kontaktActivitySaWebom; the level
                        // does not change.
                        akcijaTip=4;

            }else if(sprat==1&&idCelije==-500){
                //servis
                akcija=500;//servis
                akcijaTip=4;

            }else if(sprat==1&&idCelije==-400){
                        //test
                        testHelper=1;
            }else if(sprat==1&&idCelije==-200){
                        //novo
                        novoHelper=1;
            }else if(sprat==1&&idCelije==-100){
                        //weltauto
                        weltHelper=1;
            }else if(sprat==1&&idCelije==-50){
                        //rentacar
                        rentacarHelper=1;
            }else if(sprat==1){
                        // Any other id at level 1, including -70, becomes the brend of the next
                        // level. With -70, taps on the next level then go to pdfActivity through
                        // the brend==-70 check below.
                        brendHelper=idCelije;
            }else if(sprat==2&&idCelije==-300){
                        hasNext=false;

                        spratHelper=sprat;
                        brendHelper=brend;
                        podbrendHelper=-1;
                        novoHelper=novo;
                        weltHelper=welt;
                        testHelper=test;
                        rentacarHelper=rentacar;
                        akcijaTip=2;
            }else if(sprat==2&&idCelije==-200){
                        novoHelper=1;
            }else if(sprat==2&&brend==-70){
                        // Reached only when the tapped id is neither -300 nor -200. The tapped id
                        // itself is passed as akcija, so a tap on 45 opens pdfActivity with akcija
                        // "45".
                        akcija=idCelije;//ponude
                        akcijaTip=3;
            }else if(sprat==2&&welt==0&&test==0&&novo==0&&rentacar==0){
                        //sprat 2 sa podbrendom
                        spratHelper=sprat;
                        brendHelper=brend;
                        podbrendHelper=idCelije;
                        novoHelper=novo;
                        weltHelper=welt;
                        testHelper=test;
                        rentacarHelper=rentacar;
                        akcijaTip=2;
            }else if(sprat==2){
                        // With a flag set, level 2 lists brands, so the tap opens level 3 with
                        // that id as brend.
                        brendHelper=idCelije;
            }else if(sprat==3){
                        hasNext=false;

                        spratHelper=sprat;
                        // At level 3 these markers are replaced by -1 before the hand-off, and any
                        // other value passes through. For example, brend -400 and a tap on 7 send
                        // brend -1 and podbrend 7.
                        brendHelper=(brend==-400||brend==-300||brend==-200||brend==-50)?-1:brend;
                        podbrendHelper=(idCelije==-300||idCelije==-200||idCelije==-50)?-1:idCelije;
                        novoHelper=novo;
                        weltHelper=welt;
                        testHelper=test;
                        rentacarHelper=rentacar;

                        akcijaTip=2;
            }else{
                        // Levels other than 1 to 3 do nothing on a tap.
                        akcijaTip=0;
            }

            // the next brand level opens one floor deeper
            Integer sljedeciSprat=sprat+1;
            // sljedeciSprat is used only here: level 1 opens level 2 and level 2 opens level 3.
            if(akcijaTip==1){
                Intent dohvati= new Intent(this,brandActivity.class);
                // NEW_TASK together with MULTIPLE_TASK starts each deeper level in a new task of
                // its own instead of stacking it on this one.
                dohvati.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                dohvati.putExtra("sprat", sljedeciSprat);
                dohvati.putExtra("novo", novoHelper);
                dohvati.putExtra("welt", weltHelper);
                dohvati.putExtra("test", testHelper);
                dohvati.putExtra("rentacar", rentacarHelper);
                dohvati.putExtra("brend", brendHelper);
                startActivity(dohvati);
            }else if(akcijaTip==2){
                Intent posalji=new Intent(this,vozilaActivity.class);


                posalji.putExtra("sprat",spratHelper);
                posalji.putExtra("novo",novoHelper);
                posalji.putExtra("welt",weltHelper);
                posalji.putExtra("test",testHelper);
                posalji.putExtra("rentacar",rentacarHelper);
                posalji.putExtra("brend",brendHelper);
                posalji.putExtra("podbrend",podbrendHelper);

                startActivity(posalji);
            }else if(akcijaTip==3){
                Intent posalji=new Intent(this,pdfActivity.class);
                // This hand-off passes its values as strings, unlike the integer extras of the two
                // branches above.
                posalji.putExtra("tip", "2");
                posalji.putExtra("akcija", Integer.toString(akcija));
                posalji.putExtra("vozilo", "-1");
                posalji.putExtra("pdf", "1");
                startActivity(posalji);
            }else if(akcijaTip==4){
                Intent posalji=new Intent(this,kontaktActivitySaWebom.class);
                posalji.putExtra("akcija", Integer.toString(akcija));
                posalji.putExtra("vozilo", "-1");
                startActivity(posalji);
            }



        }

    @Override
    protected void onResume(){
        super.onResume();
        // Re-reads the badge when returning from another screen. The null check covers a resume
        // that comes before the menu was built.
        if(pamtiMenuItem!=null){
            TextView textCartItemCount = (TextView) pamtiMenuItem.getActionView().findViewById(R.id.cart_badge);
            staticGlobal.postaviBadgeNaMenijuAndNaApp(textCartItemCount);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    class GetAsync extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;

        JSONParser jsonParser = new JSONParser();

        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(brandActivity.this);
            pDialog.setMessage(staticGlobal.prevedi("Učitavanje..."));
            pDialog.setIndeterminate(false);
            // Dismissing the dialog with back closes only the dialog; the request keeps running.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject json;
            try {
                // Building Parameters
                HashMap<String, String> params = new HashMap<>();
                Log.d("request", "starting");
                // The whole request is in the URL, so the parameter map stays empty. The method
                // returns null both for a null reply and for any exception.
                json = jsonParser.makeHttpRequest(args[0], "GET", params);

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
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // jsonODGOVOR must be set before populate runs, since populate reads only that field.
            // A null reply makes populate show its message and finish, and the adapter then gets
            // an empty list.
            jsonODGOVOR = json;
            brandRedTabeleAdapter adapter=new brandRedTabeleAdapter(brandActivity.this,populate());
            lvBrandovi.setAdapter(adapter);

        }
    }
}
