/*
 * Shows one checkbox bound to a boolean in the default shared preferences; it starts from the
 * stored value, or false when nothing is stored, and writes each change back at once.
 */
package com.welmerio.mycaller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welmerio.mycaller.R;
import com.welmerio.mycaller.utils.Utilities;

/**
 * The one setting the app reads: "isCheckCloseBluetooth", whether log-out turns Bluetooth off.
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        CheckBox cbCloseBluetooth = (CheckBox) view.findViewById(R.id.cb_close_bluetooth);
        // Set before the listener is attached, so showing the stored state triggers no write.
        cbCloseBluetooth.setChecked(Utilities.getSharedPreferences(getActivity()).getBoolean("isCheckCloseBluetooth", false));
        cbCloseBluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply saves in the background; the key has to match the one read above.
                Utilities.putValueInEditor(getActivity()).putBoolean("isCheckCloseBluetooth", isChecked).apply();
            }
        });
        return view;
    }
}
