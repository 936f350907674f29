// Stand-in for the fusion SDK's shaded Gson object (com.google.gson.ln.JsonObject); hands on to the real Gson.
package com.google.gson.ln;

import com.google.gson.JsonParser;

public class JsonObject {

    final com.google.gson.JsonObject gson;

    JsonObject(com.google.gson.JsonObject gson) {
        this.gson = gson;
    }

    /** Parses JSON text that holds an object. */
    public static JsonObject parse(String json) {
        return new JsonObject(JsonParser.parseString(json).getAsJsonObject());
    }

    /** The member's value, or null when there is none. */
    public JsonElement get(String name) {
        com.google.gson.JsonElement element = gson.get(name);
        return element == null ? null : new JsonElement(element);
    }
}
