package app.ften.proxy.interfaces;

import androidx.fragment.app.Fragment;

public interface ChangeFragmentListener {
    void changeFragment(Fragment oldFragment, Fragment newFragment, String FragmentTag, boolean isMainFragment);

    void backFragment();
}
