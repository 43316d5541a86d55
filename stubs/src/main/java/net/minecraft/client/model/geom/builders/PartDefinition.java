// Plain stand-in for Minecraft 1.21.1's PartDefinition; not the game's code.
package net.minecraft.client.model.geom.builders;

import java.util.*;
import net.minecraft.client.model.geom.*;

public class PartDefinition {
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();
    PartDefinition(PartPose pose) { this.pose = pose; }
    /**
     * Replacing a part drops its old children, while the game's version moves them to the new
     * part.
     */
    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition c = new PartDefinition(pose);
        children.put(name, c);
        return c;
    }
    public PartDefinition getChild(String name) { return children.get(name); }
    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((n, c) -> baked.put(n, c.bake(texWidth, texHeight)));
        ModelPart part = new ModelPart(baked);
        part.loadPose(pose);
        return part;
    }
}
