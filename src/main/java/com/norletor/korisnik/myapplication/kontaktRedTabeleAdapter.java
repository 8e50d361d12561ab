/*
 * Binds kontaktRedTabele rows to item_kontakt views for a ListView and handles the call and email
 * buttons in each row. getView fills the row's text views and decodes slika from Base64 into the
 * image, falling back to a built-in drawable. The adapter itself is the click listener for both
 * buttons, and onClick reads the phone number or address back out of the clicked row's views. For
 * email, the message body depends on whether the adapter's context is a kontaktActivity and on
 * that activity's tip and rentacar fields.
 */
package com.norletor.korisnik.myapplication;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class kontaktRedTabeleAdapter extends ArrayAdapter<kontaktRedTabele> implements View.OnClickListener {

    public kontaktRedTabeleAdapter(Context context, ArrayList<kontaktRedTabele> kontakti) {
        // Resource 0 is passed because getView inflates item_kontakt itself instead of using
        // ArrayAdapter's default text view.
        super(context, 0, kontakti);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        kontaktRedTabele redTabele = getItem(position);

        // Recycled rows arrive as convertView and are refilled below; a new row is inflated only
        // when none is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_kontakt, parent, false);
        }

        TextView kontaktID = convertView.findViewById(R.id.kontaktID);
        TextView kontaktNaziv = convertView.findViewById(R.id.naziv_vozila);
        TextView pozicija = convertView.findViewById(R.id.pozicija);
        TextView poruka = convertView.findViewById(R.id.poruka);
        TextView email = convertView.findViewById(R.id.email);
        TextView telefon = convertView.findViewById(R.id.telefon);
        ImageView slika = convertView.findViewById(R.id.slika5);

        kontaktID.setText(redTabele.kontaktId);
        kontaktNaziv.setText(redTabele.naziv);
        pozicija.setText(redTabele.pozicija);
        poruka.setText(redTabele.tekst);
        email.setText(redTabele.email);
        telefon.setText(redTabele.telefon);

        byte[] decodedString = Base64.decode(redTabele.slika, Base64.DEFAULT);

        // An empty decoded array shows R.drawable.rok; any other result is handed to
        // BitmapFactory.
        if (decodedString.length == 0) {
            slika.setImageResource(R.drawable.rok);
        } else {
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            slika.setImageBitmap(decodedByte);
        }

        // Listeners are set on every bind, so a recycled row always points at this adapter. The
        // null checks allow layouts that lack either button.
        Button btnEmail = (Button) convertView.findViewById(R.id.btnEmail);
        if (btnEmail != null) {
            btnEmail.setOnClickListener(this);
        }

        Button btnPozovi = (Button) convertView.findViewById(R.id.btnPozovi);
        if (btnPozovi != null) {
            btnPozovi.setOnClickListener(this);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        // Both buttons share this listener, so the view id decides which action runs.
        switch (v.getId()) {
            case R.id.btnPozovi:
                // Requires the button's direct parent to be a RelativeLayout that also holds the
                // row's telefon view. The number comes from that view, which getView filled for
                // this row.
                final RelativeLayout prviPar5 = (RelativeLayout) v.getParent();
                TextView telefon5 = (TextView) prviPar5.findViewById(R.id.telefon);

                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call.
                Intent intent5 = new Intent(Intent.ACTION_DIAL);
                intent5.setData(Uri.parse("tel:" + telefon5.getText()));
                v.getContext().startActivity(intent5);
                break;

            case R.id.btnEmail:
                final RelativeLayout prviPar = (RelativeLayout) v.getParent();
                TextView email = (TextView) prviPar.findViewById(R.id.email);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // EXTRA_EMAIL takes a String array, here holding a single address.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email.getText().toString() });
                intent.putExtra(Intent.EXTRA_SUBJECT, staticGlobal.prevedi("Poruka iz Mobilis Android aplikacije"));
                Context parent = getContext();
                // Only a kontaktActivity supplies vehicle details; any other context,
                // kontaktActivitySaWebom included, gets the generic prompt text.
                if (parent instanceof kontaktActivity) {
                    final kontaktActivity k = (kontaktActivity) parent;

                    // tip "1" adds naziv and reference, and rentacar "1" switches to the
                    // rent-a-car wording. For example, tip "1" with rentacar "0" gives the plain
                    // vehicle sentence followed by naziv and reference in parentheses.
                    if (k.tip.equals("1")) {
                        if (k.rentacar.equals("1")) {
                            intent.putExtra(Intent.EXTRA_TEXT, staticGlobal.prevedi("Zainteresovan sam za RENTACAR vozilo ") + k.naziv + " (" + k.reference + ")");
                        } else {
                            intent.putExtra(Intent.EXTRA_TEXT, staticGlobal.prevedi("Zainteresovan sam za vozilo ") + k.naziv + " (" + k.reference + ")");
                        }
                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, staticGlobal.prevedi("UNESITE VAŠU PORUKU"));
                    }
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, staticGlobal.prevedi("UNESITE VAŠU PORUKU"));
                }
                // Replaces the text/plain type set above, so the chooser is built for
                // message/rfc822.
                intent.setType("message/rfc822");

                try {
                    v.getContext().startActivity(Intent.createChooser(intent, staticGlobal.prevedi("Pošaljite email koristeći...")));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(v.getContext(), staticGlobal.prevedi("Nema instaliranih email klijenata."), Toast.LENGTH_SHORT).show();
                }
        }



    }
}
