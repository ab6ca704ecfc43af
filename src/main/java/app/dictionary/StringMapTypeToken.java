/*
 * Carries the generic Map<String, Object> type for Gson deserialization.
 */
package app.dictionary;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class StringMapTypeToken extends TypeToken<Map<String, Object>> {}
