// Plain stand-in for Minecraft 1.21.1's Direction: the six unit directions; not the game's code.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);
    private final int dx, dy, dz;
    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }
    public int getStepX() { return dx; }
    public int getStepY() { return dy; }
    public int getStepZ() { return dz; }
    public String getName() { return name().toLowerCase(Locale.ROOT); }
    @Override public String getSerializedName() { return getName(); }
    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        // With a zero vector every dot product is 0, which beats negative infinity on the first
        // entry, so this returns DOWN. The game starts from a tiny positive bound and returns
        // NORTH for that case.
        double max = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) { double dot = x * d.dx + y * d.dy + z * d.dz; if (dot > max) { max = dot; best = d; } }
        return best;
    }
    public static Direction fromYRot(double yRot) { return Plane.HORIZONTAL.faces.get(Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5) + 2, 4)); }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public Direction getClockWise() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("No clockwise of " + this); }; }
    public enum Axis implements StringRepresentable {
        X, Y, Z;
        @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    }
    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);
        private final List<Direction> faces;
        Plane(Direction... faces) { this.faces = List.of(faces); }
        public Direction getRandomDirection(RandomSource r) { return faces.get(r.nextInt(faces.size())); }
        @Override public boolean test(Direction d) { return faces.contains(d); }
        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
