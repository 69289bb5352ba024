// Stand-in for the game: Minecraft with Forge's mod loader, one client (Dev) and its integrated
// server, or a dedicated server alone. It loads the @Mod class named on its command line, ticks the
// players (no physics: nothing moves unless the mod moves it) and reads commands, one a line.
package standin;

import com.dalrevik.network.DalreVikNetwork;
import com.dalrevik.network.ServerboundDivePacket;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.network.message.ClientMessagePlayerCrawl;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Simulates a Forge client with its integrated server, built around a mod class chosen by name.
 * The constructor gives the game bus a fresh start and sets a new loading context as current, then
 * runs the mod's constructor so it can register listeners. It then posts the setup event, and on
 * the client the key-registration event, before building the client level with copies of Bob and
 * Dev. tick() posts client tick events around the client players' ticks, then player tick events
 * around each server player's tick. command() changes Dev's client state or sends packets between
 * ticks, and status() and most commands need a client, which main always starts.
 */
public class Game {
    static final String HELP = "commands: set sprinting|onGround|inWater|riding|spectator|wall|blockAbove|gun on|off,"
        + " look X Z, key NAME, jump, tick N, config [N VALUE|save|close], bob dive|stand, reconnect, quit";

    /**
     * Counts as a gun only because it implements IGun; "set gun on" puts one in Dev's main hand.
     */
    public static class Gun extends Item implements IGun {
    }

    public final FMLJavaModLoadingContext mod;
    public final RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
    public final Level server = new Level();
    /**
     * Field initializers run before the constructor body, so Bob joins the server before the bus
     * is reset and the mod is loaded.
     */
    public final ServerPlayer bob = join(server, new ServerPlayer("Bob", server));
    public final Minecraft client;
    /**
     * Replaced with a new ServerPlayer on each reconnect.
     */
    public ServerPlayer dev;
    public ClothConfigScreen screen;
    private int ticks;
    /**
     * Set by the jump command and held for exactly one client tick.
     */
    private boolean jump;

    public Game(Path gameDir, Dist dist, String modClass) throws ReflectiveOperationException {
        // A new bus per Game keeps listeners from an earlier Game in the same JVM out of this one.
        MinecraftForge.EVENT_BUS = new net.minecraftforge.eventbus.api.IEventBus();
        // The context constructor makes itself current, so ModLoadingContext.get() inside the
        // mod's constructor sees it.
        mod = new FMLJavaModLoadingContext(gameDir, dist);
        client = Minecraft.instance = dist == Dist.CLIENT ? new Minecraft() : null;
        // Needs a public no-argument constructor; this is where the mod hooks its listeners onto
        // the buses.
        Class.forName(modClass).getConstructor().newInstance();
        mod.getModEventBus().post(new FMLCommonSetupEvent());
        if (client == null) return;
        // Key mappings are registered only on a client, after setup, and kept in keys for the key
        // command.
        mod.getModEventBus().post(keys);
        client.f_91073_ = new Level();
        join(client.f_91073_, new Player("Bob", client.f_91073_));
        joinDev();
    }

    /**
     * Returns the player it adds so a field can be created and joined in one expression.
     */
    private static <P extends Player> P join(Level level, P player) {
        level.add(player);
        return player;
    }

    private void joinDev() {
        dev = join(server, new ServerPlayer("Dev", server));
        client.f_91074_ = join(client.f_91073_, new LocalPlayer("Dev", client.f_91073_));
        // Packets sent to the server from the client arrive as sent by the current Dev.
        SimpleChannel.sender = dev;
    }

    private void post(Event event) {
        MinecraftForge.EVENT_BUS.post(event);
    }

