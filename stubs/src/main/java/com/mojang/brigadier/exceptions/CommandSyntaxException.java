// Plain stand-in for Brigadier's CommandSyntaxException: a message and where in the input it arose; not Brigadier's code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    /**
     * All input before the cursor is shown; Brigadier keeps only the last ten characters.
     */
    public CommandSyntaxException(String message, StringReader r) { super(message + " at position " + r.getCursor() + ": " + r.getString().substring(0, r.getCursor()) + "<--[HERE]", null, false, false); }
}
