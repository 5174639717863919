/*
 * Stand-in: the app's own copy of an async HTTP library is not part of this repository. This name
 * hands on to the library that Maven Central serves (com.loopj.android:android-async-http), whose
 * AsyncHttpClient DataApplication sends through.
 */
package com.android.asynchttp;

public class RequestParams extends com.loopj.android.http.RequestParams {
}
