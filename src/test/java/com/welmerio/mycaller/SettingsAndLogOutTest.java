/*
 * Drives the app under Robolectric to check the settings screen and log-out. The first test opens
 * settings, ticks the close-Bluetooth box, goes back, and checks that the choice is saved under
 * isCheckCloseBluetooth and shown again on reopening. Both log-out tests go through logOut(), then
 * check whether Bluetooth was turned off according to that saved setting.
 */
package com.welmerio.mycaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.welmerio.mycaller.fragment.SettingFragment;
import com.welmerio.mycaller.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** The settings screen and log-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndLogOutTest {
    /**
     * Fetched through Utilities from the application; the assertions read this store and the
     * second test seeds it.
     */
    private final SharedPreferences preferences = Utilities.getSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void theSettingsIconShowsTheBluetoothSettingAndBackReturns() {
        AppHarness app = new AppHarness();
        app.click(R.id.iv_setting);
        assertTrue(app.activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingFragment);

        CheckBox closeBluetooth = app.activity.findViewById(R.id.cb_close_bluetooth);
        assertFalse(closeBluetooth.isChecked());
        closeBluetooth.performClick();
        app.activity.onBackPressed();
        // Lets pending work run so the back press has taken effect before the container is
        // checked.
        AppHarness.idle();

        assertNull(app.activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(preferences.getBoolean("isCheckCloseBluetooth", false));
        app.click(R.id.iv_setting);
        assertTrue(((CheckBox) app.activity.findViewById(R.id.cb_close_bluetooth)).isChecked());
    }

    @Test
    public void logOutTurnsBluetoothOffWhenTheSettingIsOn() {
        // commit() writes synchronously, so the value is in place before log-out reads it.
        preferences.edit().putBoolean("isCheckCloseBluetooth", true).commit();
        AppHarness app = logOut();

        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("Bluetooth turned off", ShadowToast.getTextOfLatestToast());
        assertTrue(preferences.getBoolean("isLunchBluetooth", false));
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void logOutLeavesBluetoothOnWhenTheSettingIsOff() {
        // No setting is written here, so the getBoolean default of false applies and Bluetooth
        // must stay on.
        logOut();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    /** Taps log-out with Bluetooth on; the process would end, so System.exit is stopped here. */
    private AppHarness logOut() {
        // Bluetooth is switched on before the app starts, so log-out has something to turn off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppHarness app = new AppHarness();
        // checkExit turns exit into a SecurityException carrying the status, so the click unwinds
        // here instead of halting the JVM; the empty checkPermission lets every other check pass,
        // including removing this manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            app.click(R.id.iv_log_out);
            throw new AssertionError("log-out did not end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in every case, so later tests run without the exit trap.
            System.setSecurityManager(null);
        }
        return app;
    }
}
