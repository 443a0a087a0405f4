package com.quatator.library.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Fragments stacked in one container, one of them shown at a time.
 */
public class FragmentUtils {

    public static void addFragments(FragmentManager manager, List fragments, int containerId, int showIndex) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = (Fragment) fragments.get(i);
            transaction.add(containerId, fragment, fragment.getClass().getName() + i);
            if (i != showIndex) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public static void showFragment(int showIndex, List fragments) {
        Fragment target = (Fragment) fragments.get(showIndex);
        FragmentTransaction transaction = target.getParentFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = (Fragment) fragments.get(i);
            if (i == showIndex) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * True when the fragment consumed the back press by popping its own child back stack.
     */
    public static boolean dispatchBackPress(Fragment fragment) {
        if (fragment == null || !fragment.isAdded() || !fragment.isVisible()) {
            return false;
        }
        FragmentManager childManager = fragment.getChildFragmentManager();
        if (childManager.getBackStackEntryCount() > 0) {
            childManager.popBackStack();
            return true;
        }
        return false;
    }
}
