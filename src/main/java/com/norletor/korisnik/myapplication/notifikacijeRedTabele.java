/*
 * Holds one notification row as read from pedjaBaza: its key redni, optional vehicle data,
 * message, link and a status code. Fields are public and changed in place; for example, status is
 * set when a row is opened.
 */
package com.norletor.korisnik.myapplication;

public class notifikacijeRedTabele {

    public int redni;
    public String id_vozila;
    public String naziv_vozila;
    public String poruka;
    public String link;
    public String reference;
    public int rentacar;
    /**
     * 0 shows the "new" icon in the list; opening a row sets 1 and trashing it sets 2.
     */
    public int status;



    public notifikacijeRedTabele(int redni,String id_vozila, String naziv_vozila, String poruka,
                                 String link, String reference, int rentacar, int status) {

        this.redni = redni;
        this.id_vozila = id_vozila;
        this.rentacar = rentacar;
        this.naziv_vozila = naziv_vozila;
        this.poruka = poruka;
        this.link = link;
        this.reference = reference;
        this.status = status;
    }

    public int getredni() {
        return redni;
    }



    public String getnaziv_vozila() {
        return naziv_vozila;
    }

    public String getporuka() {
        return poruka;
    }

    public String getlink() {
        return link;
    }

    public String getreference() {
        return reference;
    }

    public int getstatus() {
        return status;
    }

}
