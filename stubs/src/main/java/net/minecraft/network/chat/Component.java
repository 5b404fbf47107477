// Stand-in for Minecraft's net.minecraft.network.chat.Component: literal, translatable and empty
// text; translation goes through the stand-in Language.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237113_(String text) {
        return literal(text);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent m_237119_() {
        return empty();
    }

    class Serializer {
        private Serializer() {
        }

        /** toJson: the component's text as a JSON text component. */
        public static String m_130703_(Component component) {
            JsonObject json = new JsonObject();
            json.addProperty("text", component.getString());
            return json.toString();
        }
    }
}
