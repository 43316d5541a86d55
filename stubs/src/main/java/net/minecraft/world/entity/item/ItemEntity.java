// Plain stand-in for Minecraft 1.21.1's ItemEntity: holds state only; not the game's code.
package net.minecraft.world.entity.item;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;
    public ItemEntity(EntityType<? extends ItemEntity> t, Level l) { super(t, l); }
    public ItemEntity(Level l, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, l);
        setPos(x, y, z);
        setItem(stack);
        setDeltaMovement(l.getRandom().nextDouble() * 0.2 - 0.1, 0.2, l.getRandom().nextDouble() * 0.2 - 0.1);
    }
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack s) { item = s; }
    public void setPickUpDelay(int d) { pickupDelay = d; }
    public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (item.isEmpty() || ++age >= 6000) discard();
    }
    public void playerTouch(Player p) {
        if (!level().isClientSide && pickupDelay == 0 && p.getInventory().add(item) && item.isEmpty()) discard();
    }
    protected void defineSynchedData(SynchedEntityData.Builder b) {}
    /**
     * The stack is not saved, so a reloaded entity has an empty item and is discarded on its next
     * tick; the game saves it under Item.
     */
    protected void addAdditionalSaveData(CompoundTag t) { t.putShort("Age", (short) age); t.putShort("PickupDelay", (short) pickupDelay); }
    protected void readAdditionalSaveData(CompoundTag t) { age = t.getShort("Age"); pickupDelay = t.getShort("PickupDelay"); }
}
