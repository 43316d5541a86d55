/*
 * Declares the mod's sound events under the moar_tools namespace and queues each one for the
 * game's sound event registry. Each public field is a DeferredHolder returned by
 * REGISTRY.register, and the lambda that builds its SoundEvent is stored rather than run when the
 * class loads. NeoForge calls the lambda later, while it fires the registry event for sound
 * events, once REGISTRY has been attached to the mod event bus, and then binds the result to the
 * holder. Until that happens the holders are unbound, so their values should be read only after
 * registration. Every entry is built the same way: a variable-range event whose resource location
 * repeats the name it is registered under.
 */
package stein.diddy.moartools.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Has no instance state and no methods. Every member is static and final, so the set of sound keys
 * this class declares is fixed once the class has been initialized.
 */
public class MoarToolsModSounds {
	/**
	 * Must stay above every holder. Static fields are initialized from top to bottom, and each
	 * holder below calls REGISTRY.register during that pass, so if this line were moved beneath
	 * them REGISTRY would still be null there and class initialization would fail with a
	 * NullPointerException. The namespace given here becomes the namespace of every key, so the
	 * name "hollow_death" ends up as moar_tools:hollow_death.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "moar_tools");

	/**
	 * Every entry below follows this pattern. The first argument is the registry path, and the
	 * lambda runs once, during the sound registry event. The path passed to fromNamespaceAndPath
	 * is the same string, because the client looks up the SoundEvent's own location in the mod's
	 * sounds.json. If the two strings drifted apart, the registry key and the sound definition
	 * being looked up would no longer match. Paths must keep to the lowercase characters that
	 * ResourceLocation accepts, or building the location throws when the lambda runs.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> EQUIP_AMETHYST1 = REGISTRY.register("equip_amethyst1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "equip_amethyst1")));

	/**
	 * createVariableRangeEvent sets no fixed range, so how far the sound carries is derived from
	 * the playback volume. At a volume of 1.0 or less the range is 16 blocks, and at a volume of
	 * 2.0 it becomes 2.0 * 16 = 32 blocks. The numeric suffix is only part of the name: hurt1 and
	 * hurt2 are separate registry entries with separate holders, and this class does not choose
	 * between them.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> HOLLOW_HURT2 = REGISTRY.register("hollow_hurt2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "hollow_hurt2")));

	/**
	 * Has no numeric suffix, so its key is moar_tools:hollow_death. Renaming the path changes the
	 * registry key, and any sounds.json entry or saved reference that uses the old key then no
	 * longer matches.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> HOLLOW_DEATH = REGISTRY.register("hollow_death",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "hollow_death")));

	public static final DeferredHolder<SoundEvent, SoundEvent> HOLLOW_HURT1 = REGISTRY.register("hollow_hurt1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "hollow_hurt1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> HOLLOW_IDLE1 = REGISTRY.register("hollow_idle1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "hollow_idle1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> HOLLOW_IDLE2 = REGISTRY.register("hollow_idle2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "hollow_idle2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> HOLLOW_IDLE3 = REGISTRY.register("hollow_idle3",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "hollow_idle3")));

	/**
	 * The order of the field declarations is the order in which entries are handed to the
	 * register. Keys are not derived from that order, so fields can be reordered freely as long as
	 * REGISTRY stays first.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> HUSK_VINDICATOR_DEATH1 = REGISTRY.register("husk_vindicator_death1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "husk_vindicator_death1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> HUSK_VINDICATOR_DEATH2 = REGISTRY.register("husk_vindicator_death2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "husk_vindicator_death2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> HUSK_VINDICATOR_HURT1 = REGISTRY.register("husk_vindicator_hurt1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "husk_vindicator_hurt1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> HUSK_VINDICATOR_HURT2 = REGISTRY.register("husk_vindicator_hurt2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "husk_vindicator_hurt2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> HUSK_VINDICATOR_HURT3 = REGISTRY.register("husk_vindicator_hurt3",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "husk_vindicator_hurt3")));

	public static final DeferredHolder<SoundEvent, SoundEvent> HUSK_VINDICATOR_IDLE1 = REGISTRY.register("husk_vindicator_idle1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "husk_vindicator_idle1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> HUSK_VINDICATOR_IDLE2 = REGISTRY.register("husk_vindicator_idle2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "husk_vindicator_idle2")));

	/**
	 * A new variant needs a new field and a name that no other entry in this class uses.
	 * DeferredRegister rejects a second registration under the same name by throwing, which makes
	 * initialization of this class fail.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> HUSK_VINDICATOR_IDLE4 = REGISTRY.register("husk_vindicator_idle4",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "husk_vindicator_idle4")));

	public static final DeferredHolder<SoundEvent, SoundEvent> HUSK_VINDICATOR_IDLE5 = REGISTRY.register("husk_vindicator_idle5",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "husk_vindicator_idle5")));

	/**
	 * The damage and hurt entries are distinct keys. For example,
	 * moar_tools:obsidian_colossus_damage1 and moar_tools:obsidian_colossus_hurt1 each need their
	 * own sound definition, even though both are built identically here.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> OBSIDIAN_COLOSSUS_DAMAGE1 = REGISTRY.register("obsidian_colossus_damage1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "obsidian_colossus_damage1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> OBSIDIAN_COLOSSUS_DAMAGE2 = REGISTRY.register("obsidian_colossus_damage2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "obsidian_colossus_damage2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> OBSIDIAN_COLOSSUS_DEATH = REGISTRY.register("obsidian_colossus_death",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "obsidian_colossus_death")));

	public static final DeferredHolder<SoundEvent, SoundEvent> OBSIDIAN_COLOSSUS_HURT1 = REGISTRY.register("obsidian_colossus_hurt1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "obsidian_colossus_hurt1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> OBSIDIAN_COLOSSUS_HURT2 = REGISTRY.register("obsidian_colossus_hurt2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "obsidian_colossus_hurt2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> OBSIDIAN_COLOSSUS_HURT3 = REGISTRY.register("obsidian_colossus_hurt3",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "obsidian_colossus_hurt3")));

	public static final DeferredHolder<SoundEvent, SoundEvent> OBSIDIAN_COLOSSUS_HURT4 = REGISTRY.register("obsidian_colossus_hurt4",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "obsidian_colossus_hurt4")));

	/**
	 * DeferredHolder implements both Holder<SoundEvent> and Supplier<SoundEvent>, so this field
	 * can be passed where either is expected. Calling get() returns the bound SoundEvent once the
	 * registry event has run.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> OBSIDIAN_COLOSSUS_REPAIR = REGISTRY.register("obsidian_colossus_repair",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "obsidian_colossus_repair")));

	public static final DeferredHolder<SoundEvent, SoundEvent> OBSIDIAN_COLOSSUS_THROW = REGISTRY.register("obsidian_colossus_throw",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "obsidian_colossus_throw")));

	/**
	 * The lambda is called only once, so every later get() on this holder returns that same
	 * registered SoundEvent instance and never a newly built one.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_CREEPER_DEATH = REGISTRY.register("rift_creeper_death",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "rift_creeper_death")));

	public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_CREEPER_FUSE = REGISTRY.register("rift_creeper_fuse",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "rift_creeper_fuse")));

	public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_CREEPER_HURT1 = REGISTRY.register("rift_creeper_hurt1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "rift_creeper_hurt1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_CREEPER_HURT2 = REGISTRY.register("rift_creeper_hurt2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "rift_creeper_hurt2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_CREEPER_HURT3 = REGISTRY.register("rift_creeper_hurt3",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "rift_creeper_hurt3")));

	public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_CREEPER_HURT4 = REGISTRY.register("rift_creeper_hurt4",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "rift_creeper_hurt4")));

	/**
	 * A fixed-range event would keep the same audible distance at any volume. With the
	 * variable-range factory, playing one of these at a volume of 0.5 still covers 16 blocks,
	 * because volumes at or below 1.0 never shrink the range under 16.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> SKELETON_PILLAGER_DEATH1 = REGISTRY.register("skeleton_pillager_death1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "skeleton_pillager_death1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> SKELETON_PILLAGER_DEATH2 = REGISTRY.register("skeleton_pillager_death2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "skeleton_pillager_death2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> SKELETON_PILLAGER_HURT1 = REGISTRY.register("skeleton_pillager_hurt1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "skeleton_pillager_hurt1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> SKELETON_PILLAGER_HURT2 = REGISTRY.register("skeleton_pillager_hurt2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "skeleton_pillager_hurt2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> SKELETON_PILLAGER_HURT3 = REGISTRY.register("skeleton_pillager_hurt3",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "skeleton_pillager_hurt3")));

	public static final DeferredHolder<SoundEvent, SoundEvent> SKELETON_PILLAGER_IDLE1 = REGISTRY.register("skeleton_pillager_idle1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "skeleton_pillager_idle1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> SKELETON_PILLAGER_IDLE2 = REGISTRY.register("skeleton_pillager_idle2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "skeleton_pillager_idle2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> SKELETON_PILLAGER_IDLE3 = REGISTRY.register("skeleton_pillager_idle3",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "skeleton_pillager_idle3")));

	public static final DeferredHolder<SoundEvent, SoundEvent> SKELETON_PILLAGER_IDLE4 = REGISTRY.register("skeleton_pillager_idle4",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "skeleton_pillager_idle4")));

	/**
	 * Registration only records the key. It does not check that a matching sounds.json entry or
	 * audio file exists; that is resolved on the client when the sound is played.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> VOIDBONE_DEATH = REGISTRY.register("voidbone_death",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "voidbone_death")));

	public static final DeferredHolder<SoundEvent, SoundEvent> VOIDBONE_HURT1 = REGISTRY.register("voidbone_hurt1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "voidbone_hurt1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> VOIDBONE_HURT2 = REGISTRY.register("voidbone_hurt2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "voidbone_hurt2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> VOIDBONE_HURT3 = REGISTRY.register("voidbone_hurt3",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "voidbone_hurt3")));

	public static final DeferredHolder<SoundEvent, SoundEvent> VOIDBONE_HURT4 = REGISTRY.register("voidbone_hurt4",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "voidbone_hurt4")));

	public static final DeferredHolder<SoundEvent, SoundEvent> VOIDBONE_IDLE1 = REGISTRY.register("voidbone_idle1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "voidbone_idle1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> VOIDBONE_IDLE2 = REGISTRY.register("voidbone_idle2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "voidbone_idle2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> VOIDBONE_IDLE3 = REGISTRY.register("voidbone_idle3",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "voidbone_idle3")));

	/**
	 * Unlike the other groups, this one has both an unsuffixed death entry and a death1 entry.
	 * They are two separate keys, moar_tools:zombie_evoker_death and
	 * moar_tools:zombie_evoker_death1, and each needs its own definition.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> ZOMBIE_EVOKER_DEATH = REGISTRY.register("zombie_evoker_death",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "zombie_evoker_death")));

	public static final DeferredHolder<SoundEvent, SoundEvent> ZOMBIE_EVOKER_DEATH1 = REGISTRY.register("zombie_evoker_death1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "zombie_evoker_death1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> ZOMBIE_EVOKER_HURT1 = REGISTRY.register("zombie_evoker_hurt1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "zombie_evoker_hurt1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> ZOMBIE_EVOKER_HURT2 = REGISTRY.register("zombie_evoker_hurt2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "zombie_evoker_hurt2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> ZOMBIE_EVOKER_IDLE1 = REGISTRY.register("zombie_evoker_idle1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "zombie_evoker_idle1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> ZOMBIE_EVOKER_IDLE2 = REGISTRY.register("zombie_evoker_idle2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "zombie_evoker_idle2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> ZOMBIE_EVOKER_IDLE3 = REGISTRY.register("zombie_evoker_idle3",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "zombie_evoker_idle3")));

	public static final DeferredHolder<SoundEvent, SoundEvent> ZOMBIE_EVOKER_IDLE4 = REGISTRY.register("zombie_evoker_idle4",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "zombie_evoker_idle4")));

	/**
	 * Attack and blast entries follow the same construction as the others. Like every entry, they
	 * are just keys and range rules, and nothing in this class ties them to a creature or an
	 * action.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> DEVOURER_ATTACK1 = REGISTRY.register("devourer_attack1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "devourer_attack1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> DEVOURER_BLAST1 = REGISTRY.register("devourer_blast1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "devourer_blast1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> DEVOURER_BLAST2 = REGISTRY.register("devourer_blast2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "devourer_blast2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> DEVOURER_DEATH1 = REGISTRY.register("devourer_death1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "devourer_death1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> DEVOURER_HURT1 = REGISTRY.register("devourer_hurt1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "devourer_hurt1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> DEVOURER_HURT2 = REGISTRY.register("devourer_hurt2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "devourer_hurt2")));

	public static final DeferredHolder<SoundEvent, SoundEvent> DEVOURER_IDLE1 = REGISTRY.register("devourer_idle1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "devourer_idle1")));

	public static final DeferredHolder<SoundEvent, SoundEvent> DEVOURER_IDLE2 = REGISTRY.register("devourer_idle2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "devourer_idle2")));

	/**
	 * New entries can go anywhere below REGISTRY. Each one needs a unique name, and the same
	 * string must be repeated in its resource location.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> DEVOURER_IDLE3 = REGISTRY.register("devourer_idle3",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", "devourer_idle3")));
}
