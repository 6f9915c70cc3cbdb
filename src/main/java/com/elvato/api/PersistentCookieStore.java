/*
 * Cookie store kept in a SharedPreferences file, with one JSON array string per domain key. The
 * in-memory map is loaded lazily on first use, and every change rewrites that domain's entry. Each
 * cookie is stored with an absolute expiry time and turned back into a remaining max-age when
 * read. Expired cookies are filtered out on load and on every lookup.
 */
package com.elvato.api;

import android.content.SharedPreferences;

import com.elvato.Utils.MyPreferencesManager;
import com.elvato.ZhuShouApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存在SharedPreferences中的Cookie，按域名存放
 */
public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private Map<String, List<HttpCookie>> cookies;
    private SharedPreferences cookiePrefs;

    /**
     * Every public method calls this first, because it also assigns cookiePrefs. It must run after
     * the application instance exists.
     */
    private synchronized Map<String, List<HttpCookie>> cookies() {
        if (cookies == null) {
            cookies = new HashMap<>();
            cookiePrefs = MyPreferencesManager.newShareprefenceByName(ZhuShouApplication.getInstance(), COOKIE_PREFS);
            for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
                cookies.put(entry.getKey(), decode(String.valueOf(entry.getValue())));
            }
        }
        return cookies;
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // The key is the cookie's domain when it has one, otherwise the request host.
        String host = cookie.getDomain() != null ? cookie.getDomain() : uri.getHost();
        List<HttpCookie> list = cookies().get(host);
        if (list == null) {
            list = new ArrayList<>();
            cookies.put(host, list);
        }
        // HttpCookie equality compares name, domain and path, so this replaces an older copy. An
        // already expired cookie therefore deletes the stored one and is not added.
        list.remove(cookie);
        if (!cookie.hasExpired()) {
            list.add(cookie);
        }
        // The whole list for this key is re-encoded and saved asynchronously with apply.
        cookiePrefs.edit().putString(host, encode(list)).apply();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        for (Map.Entry<String, List<HttpCookie>> entry : cookies().entrySet()) {
            if (entry.getKey().equalsIgnoreCase(uri.getHost()) || HttpCookie.domainMatches(entry.getKey(), uri.getHost())) {
                for (HttpCookie cookie : entry.getValue()) {
                    if (!cookie.hasExpired()) {
                        result.add(cookie);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (List<HttpCookie> list : cookies().values()) {
            for (HttpCookie cookie : list) {
                if (!cookie.hasExpired()) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (String host : cookies().keySet()) {
            try {
                // Each key becomes an http URI; keys that cannot form one are skipped.
                result.add(new URI("http", host, null, null));
            } catch (URISyntaxException ignored) {
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String host = cookie.getDomain() != null ? cookie.getDomain() : uri.getHost();
        List<HttpCookie> list = cookies().get(host);
        // Returns false without touching storage when the key or cookie is not present.
        if (list == null || !list.remove(cookie)) {
            return false;
        }
        cookiePrefs.edit().putString(host, encode(list)).apply();
        return true;
    }

    @Override
    public synchronized boolean removeAll() {
        // Reports whether anything was stored before everything was cleared.
        boolean had = !cookies().isEmpty();
        cookies.clear();
        cookiePrefs.edit().clear().apply();
        return had;
    }

    private static String encode(List<HttpCookie> list) {
        JSONArray array = new JSONArray();
        try {
            for (HttpCookie cookie : list) {
                JSONObject object = new JSONObject();
                object.put("name", cookie.getName());
                object.put("value", cookie.getValue());
                object.put("domain", cookie.getDomain());
                object.put("path", cookie.getPath());
                object.put("secure", cookie.getSecure());
                //保存到期的时间点，-1为会话Cookie
                object.put("expiry", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
                array.put(object);
            }
        } catch (JSONException ignored) {
        }
        return array.toString();
    }

    private static List<HttpCookie> decode(String json) {
        List<HttpCookie> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HttpCookie cookie = new HttpCookie(object.getString("name"), object.optString("value"));
                cookie.setDomain(object.optString("domain", null));
                cookie.setPath(object.optString("path", null));
                cookie.setSecure(object.optBoolean("secure"));
                long expiry = object.optLong("expiry", -1);
                // This turns the stored instant back into seconds left. A past instant gives 0,
                // which HttpCookie treats as expired, so the check below drops it.
                cookie.setMaxAge(expiry < 0 ? -1 : Math.max(0, (expiry - System.currentTimeMillis()) / 1000));
                if (!cookie.hasExpired()) {
                    list.add(cookie);
                }
            }
        } catch (JSONException ignored) {
        }
        return list;
    }
}
