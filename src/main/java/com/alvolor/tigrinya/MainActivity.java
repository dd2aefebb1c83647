/*
 * Hosts every screen under one toolbar with a left drawer menu. onCreate fills the menu list from
 * R.array.nav_items and registers the activity as its click listener. Each click, including the
 * one made on first launch, puts a new instance of the SCREENS class at the clicked position into
 * R.id.container. It then takes the toolbar title from that menu entry's text and closes the
 * drawer.
 */
package com.alvolor.tigrinya;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.alvolor.tigrinya.ui.dictionary.DictionaryFragment;
import com.alvolor.tigrinya.ui.home.HomeFragment;
import com.alvolor.tigrinya.ui.setting.SettingsFragment;
import com.alvolor.tigrinya.ui.thesaurus.ThesaurusFragment;
import com.alvolor.tigrinya.ui.translate.TranslateFragment;
import com.tigrinya.dictionary.R;

import java.util.Arrays;
import java.util.List;

/**
 * Hosts the screens under one toolbar; the left menu puts the chosen screen into the container.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    // In the order of R.array.nav_items.
    private static final List<Class<? extends Fragment>> SCREENS = Arrays.asList(HomeFragment.class,
            DictionaryFragment.class, ThesaurusFragment.class, TranslateFragment.class, SettingsFragment.class);

    /**
     * Kept as a field so that onItemClick can close the drawer after each pick.
     */
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar's toggle icon match the drawer's current open or closed state.
        toggle.syncState();

        ListView menuList = findViewById(R.id.nav_list);
        menuList.setAdapter(ArrayAdapter.createFromResource(this, R.array.nav_items,
                android.R.layout.simple_list_item_1));
        menuList.setOnItemClickListener(this);
        // Only on a fresh start: after recreation the fragment manager has already restored the
        // container's screen, and replacing it would discard that screen's state.
        if (savedInstanceState == null) {
            // The view and id are passed as null and 0 because onItemClick reads only the adapter
            // and the position.
            onItemClick(menuList, null, 0, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes SCREENS directly, so nav_items must list exactly five screens in
        // the same order, or get throws IndexOutOfBoundsException.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, SCREENS.get(i), null)
                .commit();
        // The title is the menu text itself; position 0 gives the first nav_items string.
        setTitle(adapterView.getItemAtPosition(i).toString());
        drawer.closeDrawer(GravityCompat.START);
    }
}
