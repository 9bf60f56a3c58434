package com.galvovex.home.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    public static void replaceFragment(Fragment instance, Class<? extends Fragment> clazz, Integer containerId) {
        FragmentTransaction ft = null;
        Fragment fragment = null;
        try {
            fragment = clazz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        ft = instance.getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, fragment, clazz.getSimpleName());
        ft.commitAllowingStateLoss();
    }
    
}
