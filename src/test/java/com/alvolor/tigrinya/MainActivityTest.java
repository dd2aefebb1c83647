package com.alvolor.tigrinya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.ListPreference;

import com.alvolor.tigrinya.ui.setting.SettingsFragment;
import com.tigrinya.dictionary.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnHomeAndTheLeftMenuOpensEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView home = activity.findViewById(R.id.text_home);
        assertEquals("Home", toolbar.getTitle());
        assertTrue(home.getText().toString().startsWith("Welcome\n"));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ArrayList<View> toggle = new ArrayList<>();
        toolbar.findViewsWithText(toggle, "Open menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        ListView menu = activity.findViewById(R.id.nav_list);
        menu.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("English - Tigrinya", toolbar.getTitle());

        menu.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Thesaurus", toolbar.getTitle());

        menu.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Translate", toolbar.getTitle());
        Spinner source = activity.findViewById(R.id.translate_to_tigrinya_spinner);
        Spinner target = activity.findViewById(R.id.translate_from_tigrinya_spinner);
        assertEquals("English", source.getSelectedItem().toString());
        assertEquals(9, target.getCount());

        menu.performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Settings", toolbar.getTitle());
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        ListPreference language = settings.findPreference("language");
        assertEquals("Deutsch - Tigrinya", language.getEntries()[6].toString());
    }
}
