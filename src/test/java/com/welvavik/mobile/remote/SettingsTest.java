/*
 * Opens settings from a remote started by Screens.remote and checks them. On the tablet it checks
 * the version row and the status-info checkbox, which flips the stored STATUS_INFO value. On the
 * phone it checks the help summary, each detail page with its title, text and back button, and the
 * last page restored from its intent after its static fields are wiped. tap finds a preference row
 * by key and clicks it through the Robolectric shadow, and title reads the custom action bar title
 * that the phone screens share.
 */
package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.mobile.remote.activities.HuRemoteSettingsActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileSettingsActivity;
import com.welvavik.mobile.remotephone.activities.SettingsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The loop variable names STATUS_INFO before each tap. Starting from "true", the first pass
     * must store "false" and leave the box unchecked, and the second must store "true" and check
     * it, each on a newly opened settings screen.
     */
    @Test
    public void tabletSettingsShowTheVersionAndTheCheckboxFlipsStatusInfo() {
        AppHost host = new AppHost(true);
        Activity remote = Screens.remote(host, true);
        for (String stored : new String[] { "true", "false" }) {
            // Screens.click returns whatever host.run leaves on top, cast here to the settings
            // screen.
            PreferenceActivity settings = (PreferenceActivity) Screens.click(host, remote, R.id.remoteapp_actionbar_btn_setting);
            assertEquals(HuRemoteSettingsActivity.class, settings.getClass());
            assertTrue(AppHost.texts(settings.getListView()).contains(settings.getString(R.string.str_remoteapp_version_name_id)));
            CheckBoxPreference statusInfo = (CheckBoxPreference) tap(settings, "remoteapp_settings_status_infomation");
            String flipped = stored.equals("true") ? "false" : "true";
            assertEquals(flipped, HuRemoteSettings.getInstance().getValue("STATUS_INFO"));
            assertEquals(Boolean.parseBoolean(flipped), statusInfo.isChecked());
        }
    }

    @Test
    public void phoneSettingsOpenEachPageWithItsTitleAndBack() throws Exception {
        AppHost host = new AppHost(false);
        PreferenceActivity settings = (PreferenceActivity) Screens.click(host, Screens.remote(host, false),
                R.id.phone_remoteapp_actionbar_btn_setting);
        assertEquals(HuRemoteMobileSettingsActivity.class, settings.getClass());
        assertEquals("Settings/Help", title(settings));
        // The Help summary is the two message strings joined with nothing between them.
        assertEquals(settings.getString(R.string.str_mesg_3348_id) + settings.getString(R.string.str_mesg_3349_id),
                settings.findPreference("Help").getSummary());

        // Each row holds the preference key, the resource of the expected title, and a phrase that
        // the detail page must show.
        Object[][] pages = {
            { "Remote", R.string.str_remote_control_id, "Press a key on the screen" },
            { "Keyboard", R.string.str_keyboard_id, "the text goes to your HMS-1000S/DE." },
            { "SupportedDevices", R.string.str_mobile_0122_id, "- HMS-1000S/DE" },
        };
        for (Object[] page : pages) {
            tap(settings, (String) page[0]);
            Activity detail = host.run(100);
            assertEquals(SettingsDetailActivity.class, detail.getClass());
            assertEquals(detail.getString((Integer) page[1]), title(detail));
            // Gathers every text under the window's decor view. The full text becomes the
            // assertion message when the phrase is missing.
            String texts = AppHost.texts(detail.getWindow().getDecorView()).toString();
            assertTrue(texts, texts.contains((String) page[2]));
            detail.findViewById(R.id.mobileapp_settings_custom_actionbar_btn_back).performClick();
            assertTrue(detail.isFinishing());
        }
        // Android recreates the last page in a new process, whose statics hold no page
        for (String field : new String[] { "mResId", "mTitle" }) {
            // Sets mResId to 0 and mTitle to null, the defaults a new process gives these static
            // fields, so the restarted page must take its content from its intent.
            Field page = SettingsDetailActivity.class.getDeclaredField(field);
            page.setAccessible(true);
            page.set(null, field.equals("mResId") ? 0 : null);
        }
        // host.intents lists the started intents. The last one opens the SupportedDevices page,
        // whose title must come back.
        Activity detail = host.start(host.intents.get(host.intents.size() - 1));
        assertEquals(detail.getString(R.string.str_mobile_0122_id), title(detail));
        // The settings screen stays open under its detail pages until its own back button finishes
        // it.
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.mobileapp_settings_custom_actionbar_btn_back).performClick();
        assertTrue(settings.isFinishing());
    }

    /** Taps the row of a preference in the settings list. */
    @SuppressWarnings("deprecation")
    private static Preference tap(PreferenceActivity settings, String key) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Clicks through the Robolectric shadow at adapter position i and returns the
                // Preference, so the caller can read its state after the click.
                shadowOf(list).performItemClick(i);
                return (Preference) item;
            }
        }
        // When no row has the key, the test fails with the key in the message.
        throw new AssertionError("no row " + key);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.mobileapp_settings_custom_actionbar_title)).getText().toString();
    }
}
