/*
 * Runs off the main thread to collect the package names that ActivityStack reports. It appends
 * them to the fragment's channelIds, separated by semicolons, and the installed-games request
 * later sends that string.
 */
package com.beldetix.aisoyo.ui;

import com.beldetix.aisoyo.model.StringValue;
import com.beldetix.aisoyo.util.ActivityStack;

import java.util.ArrayList;

final class LoadChannelsThread extends Thread {

    private MainFragment fragment;

    LoadChannelsThread(MainFragment mainFragment) {
        fragment=mainFragment;
    }

    @Override
    public final void run() {
        ActivityStack mStack = new ActivityStack(fragment.getActivity());
        ArrayList<StringValue> packages = mStack.getInstalledPackages();
        for (int i = 0; i < packages.size(); i++) {
            // The first name is written without a separator, so packages a and b give "a;b". Names
            // are appended after any value already held.
            if (fragment.channelIds == null || fragment.channelIds.equals("")) {
            	fragment.channelIds = packages.get(i).getPackageName();
            } else {
            	fragment.channelIds += ";" + packages.get(i).getPackageName();
            }
        }
    }
}
