// Plain stand-in for GeckoLib 4.7.1's BakedGeoModel; not GeckoLib's code.
package software.bernie.geckolib.cache.object;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;
import net.minecraft.resources.ResourceLocation;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
    private static final Pattern BONE = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]+)\"(?:[^\\[{]*?\"parent\"\\s*:\\s*\"([^\"]+)\")?");
    /**
     * Reads only bone names and parents, with no cubes, pivots or rotations; GeckoLib bakes full
     * geometry into its own cache and has no such method.
     */
    public static BakedGeoModel load(ResourceLocation location) {
        Map<String, GeoBone> bones = new LinkedHashMap<>();
        List<GeoBone> top = new ArrayList<>();
        try (InputStream in = BakedGeoModel.class.getClassLoader().getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath())) {
            if (in == null) throw new IllegalStateException("Unable to find model " + location);
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = BONE.matcher(json.substring(Math.max(0, json.indexOf("\"bones\""))));
            while (m.find()) {
                GeoBone parent = m.group(2) == null ? null : bones.get(m.group(2));
                GeoBone bone = new GeoBone(parent, m.group(1));
                bones.put(bone.getName(), bone);
                (parent == null ? top : parent.getChildBones()).add(bone);
            }
        } catch (IOException e) { throw new RuntimeException(e); }
        return new BakedGeoModel(top);
    }
}
