/*
 * Holds one row of the vehicle detail list. populate creates one for each matching detail entry,
 * plus the share row of section 6, and the constructor copies all eleven arguments into public
 * fields.
 */
package com.norletor.korisnik.myapplication;

public class voziloDetaljRedTabele {
    public String naziv;
    public String tekst;
    public String id_vozila,reference_vozila;
    public String naziv_vozila;
    public int sekcija,rentacar;
    public String imapdf2;
    public String imapdf1;
    public String  test;
    public String  boja;

    /**
     * The argument order must match the calls in populate: the row label and value come third and
     * fourth, and the colour comes last.
     */
    public voziloDetaljRedTabele(int sekcija, int rentacar,String naziv,String tekst,String id_vozila,String naziv_vozila,String reference_vozila,String imapdf1,String imapdf2,String test, String boja) {
        this.sekcija=sekcija;
        this.rentacar=rentacar;
        this.naziv=naziv;
        this.tekst = tekst;
        this.id_vozila = id_vozila;
        this.naziv_vozila=naziv_vozila;
        this.reference_vozila=reference_vozila;
        this.imapdf1=imapdf1;
        this.imapdf2=imapdf2;
        this.test=test;
        this.boja=boja;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getTekst() {
        return tekst;
    }

    public String getId_vozila() {
        return id_vozila;
    }

    public String getTest() { return test; }
}
