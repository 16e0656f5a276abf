/*
 * Converts plain Java maps and iterables into org.json values, parses JSON text with Gson, and
 * keeps a Gson builder configured with custom Boolean and Date deserializers. The Date
 * deserializer hands string values to DateParser, so JSON dates follow its GMT layouts and its
 * null and error rules. createGson builds from that shared builder, and a Gson built from it is
 * kept in a private field.
 */
package com.meldelix.database;

import com.google.gson.JsonParseException;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils
{
    private static final String TAG = JsonUtils.class.getSimpleName();


    /**
     * Converts maps (recursively) into JSONObjects and iterables into JSONArrays.
     *
     * @param object    A java object to convert. Objects that are neither a map nor an iterable are returned unchanged.
     *
     * @return      Returns a converted json object, json array, or the given object.
     */
    @SneakyThrows
    public static Object toJsonCompatible(Object object) {
        // check if object is a Map
        if (object instanceof Map) {
            // Keys are converted with toString, so keys 1 and "1" map to the same JSON key and the
            // later put replaces the earlier one; a null key fails at that call. @SneakyThrows
            // lets any checked exception from put leave without a throws clause.
            JSONObject newObject = new JSONObject();
            Map<?, ?> sourceObject = (Map) object;
            for (Object key : sourceObject.keySet()) {
                newObject.put(key.toString(), toJsonCompatible(sourceObject.get(key)));
            }
            object = newObject;
        } else if (object instanceof Iterable) {
            // Any Iterable, such as a list or set, becomes an array in iteration order; Java
            // arrays are not Iterable and come back unchanged.
            JSONArray newArrayList = new JSONArray();
            for (Object item : (Iterable<?>) object) {
                newArrayList.put(toJsonCompatible(item));
            }
            object = newArrayList;
        }

        return object;
    }

    /**
     * Parses a JSON formatted string.
     *
     * @param jsonString        A JSON string.
     *
     * @return      Returns the root JSON object, or null if the root element is not an object.
     */
    public static com.google.gson.JsonObject parseJson(String jsonString) {
        // Malformed text makes the parser throw; a valid root that is an array, a primitive or
        // JSON null gives null instead.
        com.google.gson.JsonElement element = new com.google.gson.JsonParser().parse(jsonString);
        return (element.isJsonObject() ? element.getAsJsonObject() : null);
    }

    /**
     * Type arguments are erased at runtime, so this is the same Class object as HashMap.class.
     */
    @SuppressWarnings("unchecked")
    static private final Class hashMapClass = new HashMap<String, Object>().getClass();

    /**
     * Registered below for Boolean.class, so boxed Boolean values are read by text instead of by
     * Gson's own rule.
     */
    private static class BooleanDeserializer implements
            com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, java.lang.reflect.Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {
            return deserializeBoolean(json, typeOfT, context);
        }

        // "true" and "1" are true; anything else is false
        public Boolean deserializeBoolean(com.google.gson.JsonElement json, java.lang.reflect.Type typeOfT,
                com.google.gson.JsonDeserializationContext context) throws JsonParseException {
            try {
                String s = json.getAsJsonPrimitive().getAsString();
                if (s == null)
                    return false;
                // The comparison is exact and case-sensitive: true, "true", 1 and "1" give true,
                // while false, "TRUE", "yes", 2 and 1.0 (text "1.0") give false.
                return s.equals("true") || s.equals("1");
            } catch (ClassCastException e) {
                throw new JsonParseException("Cannot parse json Boolean '" + json.toString() + "'",
                        e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static private final Class hashMapTypeClass = new HashMap<String, Object>().getClass();

    private static class DateDeserializer implements
            com.google.gson.JsonDeserializer {

        @Override
        public Object deserialize(com.google.gson.JsonElement json, java.lang.reflect.Type typeOfT,
                com.google.gson.JsonDeserializationContext context) throws JsonParseException {

            return deserializeDate(json, typeOfT, context);
        }

        public Date deserializeDate(
                com.google.gson.JsonElement json,
                java.lang.reflect.Type typeOfT,
                com.google.gson.JsonDeserializationContext context) throws JsonParseException {

            try {
                // A blank or "null" string yields a null Date, and text that fits no layout
                // propagates DateParser's IllegalArgumentException.
                return DateParser.parseDate(json.getAsJsonPrimitive().getAsString());
            } catch (ClassCastException e) {
                throw new JsonParseException("Cannon parse json Date '" + json.toString() + "'", e);
            }
        }

    }

    /**
     * Erasure again makes this the same Class object as ArrayList.class.
     */
    @SuppressWarnings("unchecked")
    static private final Class arrayListClass = new ArrayList<Object>().getClass();

    @SuppressWarnings("unchecked")
    static private final Class arrayListTypeClass = new ArrayList<Object>().getClass();

    private static final com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
    static {
        // Fields marked transient or static are skipped when writing and reading.
        gsonBuilder.excludeFieldsWithModifiers(Modifier.TRANSIENT | Modifier.STATIC);

        gsonBuilder.registerTypeAdapter(Boolean.class, new BooleanDeserializer());
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());

        // Null fields are written as JSON null instead of being left out.
        gsonBuilder.serializeNulls();
    }

    /**
     * Static initializers run in source order, so the block above has registered the adapters
     * before this Gson is built.
     */
    private static final com.google.gson.Gson gson = createGson();

    /**
     * Each call builds a new Gson carrying every adapter and option registered on the shared
     * builder.
     */
    public static com.google.gson.Gson createGson() {
        return gsonBuilder.create();
    }
}
