/*
 * Binds notification rows into swipeable list items and handles their taps. getView copies every
 * field of a row into the item's TextViews and shows the "new" icon when status is 0. It then
 * attaches two handlers that read the row back from those TextViews. Tapping the trash area marks
 * the row status 2, removes it from the activity's list and refreshes both badges. Tapping the
 * surface marks it read (status 1) and opens the vehicle detail screen or the row's link, matching
 * notifikacijeActivity.onItemClick.
 */
package com.norletor.korisnik.myapplication;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.ArraySwipeAdapter;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

public class notifikacijeRedTabeleAdapter extends ArraySwipeAdapter<notifikacijeRedTabele> {

    /**
     * Kept so the handlers can reach the owning notifikacijeActivity, its list and its menu item;
     * they act on it only when the context really is that activity.
     */
    private Context pamtiContext;
    public notifikacijeRedTabeleAdapter(Context context, ArrayList<notifikacijeRedTabele> niz) {
        super(context, 0, niz);
        pamtiContext = context;
    }

    /**
     * Recycled views get fresh listeners on every bind, and each listener captures this call's
     * position and TextViews, so a tap always acts on the row last bound to that view.
     */
    @Override
    public View getView(final int pamtiposition, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final notifikacijeRedTabele red = getItem(pamtiposition);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Resource id 0 was passed to the superclass, so the row layout is always inflated
            // here instead.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_notifikacije, parent, false);
        }
        // Lookup view for data population
        final TextView tvRedni = convertView.findViewById(R.id.redni);
        final TextView tvIdVozila = convertView.findViewById(R.id.id_vozila);
        final TextView tvNazivVozila = convertView.findViewById(R.id.naziv_vozila);
        final TextView tvPoruka = convertView.findViewById(R.id.poruka);
        final TextView tvLink = convertView.findViewById(R.id.link);
        final TextView tvStatus = convertView.findViewById(R.id.status);
        final TextView tvRentacar = convertView.findViewById(R.id.rentacar);
        final TextView tvReference = convertView.findViewById(R.id.reference);
        final ImageView imgSlika1 = convertView.findViewById(R.id.slika5);
        final ImageView imgNovo = convertView.findViewById(R.id.imageNovo);
        final ImageView imgCrvenoPopust =  convertView.findViewById(R.id.imageCrvenoPopust);
        // Populate the data into the template view using the data object
        tvRedni.setText( Integer.toString(red.redni));
        tvIdVozila.setText(red.id_vozila);
        tvNazivVozila.setText(red.naziv_vozila);
        tvPoruka.setText(red.poruka);
        tvLink.setText(red.link);
        tvStatus.setText( Integer.toString(red.status));
        tvRentacar.setText( Integer.toString(red.rentacar));
        tvReference.setText(red.reference);

        // Both branches are needed because a recycled view may still show the icon state of the
        // row it held before.
        if (red.status == 0)
            imgNovo.setVisibility(View.VISIBLE);
        else
            imgNovo.setVisibility(View.INVISIBLE);

        final SwipeLayout swipeLayout =  convertView.findViewById(R.id.swipe);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The part tagged "swipeDio" is revealed by dragging from the right edge; LayDown keeps it
        // fixed underneath while the surface slides.
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewWithTag("swipeDio"));
        // A reused row may still be swiped open from the item it showed before.
        swipeLayout.close(false);

         swipeLayout.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key comes from the bound TextView rather than from the captured row object.
                int redni = Integer.parseInt(tvRedni.getText().toString());

                try {
                    pedjaBaza db = new pedjaBaza(getContext());
                    db.updateStatus(redni, 2);

                    if (pamtiContext instanceof notifikacijeActivity) {
                        ((notifikacijeActivity) pamtiContext).nizItema.remove(pamtiposition);
                        notifyDataSetChanged(); // forsira refresh

                        // posalji servisu podatke o badgeCount
                        Integer numOfNew = db.numberOfNEWRows();
                        // The launcher badge and the menu badge are both recounted from the
                        // database after the status change, so they match the remaining new rows.
                        ShortcutBadger.applyCount(pamtiContext, numOfNew);

                        if(((notifikacijeActivity) pamtiContext).pamtiMenuItem != null) {
                            staticGlobal.postaviBadgeNaMenijuAndNaApp((TextView) (((notifikacijeActivity) pamtiContext).pamtiMenuItem.getActionView().findViewById(R.id.cart_badge)));
                        }
                    }
                }
                catch (Exception e) {
                    Log.e("MYAPP", "greska pri promjeni statusa", e);
                }
            }
        });

            // The click is set on the surface view, so taps on the front of a swipe item are
            // handled here.
            swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                String link;
                int voziloID;
                String naziv;
                String reference;
                int rentacar;

                // procitano
                int redni = Integer.parseInt(tvRedni.getText().toString());

                try {
                    pedjaBaza db = new pedjaBaza(getContext());
                    db.updateStatus(redni, 1);

                    if (pamtiContext instanceof notifikacijeActivity) {
                        ((notifikacijeActivity) pamtiContext).nizItema.get(pamtiposition).status = 1;
                    }

                    // v is the surface view, so the icon is looked up inside this row only.
                    ImageView imgIkonica = (ImageView) v.findViewById(R.id.imageNovo);
                    imgIkonica.setVisibility(View.INVISIBLE);

                    // posalji servisu podatke o badgeCount
                    Integer numOfNew = db.numberOfNEWRows();
                    ShortcutBadger.applyCount(getContext(), numOfNew);

                }
                catch (Exception e) {
                    Log.e("MYAPP", "greska pri promjeni statusa", e);
                }

                // An empty vehicle id text chooses the link branch; otherwise the id, name,
                // reference and rentacar texts must hold the values bound in getView.
                if (!tvIdVozila.getText().toString().equals("")) {
                    // otvori detalje vozila ako nije id_vozila prazan
                    voziloID=Integer.parseInt(tvIdVozila.getText().toString());
                    naziv=tvNazivVozila.getText().toString();
                    reference=tvReference.getText().toString();
                    // rentacar is parsed from text and converted back to a String extra, for
                    // example "1" is sent as "1".
                    rentacar =Integer.parseInt(tvRentacar.getText().toString());

                    intent = new Intent(getContext(), voziloDetaljActivity.class);
                    intent.putExtra("vozilo", voziloID);
                    intent.putExtra("naziv", naziv);
                    intent.putExtra("tekst", "");
                    intent.putExtra("reference", reference);
                    intent.putExtra("rentacar",Integer.toString(rentacar));
                    getContext().startActivity(intent);
                }
                else
                {
                    // ako je id_vozila prazan otvori link
                    link=tvLink.getText().toString();
                    intent = new Intent(getContext(), webViewActivity.class);
                    intent.putExtra("url",link);
                    getContext().startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * The swipe library uses this id to find the SwipeLayout inside each row view.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }
}
