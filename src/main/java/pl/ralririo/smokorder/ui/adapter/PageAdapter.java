/*
 * Supplies the pager's fragments and tab titles from the tabs array, one page per entry. A state
 * pager may drop fragments and later ask for them again, so getItem returns a new instance on each
 * call.
 */
package pl.ralririo.smokorder.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import pl.ralririo.smokorder.ui.fragment.InfoFragment;
import pl.ralririo.smokorder.ui.fragment.MainFragment;
import pl.ralririo.smokorder.ui.fragment.MessagesFragment;
import pl.ralririo.smokorder.ui.fragment.StatusesFragment;
import pl.ralririo.smokorder.ui.fragment.VatStatusesFragment;

public class PageAdapter extends FragmentStatePagerAdapter {

    private String tabs[];

    private int pageCount;

    public PageAdapter(FragmentManager mgr, String tabs[]) {
        super(mgr);
        this.tabs = tabs;
        pageCount = tabs.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 1 to 4 map to main, statuses, messages and info, while 0 and every other index
        // get the VAT statuses fragment; with five tabs, page 0 is VAT statuses.
        switch (position) {
            case 1:
                return new MainFragment();
            case 2:
                return new StatusesFragment();
            case 3:
                return new MessagesFragment();
            case 4:
                return new InfoFragment();
            default:
                return new VatStatusesFragment();
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];

    }
}
