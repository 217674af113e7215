// Stands in for Brigadier's LiteralArgumentBuilder: one fixed word.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public boolean parse(StringBuilder rest, Map<String, Object> values) {
        if (!rest.toString().split(" ", 2)[0].equals(literal)) {
            return false;
        }
        rest.delete(0, Math.min(rest.length(), literal.length() + 1));
        return true;
    }
}
