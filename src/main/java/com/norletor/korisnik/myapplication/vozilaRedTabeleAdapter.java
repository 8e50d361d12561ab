package com.norletor.korisnik.myapplication;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class vozilaRedTabeleAdapter extends ArrayAdapter<vozilaRedTabele> {

    private Context kontext;

    public vozilaRedTabeleAdapter(Context context, ArrayList<vozilaRedTabele> objekti) {
        super(context, 0, objekti);
        kontext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final vozilaRedTabele currentTabelItemPozicija = getItem(position);// ovo je POZICIJA

        if(convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_vozila, parent, false);

        // adapter se javlja kad stigne slika
        currentTabelItemPozicija.vezaniAdapter = this;

        TextView id_vozila = (TextView) convertView.findViewById(R.id.voziloID);
        id_vozila.setText(currentTabelItemPozicija.getVoziloId());

        TextView reference_vozila = (TextView) convertView.findViewById(R.id.voziloReference);
        reference_vozila.setText(currentTabelItemPozicija.reference_vozila);

        //naziv vozila
        TextView naziv = (TextView) convertView.findViewById(R.id.naziv_vozila);
        naziv.setText(currentTabelItemPozicija.getNaziv() + " " + currentTabelItemPozicija.getTekst());
        //ponuda
        TextView ponuda = (TextView) convertView.findViewById(R.id.poruka);
        ponuda.setText(currentTabelItemPozicija.getTekst());
        ponuda.setVisibility(View.GONE);
        //cijena
        TextView cijena = (TextView) convertView.findViewById(R.id.cijena);
        cijena.setText(currentTabelItemPozicija.getCijena());
        //popust
        ImageView crvenoPROMO = (ImageView) convertView.findViewById(R.id.imageCrvenoPopust);
        TextView popust = (TextView) convertView.findViewById(R.id.popust);

        if(!currentTabelItemPozicija.getPopust().isEmpty()){
            popust.setText(staticGlobal.prevedi("Popust: ") + currentTabelItemPozicija.getPopust());
            crvenoPROMO.setVisibility(View.VISIBLE);
        }
        else {
            popust.setText(currentTabelItemPozicija.getPopust());
            crvenoPROMO.setVisibility(View.INVISIBLE);
        }

        TextView novo = (TextView) convertView.findViewById(R.id.brojNovihVozila);
        //novo
        ImageView crvenoNOVO = (ImageView) convertView.findViewById(R.id.imageNovo);
        if(!currentTabelItemPozicija.getNovoVozilo().equals("0"))
            crvenoNOVO.setVisibility(View.VISIBLE);
        else
            crvenoNOVO.setVisibility(View.INVISIBLE);

        // svako vozilo ima svoju SLIKU
        String slika = currentTabelItemPozicija.slika;
        ImageView slikaa = (ImageView) convertView.findViewById(R.id.slika5);
        slikaa.setScaleType(ImageView.ScaleType.FIT_XY);

        if(currentTabelItemPozicija.stiglaSlika) {
            // decode from base64
            byte[] bytes = Base64.decode(slika, Base64.DEFAULT);
            slikaa.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        else {
            slikaa.setImageResource(R.drawable.rok);
        }

        return convertView;
    }
}
