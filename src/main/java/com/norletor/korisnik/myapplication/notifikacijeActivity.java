/*
 * Lists the stored notifications and lets the user open or dismiss them. On create, populate reads
 * every notification row from pedjaBaza, sets the launcher badge to the count of new rows, and
 * hands the list to notifikacijeRedTabeleAdapter. Opening a row marks it read (status 1), hides
 * its "new" icon and recounts the badge. It then starts either the vehicle detail screen or a web
 * view. The list in nizItema and the remembered info menu item are shared with the adapter, which
 * edits the list and refreshes the menu badge when a row is trashed.
 */
package com.norletor.korisnik.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class notifikacijeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private SwipeLayout sample2;
    private ListView lvnotifikacije;
    /**
     * The same list object is given to the adapter, whose trash handler removes rows from this
     * field and then calls notifyDataSetChanged, so the two must stay one list.
     */
    ArrayList<notifikacijeRedTabele> nizItema = null;
    private JSONObject jsonODGOVOR;
    enum Direction {
        LEFT, RIGHT;
    }
    float historicX = Float.NaN, historicY = Float.NaN;

    static final int DELTA = 50;
    /**
     * Null until onCreateOptionsMenu runs; kept so onResume and the adapter can redraw the badge
     * in this item's action view.
     */
    MenuItem pamtiMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifikacije);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); // to disable action bar title
        toolbar.setTitle(staticGlobal.prevedi("Notifikacije"));
        toolbar.setSubtitle("");

        Button btnInfo = findViewById(R.id.btnInfo);

        btnInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(),infoActivity.class);
                startActivity(intent);
            }
        });

        lvnotifikacije = findViewById(R.id.notifikacijeLista);
        lvnotifikacije.setOnItemClickListener(this);
        // populate must run before the adapter is built, because the adapter shows exactly the
        // list it receives; on a database error that list may be empty.
        nizItema = populate();
        notifikacijeRedTabeleAdapter adapter =
                new notifikacijeRedTabeleAdapter(notifikacijeActivity.this,
                        nizItema);

        lvnotifikacije.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        staticGlobal.nacrtajJezikItem(menu);
        final MenuItem menuItem = menu.findItem(R.id.miInfo);
        pamtiMenuItem = menu.findItem(R.id.miInfo);
        // The info item uses a custom action view holding the cart_badge TextView, which
        // staticGlobal fills with the current count.
        View actionView = menuItem.getActionView();
        staticGlobal.postaviBadgeNaMenijuAndNaApp ((TextView) actionView.findViewById(R.id.cart_badge));
        // Taps on a custom action view do not reach onOptionsItemSelected by themselves, so the
        // click is forwarded by hand.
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
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.miHome) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.miBrend) {
            Intent intent = new Intent(getApplicationContext(), brandActivity.class);
            startActivity(intent);
        } else if (id == R.id.miContact) {
            Intent intent = new Intent(getApplicationContext(), kontaktActivity.class);
            startActivity(intent);
        } else if (id == R.id.miInfo) {
            Intent intent = new Intent(getApplicationContext(), infoActivity.class);
            startActivity(intent);
            // Returns here without calling super, unlike the other branches, which fall through to
            // the superclass.
            return true;
        } else if (id == R.id.miJezik) {
            staticGlobal.promjenaJezika(item, this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts from an empty list, so if pedjaBaza fails before getAllNotifikacije returns, the
     * screen shows no rows instead of crashing; the error is only logged.
     */
    private ArrayList<notifikacijeRedTabele> populate() {

        ArrayList<notifikacijeRedTabele> lista= new ArrayList<notifikacijeRedTabele>();

        try {
            pedjaBaza db = new pedjaBaza(getBaseContext());
            lista = db.getAllNotifikacije();
            // posalji servisu podatke o badgeCount
            Integer numOfNew = db.numberOfNEWRows();
            // The launcher badge is set to the number of rows the database still counts as new,
            // for example 3 unread rows gives a badge of 3.
            ShortcutBadger.applyCount(getBaseContext(), numOfNew);
        }
        catch (Exception e) {
            Log.e("MYAPP", "greska pri upisur", e);
        }


        return lista;
    }

    /**
     * The database row is found by the item's redni value, not by the list position, so reordering
     * the list does not change which row is updated.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // postaviti flag u red kao procitano
        // dohvatiti link/referencu i otvoriti odgovarajuci activity

        notifikacijeRedTabele novi = (notifikacijeRedTabele) lvnotifikacije.getItemAtPosition(position);
        int redni = novi.redni;

        try {
            pedjaBaza db = new pedjaBaza(getBaseContext());
            db.updateStatus(redni, 1);
            // The in-memory item is updated too, so a later redraw of this row by the adapter sees
            // status 1 and keeps the "new" icon hidden.
            novi.status = 1;

            ImageView imgIkonica = (ImageView) view.findViewById(R.id.imageNovo);
            // INVISIBLE, not GONE, so the row keeps its layout width whether or not the icon
            // shows.
            imgIkonica.setVisibility(View.INVISIBLE);

            // posalji servisu podatke o badgeCount
            Integer numOfNew = db.numberOfNEWRows();
            ShortcutBadger.applyCount(getBaseContext(), numOfNew);
        }
        catch (Exception e) {
            Log.e("MYAPP", "greska pri promjeni statusa", e);
        }


        Intent intent;
        int voziloID;
        String naziv;
        String reference;
        int rentacar;
        String link;

        // A non-empty id_vozila selects the vehicle screen; an empty one falls back to the stored
        // link in a web view.
        if (!novi.id_vozila.equals("")) {
            // id_vozila is stored as text and must parse as an int here, for example "42" becomes
            // vehicle 42.
            voziloID = Integer.parseInt(novi.id_vozila);
            naziv = novi.naziv_vozila;
            reference = novi.reference;
            rentacar = novi.rentacar;
            intent = new Intent(this, voziloDetaljActivity.class);
            intent.putExtra("vozilo", voziloID);
            intent.putExtra("naziv", naziv);
            intent.putExtra("tekst", "");
            intent.putExtra("reference", reference);
            // rentacar is sent as a String even though the row holds an int, so the receiver must
            // read it with getStringExtra.
            intent.putExtra("rentacar",Integer.toString(rentacar));
            startActivity(intent);
        }
        else
        {
            link = novi.link;
            intent = new Intent(this,webViewActivity.class);
            intent.putExtra("url",link);
            startActivity(intent);

        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the menu has not been created yet, so only later resumes refresh the
        // badge.
        if(pamtiMenuItem != null) {
            View actionView = pamtiMenuItem.getActionView();
            staticGlobal.postaviBadgeNaMenijuAndNaApp((TextView) actionView.findViewById(R.id.cart_badge));
        }
    }


}
