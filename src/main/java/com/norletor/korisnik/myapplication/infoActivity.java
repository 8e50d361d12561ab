/*
 * Shows a static information screen with a WebView filled from a string resource, a button that
 * pops up a privacy toast, and the shared top menu. onCreateOptionsMenu builds the menu and keeps
 * the info item in pamtiMenuItem. onResume later uses that item to refresh the badge on its action
 * view. Menu choices start other activities through onOptionsItemSelected, and the info item's
 * action view sends its clicks back into that same method.
 */
package com.norletor.korisnik.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class infoActivity extends AppCompatActivity {
    /**
     * Set in onCreateOptionsMenu; until then it is null, and onResume skips the badge refresh.
     */
    MenuItem pamtiMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The action bar's own title is hidden just above, so only this toolbar title, passed
        // through staticGlobal.prevedi, is shown.
        toolbar.setTitle(staticGlobal.prevedi("Info"));
        toolbar.setSubtitle("");

        WebView webView = findViewById(R.id.webViewJedan);
        webView.setVerticalScrollBarEnabled(true);

        // LOAD HTML DATA
        String pageData = getResources().getString(R.string.tekstONama);
        // loadData takes the resource text as inline HTML with an explicit UTF-8 charset, so this
        // page is built without a network request.
        webView.loadData(pageData, "text/html; charset=utf-8", "utf-8");

        Button button = findViewById(R.id.btnPrivacy);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getBaseContext(),
                        "Privacy policy: This application does not store any user data. It only locally stores notifications and shows them in Info page. Users can delete them with swipe left. Users can choose whether to accept notifications.",
                        Toast.LENGTH_LONG).show();
            }
        });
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

        // A menu item with a custom action view does not pass its clicks to onOptionsItemSelected
        // by itself, so this listener forwards them with the same item.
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

        } else if (id == R.id.miJezik) {
            staticGlobal.promjenaJezika(item, infoActivity.this);
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh the notification badge when returning to this screen.
        if (pamtiMenuItem != null) {
            // Action Bar
            View actionView = pamtiMenuItem.getActionView();
            // The action view is read again from the stored item, so the badge shows any count
            // change made while another screen was in front.
            TextView textView = (TextView) actionView.findViewById(R.id.cart_badge);

            staticGlobal.postaviBadgeNaMenijuAndNaApp(textView);
        }
    }


}
