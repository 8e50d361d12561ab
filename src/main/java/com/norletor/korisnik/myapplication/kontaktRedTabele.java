/*
 * Holds one contact row as parsed from the server JSON, with one string field for each JSON key
 * the activities read.
 */
package com.norletor.korisnik.myapplication;

public class kontaktRedTabele {
    /**
     * The fields are public and kontaktRedTabeleAdapter reads them directly. slika has no getter;
     * the adapter decodes it as Base64 image data.
     */
    public String kontaktId, naziv, pozicija, tekst, email, telefon, slika;

    public kontaktRedTabele(String _kontaktId, String _naziv, String _pozicija, String _tekst, String _email, String _telefon, String _slika) {
        this.kontaktId = _kontaktId;
        this.naziv = _naziv;
        this.pozicija = _pozicija;
        this.tekst = _tekst;
        this.email = _email;
        this.telefon = _telefon;
        this.slika = _slika;
    }

    public String getKontaktId() {
        return kontaktId;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getPozicija() {
        return pozicija;
    }

    public String getTekst() {
        return tekst;
    }

    public String getEmail() {
        return email;
    }

    public String getTelefon() {
        return telefon;
    }
}