    public void tick() {
        ticks++;
        if (client != null) {
            // The jump input is true only for this tick's client phase and is cleared after END,
            // so "jump" lasts one tick.
            client.f_91074_.f_108618_.f_108572_ = jump;
            post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            client.f_91073_.players.values().forEach(Player::tick);
            post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            client.f_91074_.f_108618_.f_108572_ = jump = false;
        }
        // Iterates a copy, so a listener that adds or removes players does not break the loop.
        for (Player player : List.copyOf(server.players.values())) {
            post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.tick();
            post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    /**
     * Shows Dev's client pose, forced pose, height and motion, Dev's server pose, Bob's pose as
     * the client sees it, and Dev's entry in the crawl map, which is false if absent.
     */
    public String status() {
        LocalPlayer p = client.f_91074_;
        Vec3 m = p.m_20184_();
        return String.format("tick %d: dev %s forced %s height %.1f motion %.4f %.4f %.4f | server dev %s | bob %s | tacz crawl %s",
            ticks, p.m_20089_(), p.getForcedPose(), p.height, m.f_82479_, m.f_82480_, m.f_82481_, dev.m_20089_(),
            client.f_91073_.m_46003_(bob.m_20148_()).m_20089_(), ClientMessagePlayerCrawl.CRAWLING.getOrDefault(dev, false));
    }

    /** Runs one command line and gives what it prints. */
    public String command(String line) {
        // A blank line splits into one empty word, which falls to the default case.
        String[] w = line.trim().split("\\s+");
        LocalPlayer p = client == null ? null : client.f_91074_;
        // The key is the first word plus the word count, or "+" past three words: "tick 5" gives
        // "tick2", "set gun on" gives "set3", and "config 1 5 x" gives "config+", which prints
        // HELP.
        switch (w[0] + (w.length > 3 ? "+" : w.length)) {
            case "set3" -> {
                // Any word but "on" counts as off.
                boolean on = w[2].equals("on");
                BlockPos above = p.m_20183_().m_7494_();
                switch (w[1]) {
                    case "sprinting" -> p.sprinting = on;
                    case "onGround" -> p.onGround = on;
                    case "inWater" -> p.inWater = on;
                    case "riding" -> p.passenger = on;
                    case "spectator" -> p.spectator = on;
                    case "wall" -> p.f_19862_ = on;
                    // Adds or removes a solid block above Dev, in the client level only.
                    case "blockAbove" -> { if (on) client.f_91073_.solid.add(above); else client.f_91073_.solid.remove(above); }
                    // "off" gives a plain Item, not an empty hand.
                    case "gun" -> p.mainHand = new ItemStack(on ? new Gun() : new Item());
                    default -> { return HELP; }
                }
                return "";
            }
            case "look3" -> p.look = new Vec3(Double.parseDouble(w[1]), 0, Double.parseDouble(w[2]));
            case "key2" -> {
                // Only the first character counts, upper-cased: "key v" and "key vroom" both give
                // 'V' (86).
                int key = Character.toUpperCase(w[1].charAt(0));
                // Clicks each mapping bound to that key, then posts the input event, so both click
                // polling and Key listeners see the press.
                keys.mappings.stream().filter(k -> k.key == key).forEach(KeyMapping::click);
                post(new InputEvent.Key(key));
            }
            case "jump1" -> jump = true;
            case "tick2" -> {
                List<String> out = new ArrayList<>();
                // Runs N ticks and prints one status line after each; a count of zero or less
                // prints nothing.
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    tick();
                    out.add(status());
                }
                return String.join("\n", out);
            }
            case "config1" -> {
                // If the mod registered no screen factory, getExtensionPoint gives null and this
                // throws, which main prints as an error.
                screen = (ClothConfigScreen) mod.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                    .screenFunction().apply(client, null);
                StringBuilder out = new StringBuilder(screen.title.getString());
                for (int i = 0; i < screen.entries.size(); i++) {
                    FieldBuilder<?> e = screen.entries.get(i);
                    // Entries are numbered from 1, and the range is shown only when a minimum is
                    // set.
                    out.append(String.format("%n%d. %s = %s (default %s%s)", i + 1, e.name.getString(), e.value,
                        e.defaultValue, e.min == null ? "" : ", " + e.min + ".." + e.max));
                }
                return out.toString();
            }
            case "config2" -> {
                // Both words close the screen; "save" saves first, and the reply is "saved" or
                // "closed".
                if (!w[1].matches("save|close")) return HELP;
                if (w[1].equals("save")) screen.save();
                screen = null;
                return w[1] + "d";
            }
            case "config3" -> {
                // The number is 1-based and needs an open screen; the entry's type method decides
                // whether the value is accepted.
                return screen.entries.get(Integer.parseInt(w[1]) - 1).type(w[2]) ? "ok" : "refused";
            }
            case "bob2" -> {
                // Swaps the sender so the packet reaches the server as Bob's, then restores Dev;
                // any word but "dive" sends false.
                SimpleChannel.sender = bob;
                DalreVikNetwork.CHANNEL.sendToServer(new ServerboundDivePacket(w[1].equals("dive")));
                SimpleChannel.sender = dev;
            }
            case "reconnect1" -> {
                // Posts the logout for the old Dev before a new Dev joins both sides.
                post(new PlayerEvent.PlayerLoggedOutEvent(dev));
                joinDev();
            }
            default -> { return line.isBlank() || line.startsWith("#") ? "" : HELP; }
        }
        return "";
    }

    public static void main(String[] args) throws Exception {
        // Always starts a client with "run" as the game directory; the first argument names the
        // mod class.
        Game game = new Game(Path.of("run"), Dist.CLIENT, args[0]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String out;
            try {
                out = game.command(line);
            } catch (RuntimeException e) {
                // A failing command prints the exception and the help text, and the loop goes on.
                out = "error: " + e + "\n" + HELP;
            }
            if (!out.isEmpty()) System.out.println(out);
        }
    }
}
