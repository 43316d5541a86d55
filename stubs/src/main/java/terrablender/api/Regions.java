// Plain stand-in for TerraBlender 4.1's Regions: keeps the registered regions per type; not the library's code.
package terrablender.api;

import java.util.*;

public class Regions {
    private static final Map<RegionType, List<Region>> REGIONS = new EnumMap<>(RegionType.class);
    public static synchronized void register(Region region) { REGIONS.computeIfAbsent(region.getType(), t -> new ArrayList<>()).add(region); }
    public static synchronized List<Region> get(RegionType type) { return List.copyOf(REGIONS.getOrDefault(type, List.of())); }
}
