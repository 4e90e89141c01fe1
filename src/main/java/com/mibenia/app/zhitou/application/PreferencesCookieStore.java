/*
 * Persists HTTP cookies. The constructor loads every saved entry into the in-memory map and drops
 * the expired ones. addCookie and clearExpired update the map and SharedPreferences together, and
 * getCookies serves from the map. Entries are keyed by name|domain|path, so the same name on
 * another path is stored as a separate cookie.
 */
package com.mibenia.app.zhitou.application;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cookie store of the Volley HttpClient stack. Keeps each cookie (name, value, domain, path,
 * expiry) as one JSON entry in SharedPreferences, so the session survives a restart.
 */
public class PreferencesCookieStore implements CookieStore {

	private final SharedPreferences sp;
	/**
	 * Mirrors the preferences file and uses the same name|domain|path keys.
	 */
	private final Map<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

	public PreferencesCookieStore(Context context) {
		sp = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
			// A stored value that is not valid JSON makes decode throw IllegalStateException, so
			// one bad entry stops construction.
			cookies.put(entry.getKey(), decode((String) entry.getValue()));
		}
		clearExpired(new Date());
	}

	/** Replaces the cookie with the same name, domain and path; an expired cookie only removes it. */
	@Override
	public void addCookie(Cookie cookie) {
		// A cookie named sid with domain d and path / gets the key "sid|d|/". A null domain or
		// path becomes "null" inside the key.
		String key = cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
		if (cookie.isExpired(new Date())) {
			cookies.remove(key);
			sp.edit().remove(key).apply();
		} else {
			cookies.put(key, cookie);
			sp.edit().putString(key, encode(cookie)).apply();
		}
	}

	@Override
	public List<Cookie> getCookies() {
		// Returns a copy, so callers can iterate over it while the store changes.
		return new ArrayList<Cookie>(cookies.values());
	}

	@Override
	public boolean clearExpired(Date date) {
		boolean removed = false;
		SharedPreferences.Editor editor = sp.edit();
		// Removing through the iterator keeps the loop valid. All removals go into one editor,
		// which is applied once at the end.
		for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Cookie> entry = it.next();
			if (entry.getValue().isExpired(date)) {
				it.remove();
				editor.remove(entry.getKey());
				removed = true;
			}
		}
		editor.apply();
		return removed;
	}

	@Override
	public void clear() {
		cookies.clear();
		sp.edit().clear().apply();
	}

	private static String encode(Cookie cookie) {
		try {
			JSONObject o = new JSONObject();
			o.put("name", cookie.getName());
			o.put("value", cookie.getValue());
			o.put("domain", cookie.getDomain());
			o.put("path", cookie.getPath());
			// A cookie without an expiry is saved without one, and decode restores it the same
			// way, so isExpired never removes it here.
			if (cookie.getExpiryDate() != null) {
				o.put("expiry", cookie.getExpiryDate().getTime());
			}
			return o.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cookie decode(String s) {
		try {
			JSONObject o = new JSONObject(s);
			// A missing value, domain or path comes back as null, while a missing name throws.
			BasicClientCookie cookie = new BasicClientCookie(o.getString("name"), o.optString("value", null));
			cookie.setDomain(o.optString("domain", null));
			cookie.setPath(o.optString("path", null));
			if (o.has("expiry")) {
				cookie.setExpiryDate(new Date(o.getLong("expiry")));
			}
			return cookie;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
