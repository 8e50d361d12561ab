/*
 * Serves as the home screen and as the landing point when a tapped push notification opens the
 * app. On creation it subscribes to the "novosti2" topic. If the launch intent carries a seq, it
 * stores the notification through pedjaBaza, refreshes the launcher badge and forwards to
 * voziloDetaljActivity or webViewActivity. It then sets up a hidden toolbar and a start button
 * that opens brandActivity. The options menu shows a badge on miInfo and routes to the other
 * screens.
 */
package com.norletor.korisnik.myapplication;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "PedjaMessa";


    /**
     * Fades the tapped view from full opacity to 76% as click feedback; the one instance is reused
     * for every tap on the start button.
     */
    private AlphaAnimation buttonClickAnimacija = new AlphaAnimation(1F, 0.76F);
    MenuItem pamtiMenuItem;

    
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Runs on every creation of this screen, and the empty success listener means the outcome
        // is not checked.
        FirebaseMessaging.getInstance().subscribeToTopic("novosti2")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {


                    }
                });

//provjeravanje i preusmjeravanje

   //SADA ISPORUKA PORUKE DIREKTNO U BAZU
        if(getIntent().getExtras()!=null)
            {
                // Defaults for keys the intent lacks: rentacar and status start as "0", so the
                // later Integer.parseInt(status) still gets a number.
                String seq ="";
                String naziv = "";
                String link ="";
                String idvozila ="";
                String rentacar = "0";
                String message = "";
                String status = "0";
                String reference = "";


                for (String key : getIntent().getExtras().keySet()) {
                    Object value = getIntent().getExtras().get(key);
                    Log.d(TAG, "Key: " + key + " Value: " + value);
                    // Unknown keys are ignored. rentacar and status replace their defaults only
                    // when non-empty, so extras {seq:"7", status:""} leave status at "0".
                    if (key.equals("seq")) {seq=value.toString();}
                    else if (key.equals("link")) {link =value.toString();}
                    else if (key.equals("rentacar") && !value.toString().equals("")) {rentacar =value.toString();}
                    else if (key.equals("status") && !value.toString().equals("")) {status =value.toString();}
                    else if (key.equals("idvozila")) {idvozila =value.toString();}
                    else if (key.equals("naziv")) {naziv =value.toString();}
                    else if (key.equals("reference")) {reference =value.toString();}
                    else if (key.equals("google.message_id")) {String messageId =value.toString();}
                    else if (key.equals("message")){ try {
                        // The message extra is read as JSON whose body field becomes the text; if
                        // parsing fails the text stays empty.
                        JSONObject json = new JSONObject(value.toString());
                        Log.e("JSON_OBJECT", json.toString());
                        message = json.getString("body");
                    }catch(JSONException e){Log.e("MYAPP","JSON exception redni", e);} }
                }

               // Only a launch carrying seq counts as a tapped notification, and only on first
               // creation, so recreating the activity with saved state does not store or open the
               // same notification again.
               if(!seq.isEmpty() && savedInstanceState == null){

                    // The badge is cleared first, so if the try block fails (for example parseInt
                    // on a non-numeric seq) it stays at 0.
                    ShortcutBadger.applyCount(getBaseContext(), 0);
                   try {

                       pedjaBaza baza = new pedjaBaza(getBaseContext());
                       // After the insert, updateStatus is called with 1 for the same seq, and the
                       // badge is set to whatever numberOfNEWRows then returns.
                       baza.insertNotif(Integer.parseInt(seq),message, link, reference, idvozila, naziv, rentacar, Integer.parseInt(status));
                       baza.updateStatus(Integer.parseInt(seq), 1);
                       Integer broj = baza.numberOfNEWRows();
                       ShortcutBadger.applyCount(getBaseContext(), broj);

                   }catch (Exception exp) //ukoliko je doslo do greske
                   {

                       Log.e("MYAPP", "greska pri upisur", exp);
                   }



                   // A non-empty idvozila takes priority: when both it and link are present, only
                   // voziloDetaljActivity opens.
                   if (!idvozila.equals("")) {

                       Intent podaci = new Intent(getBaseContext(), voziloDetaljActivity.class);
                       podaci.putExtra("vozilo", Integer.parseInt(idvozila));
                       podaci.putExtra("naziv", naziv);
                       podaci.putExtra("tekst", "");
                       podaci.putExtra("reference", reference);
                       podaci.putExtra("rentacar", rentacar);
                       podaci.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       startActivity(podaci);

                   } else {
                       if (!link.equals("")) {
                           Intent intent = new Intent(getBaseContext(), webViewActivity.class);
                           intent.putExtra("url", link);
                           startActivity(intent);
                       }

                   }


               }

            }


        // setSupportActionBar must run before getSupportActionBar is used; the bar is then
        // configured and hidden.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(staticGlobal.prevedi("Home"));
        toolbar.setSubtitle("");
        getSupportActionBar().hide();



        final ImageButton iButton = (ImageButton) findViewById(R.id.imageStart);
        iButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickAnimacija);

                Intent intent = new Intent(getApplicationContext(), brandActivity.class);
                startActivity(intent);


            }
        });


        }




    // Menu icons are inflated just as they were with actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        staticGlobal.nacrtajJezikItem(menu);
        final MenuItem menuItem = menu.findItem(R.id.miInfo);

        pamtiMenuItem = menu.findItem(R.id.miInfo);


        View actionViewInfo = menuItem.getActionView();
        // The badge is drawn into the cart_badge TextView inside the miInfo action view.
        staticGlobal.postaviBadgeNaMenijuAndNaApp((TextView) actionViewInfo.findViewById(R.id.cart_badge));

        actionViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The custom action view receives the tap itself, so it is passed on here to reach
                // the same miInfo branch as a normal menu selection.
                onOptionsItemSelected(menuItem);
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // miInfo returns true directly; every other case, including the no-op miHome, falls
        // through to the superclass result.
        switch (id){

            case R.id.miHome:
                break;

            case R.id.miBrend:

                Intent intent = new Intent(getApplicationContext(), brandActivity.class);
                startActivity(intent);

                break;

            case R.id.miContact:

                Intent  kontakt = new Intent(getApplicationContext(), kontaktActivity.class);
                startActivity(kontakt);

                break;

            case R.id.miInfo:



            Intent info = new Intent(getApplicationContext(), infoActivity.class);
            startActivity(info);

                return true;

            case R.id.miJezik:

                staticGlobal.promjenaJezika(item,this);

                break;
            default:
                break;
        }




    return super.onOptionsItemSelected(item);
    }

}
