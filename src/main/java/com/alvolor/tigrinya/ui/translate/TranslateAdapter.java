/*
 * Sends text to the translation service as a Volley POST and writes the reply into a TextView. The
 * adapter is its own success and error listener, so des always holds the view from the latest
 * translate call, and a reply to an earlier call lands there too. The static helpers turn spinner
 * ids into language codes and build a time-based signature sent with each request.
 */
package com.alvolor.tigrinya.ui.translate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class TranslateAdapter implements Response.Listener<String>, Response.ErrorListener
{
    private final RequestQueue requestQueue;
    TextView des;
    String url;

    public TranslateAdapter(Context context) {
        // One queue per adapter; the fragment keeps one adapter, so all its requests share this
        // queue.
        this.requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Posts the text to the translation service; the response is shown in des.
     * The form data holds from (only when given), to, app, sig and txt.
     */
    public void translate(String from, String to, final String txt, TextView des) {
        this.des = des;
        this.url = "https://www.dictionary-backend.example/mobile/translate.php";
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                this, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                if (from != null) {
                    map.put("from", from);
                }
                map.put("to", to);
                //APPLICATION VERSION
                map.put("app", "v2021");
                // Computed when Volley asks for the form data, not when translate is called.
                map.put("sig", signature(txt));
                map.put("txt", txt);
                return map;
            }
        };
        // Each POST carries a fresh signature, so a stored reply would not match a new request.
        stringRequest.setShouldCache(false);
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Example: at time 1000 ms with a 2-character txt, 37000 + 2000000 = 2037000, returned as
     * "0007302".
     */
    public static String signature(String txt) {
        /**
         * Digits of ([time in milliseconds since epoch * 37] + (length of txt * 1000000)), reversed.
         * */
        try {
            // The L suffixes keep the arithmetic in long; txt.length() * 1000000 in int would
            // overflow for texts longer than 2147 characters.
            String prefix = String.valueOf((System.currentTimeMillis() * 37L)
                    + (txt.length() * 1000000L));

            char[] buffer = prefix.toCharArray();
            StringBuilder sig = new StringBuilder();
            for (int i = buffer.length - 1; i >= 0; --i) {
                sig.append(buffer[i]);
            }

            return sig.toString();
        } catch (Exception e) {
            //APPLICATION VERSION
            return "v2021";
        }
    }

    public static String fromId2lang(Long id) {
        // Only id 1 gives "ti"; every other id gives "en". A null id throws when unboxed.
        return id == 1L ? "ti" : "en";
    }

    public static String toId2lang(Long id) {
        // Id 1, negative ids and ids above 8 all reach the default "en".
        switch (id.intValue()) {
            case 0:
                return "ti";
            case 2:
                return "de";
            case 3:
                return "nl";
            case 4:
                return "nb";
            case 5:
                return "sv";
            case 6:
                return "da";
            case 7:
                return "it";
            case 8:
                return "fr";
            default:
                return "en";
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are only printed, so des keeps whatever text it showed before.
        System.out.println(" network error ");
    }

    @Override
    public void onResponse(String response) {
        // The raw reply body is shown as is.
        des.setText(response);
        des.setVisibility(View.VISIBLE);
    }
}
