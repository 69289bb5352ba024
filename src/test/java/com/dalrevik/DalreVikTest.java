/*
 * Tests load DalreVikMod into a Game rooted at a temporary directory and drive it through command
 * lines such as set, look, key, tick, jump, bob dive and config. They then check motion, pose,
 * height, the TOML file and the server handler's diving set. Each test calls start() or builds its
 * own Game, so the field game is fresh for every test. dev() is the client's player and game.dev
 * is the server's copy of it, and assertions check both sides.
 */
package com.dalrevik;

import static org.junit.jupiter.api.Assertions.*;

import com.dalrevik.network.ClientboundDivePacket;
import com.dalrevik.network.DalreVikNetwork;
import com.tacz.guns.network.message.ClientMessagePlayerCrawl;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import standin.Game;

/** Loads the mod through the stand-in game and drives it with the game's commands and events. */
class DalreVikTest {
    /**
     * JUnit gives each test a new empty directory, so every test starts from the default config
     * file.
     */
    @TempDir
    Path dir;
    Game game;

    /**
     * Building the Game again over the same dir keeps the config file, which lets a test reread
     * edits it made to that file.
     */
    private void start() throws Exception {
        game = new Game(dir, Dist.CLIENT, DalreVikMod.class.getName());
    }

    /**
     * Runs the lines in order and returns only the last line's output, dropping the earlier
     * outputs.
     */
    private String run(String... lines) {
        String out = "";
        for (String line : lines) out = game.command(line);
        return out;
    }

    private LocalPlayer dev() {
        return game.client.f_91074_;
    }

    /**
     * Dives with look x 0.6 and z 0.8, a unit vector, so the default speed 0.9 launches by 0.54
     * and 0.72.
     */
    private void dive() {
        run("set sprinting on", "look 0.6 0.8", "key c");
    }

    private String configFile() throws Exception {
        return Files.readString(dir.resolve("config/dalrevik-client.toml"));
    }

    /**
     * Reads TACZ's record for the server's player, keyed by sender, and gives false until a crawl
     * message from dev has arrived.
     */
    private boolean taczCrawl() {
        return ClientMessagePlayerCrawl.CRAWLING.getOrDefault(game.dev, false);
    }

    /**
     * Checks only horizontal motion, within 1e-9, because products such as 0.54 * 0.88 are not
     * exact in doubles.
     */
    private void assertXZ(double x, double z, Vec3 motion) {
        assertEquals(x, motion.f_82479_, 1e-9);
        assertEquals(z, motion.f_82481_, 1e-9);
    }

