// Plain stand-in for GeckoLib 4.7.1's GeoEntity; not GeckoLib's code.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

public interface GeoEntity extends GeoAnimatable {
    default void triggerAnim(String controllerName, String animName) {
        // This triggers on whichever side calls it, while GeckoLib sends a server-side call to the
        // clients.
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).tryTriggerAnimation(controllerName, animName);
    }
}
