// Stands in for Brigadier's CommandDispatcher: a tree of literals and arguments that parses and runs a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringBuilder rest = new StringBuilder(input.strip());
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        while (rest.length() > 0) {
            // Takes the first child, in registration order, that the source may use and that
            // parses, with no going back; Brigadier parses each relevant child and keeps the best
            // parse.
            node = options.stream().filter(option -> option.canUse(source) && option.parse(rest, arguments)).findFirst().orElse(null);
            if (node == null) {
                throw new CommandSyntaxException("Unknown command at: " + rest);
            }
            options = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
