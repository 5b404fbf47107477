// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: a literal text, or a
// translation key with arguments filled into the translated pattern's %s and %n$s.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String text;
    /** Null for a literal; the translation arguments otherwise. */
    private final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // The formatting is dropped, unlike Minecraft, where withStyle adds it to the component's
        // style.
        return this;
    }

    @Override
    public String getString() {
        if (this.args == null) {
            return this.text;
        }
        Matcher matcher = ARGUMENT.matcher(Language.getInstance().getOrDefault(this.text));
        StringBuilder result = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index < this.args.length ? this.args[index] : "";
                replacement = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        return matcher.appendTail(result).toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
