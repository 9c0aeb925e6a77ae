/*
 * Stand-in for PersistentCookieJar (franmontiel, served only from JitPack): the cookie jar
 * interface the app's ApiService holds.
 */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
}
