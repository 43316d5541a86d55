// Plain stand-in for GeckoLib 4.7.1's GeoItem; not GeckoLib's code.
package software.bernie.geckolib.animatable;

import java.util.*;

public interface GeoItem extends GeoAnimatable {
    List<GeoAnimatable> SYNCED_ANIMATABLES = new ArrayList<>();
    static void registerSyncedAnimatable(GeoAnimatable animatable) { SYNCED_ANIMATABLES.add(animatable); }
}
