// Stand-in for Minecraft's Language: the English strings of the loaded mods' assets/<id>/lang/en_us.json.
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class class_2477 {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private class_2477() {
    }

    public static void load(InputStream json) {
        TRANSLATIONS.putAll(new Gson().fromJson(new InputStreamReader(json, StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() { }.getType()));
    }

    /** An unknown key stays as it is, as in the game. */
    public static String get(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
