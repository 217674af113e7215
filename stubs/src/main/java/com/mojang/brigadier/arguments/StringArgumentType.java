// Stands in for Brigadier's StringArgumentType (greedy strings only).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    /**
     * Only greedy strings exist here; Brigadier also has word and string.
     */
    public static StringArgumentType greedyString() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringBuilder rest) {
        String value = rest.toString();
        rest.setLength(0);
        return value;
    }
}
