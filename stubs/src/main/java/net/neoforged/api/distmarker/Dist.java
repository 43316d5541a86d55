// Plain stand-in for NeoForge's Dist: the two sides; not NeoForge's code.
package net.neoforged.api.distmarker;
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
