package json;

import com.google.gson.Gson;

/**
 * Turns the screens' saved-input objects into JSON and back.
 */
public class JsonSerializer {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    /**
     * The argument order is type then JSON, the reverse of Gson.fromJson.
     */
    public <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}
