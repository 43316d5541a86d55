/*
 * Registers three simple particle types under "moar_tools", which spawning code reaches through
 * these holders.
 */
package stein.diddy.moartools.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MoarToolsModParticles {

    public static final DeferredRegister<ParticleType<?>> REGISTRY =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "moar_tools");

    /**
     * The false argument keeps the client's particle limits in effect, so these particles are not
     * forced to show at long range or under reduced particle settings.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ABYSSAL_STAR =
            REGISTRY.register("abyssal_star", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CORAL_SHARD =
            REGISTRY.register("coral_shard", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> VENT_PLUME =
            REGISTRY.register("vent_plume", () -> new SimpleParticleType(false));

    /**
     * The private constructor blocks instantiation, since the class only holds static fields.
     */
    private MoarToolsModParticles() {}
}
