// Plain stand-in for DataFixerUpper's Type (data-fixer schema type; unused by the stand-in); not DFU's code.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
