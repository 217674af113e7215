// Stands in for Brigadier's ArgumentType: reads its value from the front of the rest of the line and removes what it read.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /**
     * Brigadier's parse reads a StringReader and may throw.
     */
    T parse(StringBuilder rest);
}
