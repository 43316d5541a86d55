// Plain stand-in for Minecraft 1.21.1's AttributeMap; not the game's code.
package net.minecraft.world.entity.ai.attributes;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();
    public AttributeMap(AttributeSupplier supplier) { supplier.values.forEach((a, v) -> instances.put(a, new AttributeInstance(a, v))); }
    @Nullable public AttributeInstance getInstance(Holder<Attribute> a) { return instances.get(a); }
    public boolean hasAttribute(Holder<Attribute> a) { return instances.containsKey(a); }
    public double getValue(Holder<Attribute> a) { return need(a).getValue(); }
    public double getBaseValue(Holder<Attribute> a) { return need(a).getBaseValue(); }
    private AttributeInstance need(Holder<Attribute> a) { AttributeInstance i = instances.get(a); if (i == null) throw new IllegalArgumentException("Can't find attribute " + a); return i; }
}
