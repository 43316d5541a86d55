// Plain stand-in for NeoForge 21.1's ItemAbilities: the named tool actions the mod reads; not NeoForge's code.
package net.neoforged.neoforge.common;
/**
 * Holds only HOE_TILL, while NeoForge defines many more.
 */
public final class ItemAbilities {
    public static final ItemAbility HOE_TILL = ItemAbility.get("till");
    private ItemAbilities() {}
}
