/*
 * Supplies GeckoLib with the model, texture and animation file locations for the katana, all in
 * the moar_tools namespace. Each method returns the same path whatever the item instance.
 */
package stein.diddy.moartools.item;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class KatanaGeoModel extends GeoModel<KatanaItem> {

    @Override
    public ResourceLocation getModelResource(KatanaItem animatable) {
        return ResourceLocation.fromNamespaceAndPath(
                "moar_tools",
                "geo/katana.geo.json"
        );
    }

    @Override
    public ResourceLocation getTextureResource(KatanaItem animatable) {
        // The in-hand texture is used for every KatanaItem.
        return ResourceLocation.fromNamespaceAndPath(
                "moar_tools",
                "textures/item/katana_in_hand.png"
        );
    }

    @Override
    public ResourceLocation getAnimationResource(KatanaItem animatable) {
        return ResourceLocation.fromNamespaceAndPath(
                "moar_tools",
                "animations/katana_item.animation.json"
        );
    }
}
