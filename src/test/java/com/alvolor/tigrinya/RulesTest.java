/*
 * Checks two fixed tables and the translator's request signature with no UI involved. One test
 * requires every dictionary's reversed key to point back to it with the opposite direction.
 * Another requires the translate spinners' language names to map to the codes TranslateAdapter
 * derives from their positions. The last recovers a number from the signature by reversing its
 * digits and requires it to fall within the range set by the clock readings taken before and after
 * the call.
 */
package com.alvolor.tigrinya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.alvolor.tigrinya.ui.dictionary.Dictionary;
import com.alvolor.tigrinya.ui.translate.TranslateAdapter;
import com.tigrinya.dictionary.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the dictionary direction switch and the translator rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void everyDictionaryReversesToAKeyThatLeadsBack() {
        for (Map.Entry<Integer, Dictionary> entry : Dictionary.dictionaries.entrySet()) {
            // Looks up the dictionary under this one's reversed key; the test throws
            // NullPointerException if that key is missing from the map.
            Dictionary reversed = Dictionary.dictionaries.get(entry.getValue().getReversedDr());
            // If 0 reverses to 1, then 1 must reverse to 0 and have the opposite backward flag.
            assertEquals(entry.getKey().intValue(), reversed.getReversedDr());
            assertNotEquals(entry.getValue().isBackward(), reversed.isBackward());
        }
    }

    @Test
    public void languageIdsAgreeWithTheSpinnerArrays() {
        Map<String, String> codes = Map.of("English", "en", "Tigrinya", "ti", "Deutsch", "de", "Nederlands", "nl",
                "Norsk", "nb", "Svenska", "sv", "Dansk", "da", "Italiano", "it", "Français", "fr");
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        String[] sources = resources.getStringArray(R.array.src_language);
        for (int i = 0; i < sources.length; i++) {
            // Spinner position i, passed as a long id, must give the code of the language name at
            // position i.
            assertEquals(codes.get(sources[i]), TranslateAdapter.fromId2lang((long) i));
        }
        String[] targets = resources.getStringArray(R.array.des_language);
        for (int i = 0; i < targets.length; i++) {
            assertEquals(codes.get(targets[i]), TranslateAdapter.toId2lang((long) i));
        }
    }

    @Test
    public void theSignatureIsTheReversedDigitsOfTimeAndLength() {
        long before = System.currentTimeMillis();
        String signature = TranslateAdapter.signature("selam");
        long after = System.currentTimeMillis();
        // Reversing the digits undoes the signature's order; for example, time 1000 gives 1000*37
        // + 5,000,000 = 5,037,000, which yields the signature "0007305".
        long value = Long.parseLong(new StringBuilder(signature).reverse().toString());
        // The value must lie between the bounds computed from the clock readings taken before and
        // after the call.
        assertTrue(value >= before * 37 + 5_000_000 && value <= after * 37 + 5_000_000);
    }
}
