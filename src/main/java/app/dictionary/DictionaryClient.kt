package app.dictionary

import java.net.URLEncoder
import okhttp3.OkHttpClient
import okhttp3.Request

class DictionaryClient {

    companion object{
        /**
         * Created on first fetch and then shared by every call, so all requests reuse one client.
         */
        private val client:Lazy<OkHttpClient> = lazy {
            OkHttpClient()
        }
        fun fetchDictionaryJson(q:String, lang: String, dictPart: String): String? {

            try {
                // q and dictPart are URL-encoded here, but lang is inserted as given, so it must
                // already be URL-safe.
                // The address is the system property dictionary.url when set, else the API's own.
                val myHttpUrl = String.format("%s/jsonapi?jsonversion=2&client=mobile&q=%s&le=%s&dicts=%s&newwork=wifi&xmlVersion=5.1",
                    System.getProperty("dictionary.url", "https://dict.youdao.com"),
                    URLEncoder.encode(q),
                    lang,
                    URLEncoder.encode(dictPart)
                )

                val request: Request =
                    Request.Builder()
                        .url(myHttpUrl)
                        .get()
                        .build()

                // execute() blocks the calling thread until the response arrives.
                val response = client.value.newCall(request).execute()
                // The body is returned for any HTTP status, including error codes.
                response.body?.let {
                    return@fetchDictionaryJson it.string()
                }
            } catch (e: Exception) {
            }
            // Reached on any thrown exception or a missing body.
            return null
        }
    }

}
