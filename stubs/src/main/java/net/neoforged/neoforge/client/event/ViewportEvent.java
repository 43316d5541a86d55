// Plain stand-in for NeoForge 21.1's ViewportEvent; not NeoForge's code.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.neoforged.bus.api.*;

public abstract class ViewportEvent extends Event {
    private final Camera camera;
    /**
     * partialTick is ignored, so unlike NeoForge's ViewportEvent this stub has no getPartialTick.
     */
    protected ViewportEvent(Camera camera, double partialTick) { this.camera = camera; }
    public Camera getCamera() { return camera; }
    public static class RenderFog extends ViewportEvent implements ICancellableEvent {
        private float nearPlaneDistance, farPlaneDistance;
        public RenderFog(Camera camera, float partialTick, float nearPlaneDistance, float farPlaneDistance) { super(camera, partialTick); this.nearPlaneDistance = nearPlaneDistance; this.farPlaneDistance = farPlaneDistance; }
        public float getNearPlaneDistance() { return nearPlaneDistance; }
        public float getFarPlaneDistance() { return farPlaneDistance; }
        public void setNearPlaneDistance(float d) { nearPlaneDistance = d; }
        public void setFarPlaneDistance(float d) { farPlaneDistance = d; }
    }
    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;
        public ComputeFogColor(Camera camera, float partialTick, float red, float green, float blue) { super(camera, partialTick); this.red = red; this.green = green; this.blue = blue; }
        public float getRed() { return red; }
        public float getGreen() { return green; }
        public float getBlue() { return blue; }
        public void setRed(float v) { red = v; }
        public void setGreen(float v) { green = v; }
        public void setBlue(float v) { blue = v; }
    }
}
