// Stand-in for the fusion SDK's shaded Gson element (com.google.gson.ln.JsonElement); hands on to the real Gson.
package com.google.gson.ln;

public class JsonElement {

    final com.google.gson.JsonElement gson;

    JsonElement(com.google.gson.JsonElement gson) {
        this.gson = gson;
    }

    public JsonObject getAsJsonObject() {
        return new JsonObject(gson.getAsJsonObject());
    }

    public String getAsString() {
        return gson.getAsString();
    }
}
