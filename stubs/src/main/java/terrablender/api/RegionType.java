// Plain stand-in for TerraBlender 4.1's RegionType; not the library's code.
package terrablender.api;

public enum RegionType { OVERWORLD, NETHER }
