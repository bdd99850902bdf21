// Stand-in for Minecraft's MutableText: a literal string, or a translation key with its arguments.
package net.minecraft;

/**
 * Formats with String.format, which throws where the game shows the unformatted translation.
 */
public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (this.literal != null) {
            return this.literal;
        }
        Object[] values = new Object[this.args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = this.args[i] instanceof class_2561 text ? text.getString() : String.valueOf(this.args[i]);
        }
        return String.format(class_2477.get(this.key), values);
    }
}
