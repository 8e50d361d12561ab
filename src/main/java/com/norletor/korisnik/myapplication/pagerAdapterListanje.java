/*
 * Supplies the gallery pages for pagerActivity's ViewPager. Each position from 0 to 8 yields a new
 * pagerFragmentJednaSlika for image number position + 1, built from the vehicle fields that
 * pagerActivity sets on this adapter before attaching it. The page count is the tab count passed
 * to the constructor.
 */
package com.norletor.korisnik.myapplication;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class pagerAdapterListanje extends FragmentStatePagerAdapter {
    int tabCount;
    int voziloID;
    String naziv;
    String test;
    String rentacar;
    String reference;
    /**
     * Replaced each time position 0 is requested, so it holds the most recently created first
     * page.
     */
    pagerFragmentJednaSlika zapamtiPrviFragment;

    public pagerAdapterListanje(FragmentManager fm, int brojTabova) {
        super(fm);
        this.tabCount = brojTabova;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                zapamtiPrviFragment = pagerFragmentJednaSlika.napraviFragmentJednaSlika(voziloID, 1, naziv, test, rentacar, reference);
                return zapamtiPrviFragment;
            case 1:
                return pagerFragmentJednaSlika.napraviFragmentJednaSlika(voziloID,2,naziv, test, rentacar, reference);
            case 2:
                return pagerFragmentJednaSlika.napraviFragmentJednaSlika(voziloID, 3, naziv, test, rentacar, reference);
            case 3:
                return pagerFragmentJednaSlika.napraviFragmentJednaSlika(voziloID, 4, naziv, test, rentacar, reference);
            case 4:
                return pagerFragmentJednaSlika.napraviFragmentJednaSlika(voziloID, 5, naziv, test, rentacar, reference);
            case 5:
                return pagerFragmentJednaSlika.napraviFragmentJednaSlika(voziloID, 6, naziv, test, rentacar, reference);
            case 6:
                return pagerFragmentJednaSlika.napraviFragmentJednaSlika(voziloID, 7, naziv, test, rentacar, reference);
            case 7:
                return pagerFragmentJednaSlika.napraviFragmentJednaSlika(voziloID, 8, naziv, test, rentacar, reference);
            case 8:
                return pagerFragmentJednaSlika.napraviFragmentJednaSlika(voziloID, 9, naziv, test, rentacar, reference);
        }
        // Positions past 8 have no page; getCount must therefore stay at 9 or less.
        return null;
    }

    @Override
    public int getCount() {
        // Fixed at construction; later tab changes do not change it.
        return tabCount;
    }
}
