// Plain stand-in for Brigadier's CommandDispatcher: a command tree that parses a line and runs the matched command; not Brigadier's code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();
    public RootCommandNode<S> getRoot() { return root; }
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            int start = reader.getCursor();
            // Keeps the first usable child that parses, unlike Brigadier, which weighs the parses
            // of every relevant child.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                try {
                    if (child.parse(reader, args)) { next = child; break; }
                } catch (CommandSyntaxException e) { if (error == null) error = e; }
                reader.setCursor(start);
            }
            if (next == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command", reader);
            }
            node = next;
            if (reader.canRead()) {
                // Skips any character unchecked, where Brigadier requires a space.
                reader.skip();
                if (!reader.canRead()) throw new CommandSyntaxException("Expected argument after space", reader);
            }
        }
        if (node == root || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command", reader);
        return node.getCommand().run(new CommandContext<>(source, input, args));
    }
}