    @Test
    void loadWiresConfigScreenKeyAndChannel() throws Exception {
        start();
        assertTrue(configFile().contains("diveForwardSpeed"));
        assertNotNull(game.mod.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class));
        assertEquals(1, game.keys.mappings.size());
        // Bob's dive reaches the server handler's set, and his stand removes him from it.
        run("bob dive");
        assertTrue(DalreVikServerHandler.isPlayerDiving(game.bob.m_20148_()));
        run("bob stand");
        assertFalse(DalreVikServerHandler.isPlayerDiving(game.bob.m_20148_()));
    }

    @Test
    void dedicatedServerLoadsWithoutClientPart() throws Exception {
        game = new Game(dir, Dist.DEDICATED_SERVER, DalreVikMod.class.getName());
        // On a dedicated server no config file, screen or key is made, yet bob's dive still forces
        // the swimming pose after a tick.
        assertFalse(Files.exists(dir.resolve("config")));
        assertNull(game.mod.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class));
        assertTrue(game.keys.mappings.isEmpty());
        run("bob dive");
        game.tick();
        assertEquals(Pose.SWIMMING, game.bob.m_20089_());
        run("bob stand");
    }

    @Test
    void configFileHasDefaultsUsesEditsAndResetsOutOfRange() throws Exception {
        start();
        String file = configFile();
        for (String line : new String[] {"[\"Dolphin Dive Settings\"]", "#How fast you launch forward when diving",
                "diveForwardSpeed = 0.9", "slideFriction = 0.88", "diveCooldown = 20", "minSlideDuration = 15",
                "autoStandOnJump = true"}) {
            assertTrue(file.contains(line), line);
        }
        // Edits speed to 2.0 and cooldown to 7, which survive the reload, and friction to 5.0,
        // which is out of range.
        Files.writeString(dir.resolve("config/dalrevik-client.toml"),
            file.replace("= 0.9", "= 2.0").replace("= 0.88", "= 5.0").replace("= 20", "= 7"));
        // The reload rereads the file, resets the friction to 0.88 and writes that value back.
        start();
        assertEquals(2.0, DalreVikConfig.DIVE_FORWARD_SPEED.get());
        assertEquals(7, DalreVikConfig.DIVE_COOLDOWN.get());
        assertEquals(0.88, DalreVikConfig.SLIDE_FRICTION.get());
        assertTrue(configFile().contains("slideFriction = 0.88"));
    }

    @Test
    void configScreenSavesIntoTheFile() throws Exception {
        start();
        // Entries are numbered: 1 speed, 2 friction, 3 cooldown, 5 auto stand.
        String list = run("config");
        assertTrue(list.contains("1. Dive Forward Speed = 0.9") && list.contains("5. Auto Stand on Jump = true"), list);
        // An accepted value answers ok but reaches the config only on config save.
        assertEquals("ok", run("config 1 2.5"));
        run("config 3 40", "config save");
        assertEquals(2.5, DalreVikConfig.DIVE_FORWARD_SPEED.get());
        assertTrue(configFile().contains("diveForwardSpeed = 2.5") && configFile().contains("diveCooldown = 40"));
    }

    @Test
    void configScreenRefusesOutOfRangeAndCloseChangesNothing() throws Exception {
        start();
        run("config");
        // 3.5 lies past the speed range that let 2.5 in, and 4 lies outside entry 4's range.
        assertEquals("refused", run("config 1 3.5"));
        assertEquals("refused", run("config 4 4"));
        // Closing without saving drops the typed friction, so both the value and the file stay at
        // 0.88.
        run("config 2 0.5", "config close");
        assertEquals(0.88, DalreVikConfig.SLIDE_FRICTION.get());
        assertTrue(configFile().contains("slideFriction = 0.88"));
    }

    @Test
    void diveKeyIsCInTheModCategoryNamedByTheLangFile() throws Exception {
        start();
        KeyMapping key = game.keys.mappings.get(0);
        assertEquals(GLFW.GLFW_KEY_C, key.key);
        assertEquals("key.categories.dalrevik", key.category);
        // The key's name and its category must each appear as a quoted string in the English lang
        // file.
        try (InputStream lang = DalreVikMod.class.getResourceAsStream("/assets/dalrevik/lang/en_us.json")) {
            String names = new String(lang.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(names.contains("\"" + key.name + "\"") && names.contains("\"" + key.category + "\""));
        }
    }

    @Test
    void diveLaunchesAlongLookDirectionAndTellsServer() throws Exception {
        start();
        // The earlier x of 0.1 shows that the launch adds to motion: x = 0.1 + 0.6 * 0.9 = 0.64, z
        // = 0.8 * 0.9 = 0.72, and y becomes 0.42.
        dev().m_20334_(0.1, 0, 0);
        dive();
        assertXZ(0.1 + 0.54, 0.72, dev().m_20184_());
        assertEquals(0.42, dev().m_20184_().f_82480_);
        assertEquals(Pose.SWIMMING, dev().getForcedPose());
        assertEquals(0.6, dev().height);
        assertTrue(DalreVikServerHandler.isPlayerDiving(game.dev.m_20148_()));
        assertTrue(DalreVikHandler.isPlayerDivingOrProne());
    }

    @Test
    void diveRefusedOffSprintAirWaterRidingSpectatingProneOrCooldown() throws Exception {
        start();
        for (String flag : new String[] {"sprinting off", "onGround off", "inWater on", "riding on", "spectator on"}) {
            run("set sprinting on", "set " + flag, "key c");
            assertNull(dev().getForcedPose(), flag);
            // Flips the flag back, on to off or off to on, so the next case starts from the usual
            // state.
            run("set " + (flag.endsWith(" on") ? flag.replace(" on", " off") : flag.replace(" off", " on")));
        }
        dive();
        // Dives, stands up with a jump, then presses C inside the default 20-tick cooldown, so no
        // dive starts.
        run("tick 1", "jump", "tick 1", "key c");
        assertNull(dev().getForcedPose(), "cooldown");
        // Past the cooldown a dive starts, 20 ticks end the slide, and C pressed while prone
        // leaves the motion object untouched.
        run("tick 20", "key c", "tick 20");
        Vec3 prone = dev().m_20184_();
        run("key c");
        assertSame(prone, dev().m_20184_(), "prone");
    }

    @Test
    void slideKeepsMomentumInAirShrinksOnGroundThenStaysProne() throws Exception {
        start();
        dive();
        run("set onGround off", "tick 2");
        assertXZ(0.54, 0.72, dev().m_20184_());
        // Two ticks back on the ground leave one factor of the default friction 0.88.
        run("set onGround on", "tick 2");
        assertXZ(0.54 * 0.88, 0.72 * 0.88, dev().m_20184_());
        run("tick 20");
        Vec3 stopped = dev().m_20184_();
        // The speed is now below 0.1 / 0.88, about 0.114, and the next 5 ticks keep the same Vec3
        // while the player stays swimming.
        assertTrue(stopped.m_165924_() < 0.1 / 0.88);
        run("tick 5");
        assertSame(stopped, dev().m_20184_());
        assertEquals(Pose.SWIMMING, dev().m_20089_());
        assertTrue(DalreVikHandler.isPlayerDivingOrProne());
    }

    @Test
    void wallStuckTenTicksOnGroundEndsSlide() throws Exception {
        start();
        dive();
        run("set wall on", "tick 10", "set onGround off", "tick 1");
        assertEquals(Pose.SWIMMING, dev().getForcedPose());
    }

    @Test
    void jumpStandsUpAndTellsServer() throws Exception {
        start();
        dive();
        // A jump during the slide stands the player up on both sides, restoring height 1.8 and
        // clearing the server set and the client flag.
        run("tick 3", "jump", "tick 2");
        assertNull(dev().getForcedPose());
        assertEquals(Pose.STANDING, dev().m_20089_());
        assertEquals(1.8, dev().height);
        assertEquals(Pose.STANDING, game.dev.m_20089_());
        assertFalse(DalreVikServerHandler.isPlayerDiving(game.dev.m_20148_()));
        assertFalse(DalreVikHandler.isPlayerDivingOrProne());
    }

    @Test
    void standUpRulesForBlockOverheadAutoStandAndOtherTriggers() throws Exception {
        start();
        dive();
        // With a block overhead, neither the jump nor entering water stands the player up.
        run("set blockAbove on", "jump", "tick 1", "set inWater on", "tick 1");
        assertEquals(Pose.SWIMMING, dev().getForcedPose(), "block overhead");
        run("set blockAbove off", "tick 1", "set inWater off");
        assertNull(dev().getForcedPose(), "water");
        for (String flag : new String[] {"riding", "spectator"}) {
            // Waits out the 20-tick cooldown; one tick of riding or spectating then stands the
            // diver up.
            run("tick 20");
            dive();
            run("set " + flag + " on", "tick 1", "set " + flag + " off");
            assertNull(dev().getForcedPose(), flag);
        }
        // With entry 5 off and saved, a jump leaves the player diving.
        run("config", "config 5 false", "config save", "tick 20");
        dive();
        run("jump", "tick 1");
        assertEquals(Pose.SWIMMING, dev().getForcedPose(), "autoStandOnJump off");
    }

    @Test
    void serverForcesDiverPoseAndClientsSeeBobDiveAndStand() throws Exception {
        start();
        dive();
        run("tick 6");
        assertEquals(Pose.SWIMMING, game.dev.m_20089_());
        assertEquals(0.6, game.dev.height);
        // Bob as the client's level holds him, used to see his dive and stand reach other clients.
        Player bobHere = game.client.f_91073_.m_46003_(game.bob.m_20148_());
        run("bob dive", "tick 1");
        assertEquals(Pose.SWIMMING, bobHere.m_20089_());
        assertEquals(Pose.SWIMMING, game.bob.m_20089_());
        run("bob stand", "tick 1");
        assertEquals(Pose.STANDING, bobHere.m_20089_());
    }

    @Test
    void serverForgetsPlayerWhoLogsOut() throws Exception {
        start();
        dive();
        run("tick 1", "reconnect", "tick 1");
        assertFalse(DalreVikServerHandler.isPlayerDiving(game.dev.m_20148_()));
        assertEquals(Pose.STANDING, game.dev.m_20089_());
    }

    @Test
    void clientIgnoresEchoOfOwnDiveAndUnknownPlayers() throws Exception {
        start();
        Player bobHere = game.client.f_91073_.m_46003_(game.bob.m_20148_());
        // A dive packet about dev, delivered to dev itself, must not force dev's pose.
        DalreVikNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> game.dev),
            new ClientboundDivePacket(game.dev.m_20148_(), true));
        DalreVikNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> game.bob),
            new ClientboundDivePacket(UUID.randomUUID(), true));
        assertNull(dev().getForcedPose());
        assertNull(bobHere.getForcedPose());
    }

    @Test
    void taczToldCrawlingOnDiveAndNotOnStand() throws Exception {
        start();
        run("set gun on");
        dive();
        assertTrue(taczCrawl());
        run("tick 1", "jump", "tick 1");
        assertFalse(taczCrawl());
    }

    @Test
    void taczToldWhenGunLeavesAndReturnsWhileProne() throws Exception {
        start();
        run("set gun on");
        dive();
        // After 20 ticks prone, taking the gun away must report not crawling, and giving it back
        // must report crawling again.
        run("tick 20", "set gun off", "tick 1");
        assertFalse(taczCrawl(), "gun left the hand");
        run("set gun on", "tick 1");
        assertTrue(taczCrawl(), "gun back while prone");
    }
}
