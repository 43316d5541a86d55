// Plain stand-in for playerAnimator 2.0.4's AnimationStack; not the library's code.
package dev.kosmx.playerAnim.api.layered;

import java.util.*;

public class AnimationStack implements IAnimation {
    private final List<Map.Entry<Integer, IAnimation>> layers = new ArrayList<>();
    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(Map.entry(priority, layer));
        layers.sort(Comparator.comparingInt(Map.Entry::getKey));
    }
    public boolean removeLayer(IAnimation layer) { return layers.removeIf(e -> e.getValue() == layer); }
    public List<Map.Entry<Integer, IAnimation>> getLayers() { return layers; }
    @Override public boolean isActive() { return layers.stream().anyMatch(e -> e.getValue().isActive()); }
    @Override public void tick() { new ArrayList<>(layers).forEach(e -> e.getValue().tick()); }
}
