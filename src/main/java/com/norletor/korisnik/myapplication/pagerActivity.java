/*
 * Shows a vehicle's gallery as nine pager pages, each a pagerFragmentJednaSlika for image number 1
 * to 9, under a tab strip with one icon per page. Vehicle id, start page, name, test flag,
 * rentacar and reference come from the intent, or from defaults when there are no extras. These
 * values go to the pager adapter before it is attached, and the start tab is selected last. A
 * close button finishes the screen, and a second button opens kontaktActivity with the same
 * vehicle data, labelled by whether the test flag is "1".
 */
package com.norletor.korisnik.myapplication;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class pagerActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    public TabLayout tabLayListanje;
    public Integer voziloID;
    /**
     * One-based page number; page 3 is tab index 2.
     */
    public Integer pocetniRedniBr;
    String naziv;
    String test;
    String rentacar;
    String reference;

    private ViewPager viewPager;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prikaz_slika);

        this.getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        Bundle b = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, while missing string keys read as null.
        if (b != null) {
            voziloID = b.getInt("voziloID");
            pocetniRedniBr = b.getInt("redniBr");
            naziv = b.getString("naziv");
            test = b.getString("test");
            rentacar = b.getString("rentacar");
            reference = b.getString("reference");
        }
        else {
            // Without extras the screen opens on page 1 with an empty name and test and rentacar
            // set to "0".
            voziloID=-1;
            pocetniRedniBr=1;
            naziv= "";
            test = "0";
            rentacar = "0";
            reference="";
        }

        viewPager = findViewById(R.id.pager);
        //kreiraj tabove
        tabLayListanje = findViewById(R.id.tabLayoutListanje);
        // Linking the tab strip to the pager before adding tabs means that, once the adapter is
        // set, the strip rebuilds its tabs from the adapter's page count.
        tabLayListanje.setupWithViewPager(viewPager);

        // The nine tabs added here set getTabCount to 9, which becomes the adapter's page count.
        TabLayout.Tab pamtiTab =  tabLayListanje.newTab();
        pamtiTab.setIcon(R.drawable.a1);
        tabLayListanje.addTab(pamtiTab);

        pamtiTab =  tabLayListanje.newTab();
        pamtiTab.setIcon(R.drawable.a2);
        tabLayListanje.addTab(pamtiTab);

        pamtiTab =  tabLayListanje.newTab();
        pamtiTab.setIcon(R.drawable.a3);
        tabLayListanje.addTab(pamtiTab);

        pamtiTab =  tabLayListanje.newTab();
        pamtiTab.setIcon(R.drawable.a4);
        tabLayListanje.addTab(pamtiTab);

        pamtiTab =  tabLayListanje.newTab();
        pamtiTab.setIcon(R.drawable.a5);
        tabLayListanje.addTab(pamtiTab);

        pamtiTab =  tabLayListanje.newTab();
        pamtiTab.setIcon(R.drawable.a6);
        tabLayListanje.addTab(pamtiTab);

        pamtiTab =  tabLayListanje.newTab();
        pamtiTab.setIcon(R.drawable.a7);
        tabLayListanje.addTab(pamtiTab);

        pamtiTab =  tabLayListanje.newTab();
        pamtiTab.setIcon(R.drawable.a8);
        tabLayListanje.addTab(pamtiTab);

        pamtiTab =  tabLayListanje.newTab();
        pamtiTab.setIcon(R.drawable.a9);
        tabLayListanje.addTab(pamtiTab);

        tabLayListanje.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayListanje.setSelectedTabIndicatorColor(Color.RED);

        // The vehicle fields must be set on the adapter before setAdapter, because the pager asks
        // for its first fragments as soon as it has an adapter.
        final pagerAdapterListanje adapter = new pagerAdapterListanje(getSupportFragmentManager(), tabLayListanje.getTabCount());
        adapter.voziloID = voziloID;
        adapter.naziv = naziv;
        adapter.test = test;
        adapter.rentacar = rentacar;
        adapter.reference = reference;
        viewPager.setAdapter(adapter);

        tabLayListanje.setOnTabSelectedListener(this);
        // Setting the adapter made the strip rebuild its tabs, so the icons are set again on the
        // new tabs.
        tabLayListanje.getTabAt(0).setIcon(R.drawable.a1);
        tabLayListanje.getTabAt(1).setIcon(R.drawable.a2);
        tabLayListanje.getTabAt(2).setIcon(R.drawable.a3);
        tabLayListanje.getTabAt(3).setIcon(R.drawable.a4);
        tabLayListanje.getTabAt(4).setIcon(R.drawable.a5);
        tabLayListanje.getTabAt(5).setIcon(R.drawable.a6);
        tabLayListanje.getTabAt(6).setIcon(R.drawable.a7);
        tabLayListanje.getTabAt(7).setIcon(R.drawable.a8);
        tabLayListanje.getTabAt(8).setIcon(R.drawable.a9);
        // Selecting the tab moves the pager through onTabSelected, for example redniBr 5 opens
        // index 4, which shows image 5.
        tabLayListanje.getTabAt(pocetniRedniBr-1).select();


        Button btnZatvori = (Button) findViewById(R.id.btnZatvori);

        btnZatvori.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        Button btnZainteresovanSam = (Button) findViewById(R.id.btnZainteresovanSam);
        if (btnZainteresovanSam != null)
        {
            // The test flag must be exactly "1" to show the test drive label; any other value,
            // including the default "0", shows the interest label.
            if (test.equals("1")) {
                btnZainteresovanSam.setText(staticGlobal.prevedi("Zatraži test vožnju!"));
            }
            else
            {
                btnZainteresovanSam.setText(staticGlobal.prevedi("Zainteresovan sam!"));
            }
        }
        btnZainteresovanSam.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent(pagerActivity.this, kontaktActivity.class);
                // The vehicle id is passed as a String.
                intent.putExtra("tip","1");
                intent.putExtra("vozilo",Integer.toString(voziloID));
                intent.putExtra("naziv",naziv);
                intent.putExtra("test",test);
                intent.putExtra("rentacar",rentacar);
                intent.putExtra("reference",reference);
                view.getContext().startActivity(intent);

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        staticGlobal.nacrtajJezikItem(menu);

        return true;
    }

    /**
     * Here miHome does nothing, and only miInfo returns without calling the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.miHome) {
            // pocetna se odavde ne otvara
        } else if (id == R.id.miBrend) {
            Intent intent = new Intent(getApplicationContext(), brandActivity.class);
            startActivity(intent);
        } else if (id == R.id.miContact) {
            Intent intent = new Intent(getApplicationContext(), kontaktActivity.class);
            startActivity(intent);
        } else if (id == R.id.miInfo) {
            Intent intent = new Intent(getApplicationContext(), infoActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.miJezik) {
            staticGlobal.promjenaJezika(item, this);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

            // Keeps the pager on the page whose index matches the chosen tab.
            viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
