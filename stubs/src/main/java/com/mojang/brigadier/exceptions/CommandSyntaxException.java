// Plain stand-in for Brigadier's CommandSyntaxException: a message and where in the input it arose; not Brigadier's code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;
    public CommandSyntaxException(String message, StringReader reader) { super(message, null, false, false); input = reader == null ? null : reader.getString(); cursor = reader == null ? -1 : reader.getCursor(); }
    public String getRawMessage() { return super.getMessage(); }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }
    @Override public String getMessage() { return input == null ? getRawMessage() : getRawMessage() + " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]"; }
}
