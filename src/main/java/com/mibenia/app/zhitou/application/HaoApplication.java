/*
 * Application subclass that builds the process-wide Volley request queue and keeps a session
 * cookie across requests. onCreate records the instance for get(), opens the default shared
 * preferences and creates the queue over a shared HttpClient; callers reach the queue through
 * get().get_requestQueue(). checkSessionCookie copies the session id from a response's Set-Cookie
 * header into preferences, and addSessionCookie writes it back into a request's Cookie header.
 * Both calls must be wired into response and request handling for the session to carry over. The
 * bitmap list and screen size are plain holders that other code sets and reads.
 */
package com.mibenia.app.zhitou.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

public class HaoApplication extends Application {
	/**
	 * Set in onCreate, so get() returns null only before the application has been created.
	 */
	private static HaoApplication _instance;

	public static RequestQueue requestQueue;
	private RequestQueue _requestQueue;
	private SharedPreferences _preferences;
	private final static String SESSION_COOKIE = "sessionid";
	private final static String COOKIE_KEY = "Cookie";
	private final static String SET_COOKIE_KEY = "Set-Cookie";

	public RequestQueue get_requestQueue() {
		return _requestQueue;
	}

	public void set_requestQueue(RequestQueue _requestQueue) {
		this._requestQueue = _requestQueue;
	}

	private ArrayList<Bitmap> mList;

	public ArrayList<Bitmap> getmList() {
		return mList;
	}

	public void setmList(ArrayList<Bitmap> mList) {
		this.mList = mList;
	}

	private int mScreenWidth;
	private int mScreenHegiht;

	public int getmScreenWidth() {
		return mScreenWidth;
	}

	public void setmScreenWidth(int mScreenWidth) {
		this.mScreenWidth = mScreenWidth;
	}

	public int getmScreenHegiht() {
		return mScreenHegiht;
	}

	public void setmScreenHegiht(int mScreenHegiht) {
		this.mScreenHegiht = mScreenHegiht;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		_instance = this;
		_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// onCreate runs once for the Application, so with this guard the queue is built once per
		// process.
		if (_requestQueue == null) {

			// Cookies are persisted in preferences so the session survives restarts
			// Volley's dispatchers share the client, so it needs a thread-safe connection manager
			DefaultHttpClient plain = new DefaultHttpClient();
			DefaultHttpClient httpclient = new DefaultHttpClient(new ThreadSafeClientConnManager(
					plain.getParams(), plain.getConnectionManager().getSchemeRegistry()), plain.getParams());
			CookieStore cookieStore = new PreferencesCookieStore(this);
			httpclient.setCookieStore(cookieStore);

			HttpStack httpStack = new HttpClientStack(httpclient);

			_requestQueue = Volley.newRequestQueue(getApplicationContext(),
					httpStack);
		}
	}

	public static HaoApplication get() {
		return _instance;
	}

	public final void checkSessionCookie(Map<String, String> headers) {

		// Only a Set-Cookie value that starts with "sessionid" is taken. Other cookies, and
		// responses without the header, leave the stored id unchanged.
		if (headers.containsKey(SET_COOKIE_KEY)
				&& headers.get(SET_COOKIE_KEY).startsWith(SESSION_COOKIE)) {
			String cookie = headers.get(SET_COOKIE_KEY);
			if (cookie.length() > 0) {
				// "sessionid=abc123; Path=/" splits to "sessionid=abc123", and that splits to the
				// stored value "abc123"; "sessionid=; Path=/" stores "". The first segment must have the name=value form.
				String[] splitCookie = cookie.split(";");
				String[] splitSessionId = splitCookie[0].split("=", 2);
				cookie = splitSessionId[1];
				SharedPreferences.Editor prefEditor = _preferences.edit();
				prefEditor.putString(SESSION_COOKIE, cookie);
				prefEditor.commit();
			}
		}
	}

	public final void addSessionCookie(Map<String, String> headers) {
		// Example: a stored id "abc123" and an existing Cookie "lang=en" give "sessionid=abc123;
		// lang=en". With no stored id the headers are left as they are.
		String sessionId = _preferences.getString(SESSION_COOKIE, "");
		if (sessionId.length() > 0) {
			StringBuilder builder = new StringBuilder();
			builder.append(SESSION_COOKIE);
			builder.append("=");
			builder.append(sessionId);
			if (headers.containsKey(COOKIE_KEY)) {
				builder.append("; ");
				builder.append(headers.get(COOKIE_KEY));
			}
			headers.put(COOKIE_KEY, builder.toString());
		}
	}

}
