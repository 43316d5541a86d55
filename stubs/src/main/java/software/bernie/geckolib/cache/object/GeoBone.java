// Plain stand-in for GeckoLib 4.7.1's GeoBone; not GeckoLib's code.
package software.bernie.geckolib.cache.object;

import java.util.*;

public class GeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    /**
     * The parent is dropped, while GeckoLib keeps it.
     */
    public GeoBone(GeoBone parent, String name) { this.name = name; }
    public String getName() { return name; }
    public List<GeoBone> getChildBones() { return children; }
}
