/*
 * Drives each user task end to end through MainActivity, with DictionaryServer answering
 * suggestion and translation requests over HTTPS. Each test starts the server if needed, launches
 * a fresh activity, and then acts only through the drawer list, the toolbar menu, the search box,
 * the spinners and the WebViews' clients. Robolectric's main looper is paused, so every action is
 * followed by idle(). Replies arrive on Volley threads, so waitFor polls until their results reach
 * the UI. Assertions read the toolbar title, the last URL each WebView loaded, and
 * DictionaryServer.requests, which is static and keeps growing across all tests in the JVM.
 */
package com.alvolor.tigrinya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.alvolor.tigrinya.rest.SearchAdapter;
import com.alvolor.tigrinya.ui.setting.SettingsFragment;
import com.android.volley.NetworkDispatcher;
import com.tigrinya.dictionary.R;

import dictionaryserver.DictionaryServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each job of the app, driven through MainActivity with the stand-in server answering. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Host of the four dictionary pages; assertPages prefixes every expected URL with it.
     */
    private static final String SITE = "https://www.dictionary-site.example/mobile/";
    /**
     * Host of the thesaurus and definition pages that the thesaurus screen loads.
     */
    private static final String BACKEND = "https://www.dictionary-backend.example/mobile/";
    /**
     * PAGE_VIEWS[i] is expected to show PAGES[i], so the two arrays must keep the same length and
     * order.
     */
    private static final int[] PAGE_VIEWS = {R.id.main_webView, R.id.second_webView, R.id.third_webView, R.id.forth_webView};
    private static final String[] PAGES = {"dictionary.php", "definition.php", "synonym.php", "antonym.php"};

    private MainActivity activity;
    private Toolbar toolbar;

    @Before
    public void launch() throws Exception {
        // Only the first call starts the server, but every call installs the HTTPS socket factory
        // that trusts the server's certificate.
        DictionaryServer.startOnce();
        // setup() runs the activity through create, start and resume, so the first-launch branch
        // of onCreate opens the Home screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        toolbar = activity.findViewById(R.id.toolbar);
        // Runs the committed fragment transaction and any other posted work before the test body
        // starts.
        idle();
    }

    @Test
    public void opensOnHomeAndTheLeftMenuOpensEachScreen() {
        TextView home = activity.findViewById(R.id.text_home);
        assertEquals("Home", toolbar.getTitle());
        assertTrue(home.getText().toString().startsWith("Welcome\n"));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ArrayList<View> toggle = new ArrayList<>();
        // Finds the drawer toggle by its content description, which must be the text "Open menu"
        // while the drawer is closed.
        toolbar.findViewsWithText(toggle, "Open menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        // Lets the drawer animation's time pass; computeScroll then moves the drawer to its final
        // position, so isDrawerOpen reports true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Menu positions 1 to 4 are Dictionary, Thesaurus, Translate and Settings. The dictionary
        // screen replaces the menu title with the current dictionary's name.
        open(1);
        assertEquals("English - Tigrinya", toolbar.getTitle());
        open(2);
        assertEquals("Thesaurus", toolbar.getTitle());
        open(3);
        assertEquals("Translate", toolbar.getTitle());
        Spinner source = activity.findViewById(R.id.translate_to_tigrinya_spinner);
        Spinner target = activity.findViewById(R.id.translate_from_tigrinya_spinner);
        assertEquals("English", source.getSelectedItem().toString());
        // The target spinner must offer all nine languages that RulesTest maps to codes.
        assertEquals(9, target.getCount());
        open(4);
        assertEquals("Settings", toolbar.getTitle());
        ListPreference language = settings().findPreference("language");
        // Entry 6 is the same dictionary that the next test picks and that the following one
        // writes as the preference value "6".
        assertEquals("Deutsch - Tigrinya", language.getEntries()[6].toString());
    }

    @Test
    public void theLanguageChosenInSettingsIsTheDictionaryScreens() {
        open(4);
        // Clicking the ListPreference opens an AlertDialog list, and picking row 6 stores that
        // entry's value under "language".
        settings().findPreference("language").performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 6, 6);
        idle();
        open(1);
        assertEquals("Deutsch - Tigrinya", toolbar.getTitle());
    }

    @Test
    public void aSearchOrAPickedSuggestionReloadsTheFourDictionaryPages() throws Exception {
        // commit() writes synchronously, so the dictionary screen already reads dictionary 6 when
        // it is created.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("language", "6").commit();
        open(1);
        assertEquals("Deutsch - Tigrinya", toolbar.getTitle());
        // Before any search, the pages load with only the dictionary key in their query.
        assertPages("dr=6");

        search("water");
        assertPages("dr=6&app=v2021&searchkey=water");
        // A sent search collapses the toolbar's search view.
        assertFalse(toolbar.getMenu().findItem(R.id.menu_search).isActionViewExpanded());

        SearchAdapter box = searchBox();
        // The suggestions for "water" land first, so that they can't replace those for "bre".
        waitFor(() -> box.getAdapter().getCount() == 1);
        box.setText("bre");
        // The request for "bre" is sent only after the "water" suggestions have arrived, so a
        // single "bread" entry shows that the newer reply is the one on display.
        waitFor(() -> box.getAdapter().getCount() == 1 && box.getAdapter().getItem(0).equals("bread"));
        // Under Robolectric the window counts as gone, so the drop-down is shown by hand.
        box.showDropDown();
        ListView list = shadowOf(activity.getApplication()).getLatestListPopupWindow().getListView();
        // Clicking drop-down row 0 must reload the pages just as a typed search for "bread" would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertPages("dr=6&app=v2021&searchkey=bread");
    }

    @Test
    public void suggestionsComeFromTheServerForTheScreensDictionary() throws Exception {
        open(1);
        SearchAdapter box = searchBox();
        box.setText("ኣ");
        waitFor(() -> box.getAdapter().getCount() == 2);
        assertEquals("ኣቦ", box.getAdapter().getItem(0));
        // The suggestion request is a form field input19 holding JSON with the screen's dictionary
        // key and the typed term.
        assertTrue(DictionaryServer.requests.contains("/server/api/suggest.php {input19={\"dr\":0,\"term\":\"ኣ\"}}"));
        // An unchanged count of NetworkDispatcher threads shows that typing again reuses the
        // existing request queue instead of starting a new one.
        long dispatchers = networkDispatchers();
        box.setText("ኣቦ");
        assertEquals(dispatchers, networkDispatchers());

        open(2);
        SearchAdapter thesaurusBox = searchBox();
        thesaurusBox.setText("thank y");
        waitFor(() -> thesaurusBox.getAdapter().getCount() == 1);
        assertEquals("thank you", thesaurusBox.getAdapter().getItem(0));
        // The thesaurus screen uses its own suggestion path and sends dictionary key 1.
        assertTrue(DictionaryServer.requests.contains("/server/api/suggest_thesaurus.php {input19={\"dr\":1,\"term\":\"thank y\"}}"));
    }

    @Test
    public void theDirectionSwitchReversesTheDictionary() {
        open(1);
        MenuItem reverse = toolbar.getMenu().findItem(R.id.action_settings);
        // The switch icon points right before the direction is reversed and left after it.
        assertEquals(R.mipmap.ic_action_right, shadowOf(reverse.getIcon()).getCreatedFromResId());
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        idle();
        assertEquals("Tigrinya - English", toolbar.getTitle());
        assertEquals(R.mipmap.ic_action_left, shadowOf(reverse.getIcon()).getCreatedFromResId());
        search("ማይ");
        // The term is percent-encoded with Uri.encode because the loaded URL carries the Ge'ez
        // text in encoded form.
        assertPages("dr=1&app=v2021&searchkey=" + Uri.encode("ማይ"));
    }

    @Test
    public void linksInThePagesSwitchTheDictionaryAndTheSearch() {
        open(1);
        // A tapped link that names another dictionary key switches the screen to that dictionary
        // and reloads all four pages with the link's search key.
        follow(R.id.second_webView, SITE + "definition.php?dr=7&searchkey=house");
        assertEquals("Tigrinya - Deutsch", toolbar.getTitle());
        assertPages("dr=7&app=v2021&searchkey=house");

        open(2);
        follow(R.id.main_webView, BACKEND + "thesaurus.php?searchkey=good");
        // A thesaurus link carrying only a search key leads the definition page to use dictionary
        // 1.
        assertEquals(BACKEND + "definition.php?dr=1&app=v2021&searchkey=good", url(R.id.second_webView));
    }

    @Test
    public void aThesaurusSearchReloadsBothPages() {
        open(2);
        search("peace & ሰላም");
        // The "&" and the space must be percent-encoded so that they stay part of searchkey and do
        // not split the query.
        assertEquals(BACKEND + "thesaurus.php?dr=1&app=v2021&searchkey=" + Uri.encode("peace & ሰላም"), url(R.id.main_webView));
        assertEquals(BACKEND + "definition.php?dr=1&app=v2021&searchkey=" + Uri.encode("peace & ሰላም"), url(R.id.second_webView));
    }

    @Test
    public void translateShowsTheServersTranslation() throws Exception {
        open(3);
        TextView src = activity.findViewById(R.id.translate_src_text);
        TextView des = activity.findViewById(R.id.translate_des_text);
        src.setText("a");
        activity.findViewById(R.id.translate_button).performClick();
        src.setText("Good bread and water, thank you.");
        activity.findViewById(R.id.translate_button).performClick();
        waitFor(() -> des.getVisibility() == View.VISIBLE);
        assertEquals("ጽቡቕ ባኒ and ማይ, የቐንየለይ.", des.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translate_hint).getVisibility());
        // A single translate.php request shows that the click with "a" posted nothing and only the
        // sentence was sent.
        assertEquals(1, DictionaryServer.requests.stream().filter(r -> r.startsWith("/mobile/translate.php")).count());

        ((Spinner) activity.findViewById(R.id.translate_to_tigrinya_spinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.translate_from_tigrinya_spinner)).setSelection(1);
        src.setText("ሰላም ሃገር");
        long dispatchers = networkDispatchers();
        // The toolbar's translate action must start a translation too, and the unchanged thread
        // count shows it reuses the same request queue.
        toolbar.getMenu().performIdentifierAction(R.id.action_translate, 0);
        waitFor(() -> des.getText().toString().equals("peace country"));
        assertEquals(dispatchers, networkDispatchers());
    }

    /**
     * Runs every task queued on the paused main looper, including those that Volley posts when
     * replies arrive.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about ten seconds, and idles each time so that delivered
        // replies reach the views.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails the test if the condition still does not hold after the last poll.
        assertTrue(done.getAsBoolean());
    }

    /** Volley's network threads still running; every request queue starts its own. */
    private static long networkDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private void open(int menuEntry) {
        ListView menu = activity.findViewById(R.id.nav_list);
        // The null view is acceptable because MainActivity.onItemClick uses only the position,
        // which is also the SCREENS index.
        menu.performItemClick(null, menuEntry, menuEntry);
        idle();
    }

    private SettingsFragment settings() {
        // The cast fails unless the Settings screen is the one currently in the container.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private SearchAdapter searchBox() {
        MenuItem search = toolbar.getMenu().findItem(R.id.menu_search);
        // The box must be expanded before it is used, because the test reaches it as the menu
        // item's action view.
        search.expandActionView();
        return (SearchAdapter) search.getActionView();
    }

    /** Types the term into the search box and sends it with the keyboard's search action. */
    private void search(String term) {
        SearchAdapter box = searchBox();
        box.setText(term);
        // Fires the box's editor action as the keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private String url(int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    private void assertPages(String query) {
        for (int i = 0; i < PAGES.length; i++) {
            // For example, the query "dr=6" expects main_webView to hold SITE +
            // "dictionary.php?dr=6".
            assertEquals(SITE + PAGES[i] + "?" + query, url(PAGE_VIEWS[i]));
        }
    }

    /** Follows a link in the page of the given WebView, as a tap on it does. */
    private void follow(int webView, String link) {
        WebView page = activity.findViewById(webView);
        // Calls the page's WebViewClient directly with a main-frame GET request that has a user
        // gesture; the client's boolean result is not checked.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        idle();
    }
}
