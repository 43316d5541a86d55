/*
 * Registers the mod's mob sound events under the moar_tools namespace and offers a helper that
 * picks one at random. Each final holder is created by reg while the class loads. A holder is
 * filled once register attaches the deferred register to a bus and sound registration runs.
 * Numbered variants of the same sound let callers pass a whole group to random.
 */
package stein.diddy.moartools.init;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MoarToolsCustomSounds {
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "moar_tools");
    private static DeferredHolder<SoundEvent, SoundEvent> reg(String name) {
        // A variable-range event takes its audible distance from the volume it is played at. Each
        // event's location reuses its registry name.
        return REGISTRY.register(name, ()-> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", name)));
    }
    /**
     * Field names need not match registry ids: the HV fields map to husk_vindicator ids, and
     * COLOSSUS_ATTACK maps to obsidian_colossus_throw. When tracing a sound, search by the string.
     * The reg calls run in field order while the class loads, so every entry exists before
     * register adds the register to a bus; NeoForge rejects entries added after registration
     * fires.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent>
            HOLLOW_IDLE1 = reg("hollow_idle1"),
            HOLLOW_IDLE2 = reg("hollow_idle2"),
            HOLLOW_IDLE3 = reg("hollow_idle3"),
            HOLLOW_HURT1 = reg("hollow_hurt1"),
            HOLLOW_HURT2 = reg("hollow_hurt2"),
            HOLLOW_DEATH = reg("hollow_death"),

            HV_IDLE1 = reg("husk_vindicator_idle1"),
            HV_IDLE2 = reg("husk_vindicator_idle2"),
            HV_IDLE4 = reg("husk_vindicator_idle4"),
            HV_IDLE5 = reg("husk_vindicator_idle5"),
            HV_HURT1 = reg("husk_vindicator_hurt1"),
            HV_HURT2 = reg("husk_vindicator_hurt2"),
            HV_HURT3 = reg("husk_vindicator_hurt3"),
            HV_DEATH1 = reg("husk_vindicator_death1"),
            HV_DEATH2 = reg("husk_vindicator_death2"),

            COLOSSUS_HURT1 = reg("obsidian_colossus_hurt1"),
            COLOSSUS_HURT2 = reg("obsidian_colossus_hurt2"),
            COLOSSUS_HURT3 = reg("obsidian_colossus_hurt3"),
            COLOSSUS_HURT4 = reg("obsidian_colossus_hurt4"),
            COLOSSUS_DEATH = reg("obsidian_colossus_death"),
            COLOSSUS_ATTACK = reg("obsidian_colossus_throw"),

            RIFT_FUSE = reg("rift_creeper_fuse"),
            RIFT_HURT1 = reg("rift_creeper_hurt1"),
            RIFT_HURT2 = reg("rift_creeper_hurt2"),
            RIFT_HURT3 = reg("rift_creeper_hurt3"),
            RIFT_HURT4 = reg("rift_creeper_hurt4"),
            RIFT_DEATH = reg("rift_creeper_death"),

            SPILLAGER_IDLE1 = reg("skeleton_pillager_idle1"),
            SPILLAGER_IDLE2 = reg("skeleton_pillager_idle2"),
            SPILLAGER_IDLE3 = reg("skeleton_pillager_idle3"),
            SPILLAGER_IDLE4 = reg("skeleton_pillager_idle4"),
            SPILLAGER_HURT1 = reg("skeleton_pillager_hurt1"),
            SPILLAGER_HURT2 = reg("skeleton_pillager_hurt2"),
            SPILLAGER_HURT3 = reg("skeleton_pillager_hurt3"),
            SPILLAGER_DEATH1 = reg("skeleton_pillager_death1"),
            SPILLAGER_DEATH2 = reg("skeleton_pillager_death2"),

            VOIDBONE_IDLE1 = reg("voidbone_idle1"),
            VOIDBONE_IDLE2 = reg("voidbone_idle2"),
            VOIDBONE_IDLE3 = reg("voidbone_idle3"),
            VOIDBONE_HURT1 = reg("voidbone_hurt1"),
            VOIDBONE_HURT2 = reg("voidbone_hurt2"),
            VOIDBONE_HURT3 = reg("voidbone_hurt3"),
            VOIDBONE_HURT4 = reg("voidbone_hurt4"),
            VOIDBONE_DEATH = reg("voidbone_death"),

            ZEVOKER_IDLE1 = reg("zombie_evoker_idle1"),
            ZEVOKER_IDLE2 = reg("zombie_evoker_idle2"),
            ZEVOKER_IDLE3 = reg("zombie_evoker_idle3"),
            ZEVOKER_IDLE4 = reg("zombie_evoker_idle4"),
            ZEVOKER_HURT1 = reg("zombie_evoker_hurt1"),
            ZEVOKER_HURT2 = reg("zombie_evoker_hurt2"),
            ZEVOKER_DEATH = reg("zombie_evoker_death"),
            ZEVOKER_DEATH1 = reg("zombie_evoker_death1");

    /**
     * Unlike the final holders above, these are mutable and start null, so any code reading them
     * must allow for null.
     */
    public static DeferredHolder<SoundEvent, SoundEvent> DEVOURER_IDLE1 = null,
        DEVOURER_IDLE2 = null,
        DEVOURER_IDLE3 = null,
        DEVOURER_HURT1 = null,
        DEVOURER_HURT2 = null,
        DEVOURER_DEATH = null,
        DEVOURER_ATTACK = null,
        DEVOURER_BLAST1 = null,
        DEVOURER_BLAST2 = null;

    // Picks one of the bound holders at random, or null if none is bound
    public static SoundEvent random(DeferredHolder<SoundEvent, SoundEvent> ...options) {
        // Unbound holders are dropped before the choice, so the pick is spread evenly over usable
        // sounds only. Math.random() times the list size truncates to a valid index; three bound
        // holders give index 0, 1 or 2.
        List<DeferredHolder<SoundEvent, SoundEvent>> list = Arrays.stream(options).filter(DeferredHolder::isBound).toList();
        // Returns null both when nothing is bound and when no options are passed, so callers must
        // check before playing.
        if (list.isEmpty()) return null;
        return list.get((int)(Math.random() * list.size())).get();
    }

    /**
     * Call this with the mod event bus during mod construction, so the holders above get bound
     * when sound registration runs.
     */
    public static void register(IEventBus bus) {
        REGISTRY.register(bus);
    }
}
