// Plain stand-in console launcher: boots the host, ticks 20 times a second, runs each typed line as the player's command; not FML's code.
package net.neoforged.fml.loading;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.*;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.ClientHooksStandIn;
public final class StandInLauncher {
    private StandInLauncher() {}
    public static void main(String[] args) throws Exception {
        StandInHost host = StandInHost.boot();
        ScheduledExecutorService server = Executors.newSingleThreadScheduledExecutor();
        // Ticks every 50 ms as the game does, but draws only one client frame per tick at partial
        // tick 1.0, not many between ticks.
        server.scheduleAtFixedRate(() -> { try { host.tick(1); ClientHooksStandIn.frame(1.0F); } catch (RuntimeException e) { e.printStackTrace(); } }, 50, 50, TimeUnit.MILLISECONDS);
        System.out.println("MOAR Tools stand-in host ready: " + host.mods().get(0).getModId() + ". Type a command (e.g. /moartools help).");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            String cmd = line.trim();
            server.submit(() -> {
                List<Component> msgs = host.player().receivedMessages;
                int seen = msgs.size();
                try { host.server().getCommands().performPrefixedCommand(host.player().createCommandSourceStack(), cmd); }
                catch (RuntimeException e) { e.printStackTrace(); }
                for (Component c : msgs.subList(seen, msgs.size())) System.out.println(c.getString().replaceAll("\u00a7.", ""));
            }).get();
        }
        server.shutdownNow();
    }
}
