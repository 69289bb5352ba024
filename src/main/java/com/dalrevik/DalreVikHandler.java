package com.dalrevik;

import com.dalrevik.network.DalreVikNetwork;
import com.dalrevik.network.ServerboundDivePacket;
import com.mojang.logging.LogUtils;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.network.NetworkHandler;
import com.tacz.guns.network.message.ClientMessagePlayerCrawl;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

/**
 * Client-side handler for the momentum dive.
 */
public class DalreVikHandler {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The constructor sets this, so the last handler built wins. It stays null when no handler
     * exists, as on a dedicated server.
     */
    private static DalreVikHandler INSTANCE;

    /**
     * startDive sets both flags. isDiving covers the launch and the slide. isProne stays true
     * after the slide ends, until standUp clears it.
     */
    private boolean isDiving = false;
    private boolean isProne = false;
    private int diveTicks = 0;
    private int diveCooldownTicks = 0;
    private Vec3 diveVelocity = Vec3.f_82478_;
    /**
     * Holds the last crawl state sent to TACZ. Only a send that did not throw updates it.
     */
    private boolean taczKnowsWeAreCrawling = false; // track what we told TACZ
    private boolean hasLandedFromDive = false; // track if we landed (for TACZ crawl detection)
    private int wallCollisionTicks = 0; // how long we've been stuck against a wall

    // Public accessor for other systems
    public static boolean isPlayerDivingOrProne() {
        // Returns false before any handler has been built.
        return INSTANCE != null && (INSTANCE.isDiving || INSTANCE.isProne);
    }

    public DalreVikHandler() {
        INSTANCE = this;
        LOGGER.info("[DalreVik] Handler initialized!");
    }

    // Check if player is holding a TACZ gun
    private boolean isHoldingTaczGun(LocalPlayer player) {
        ItemStack mainHand = player.m_21205_();
        return mainHand.m_41720_() instanceof IGun;
    }

    // Check if player has space to stand up
    private boolean canStandUp(LocalPlayer player) {
        // Both positions above the player's block must pass. Each one passes if either test on its
        // block state passes.
        BlockPos standingHeadPos = player.m_20183_().m_7494_();
        BlockPos standingHeadPos2 = player.m_20183_().m_6630_(2);

        boolean block1Clear = player.m_9236_().m_8055_(standingHeadPos)
            .m_60812_(player.m_9236_(), standingHeadPos).m_83281_() ||
            !player.m_9236_().m_8055_(standingHeadPos).m_60828_(player.m_9236_(), standingHeadPos);

        boolean block2Clear = player.m_9236_().m_8055_(standingHeadPos2)
            .m_60812_(player.m_9236_(), standingHeadPos2).m_83281_() ||
            !player.m_9236_().m_8055_(standingHeadPos2).m_60828_(player.m_9236_(), standingHeadPos2);

        return block1Clear && block2Clear;
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        // DOLPHIN_DIVE_KEY stays null until key mappings are registered, so input before then is
        // ignored.
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        // Safety check for null keybinding
        if (KeyBindings.DOLPHIN_DIVE_KEY == null) {
            return;
        }

        if (KeyBindings.DOLPHIN_DIVE_KEY.m_90859_() && player != null) {
            if (canDive(player)) {
                startDive(player);
            }
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in two phases. Handling only END runs this once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        if (player == null) return;

        // Update cooldown
        if (diveCooldownTicks > 0) {
            // Counts down on every tick, even mid-dive. With the default 20, the next dive can
            // start 20 ticks after the last launch, once the player is standing again.
            diveCooldownTicks--;
        }

        // Handle active dive
        if (isDiving) {
            // The branches never both run. updateDive handles stand-up itself, and maintainProne
            // takes over only after the slide ends.
            updateDive(player);
        } else if (isProne) {
            maintainProne(player);
        }
    }

    /**
     * isProne blocks a new dive until standUp runs, so dives cannot be chained from a crawl.
     */
    private boolean canDive(LocalPlayer player) {
        // Can't dive if on cooldown, already diving, or prone
        if (diveCooldownTicks > 0 || isDiving || isProne) {
            return false;
        }

        // Can't dive if not sprinting
        if (!player.m_20142_()) {
            return false;
        }

        // Can't dive if not on ground
        if (!player.m_20096_()) {
            return false;
        }

        // Can't dive if spectating, riding, or in water
        if (player.m_5833_() || player.m_20159_() || player.m_20069_()) {
            return false;
        }

        return true;
    }

    /**
     * Example: forwardSpeed 0.9 with a direction of (0.6, 0, 0.8) gives diveVelocity (0.54, 0,
     * 0.72).
     */
    private void startDive(LocalPlayer player) {
        LOGGER.info("[DalreVik] Starting dive!");

        // Get config values
        double forwardSpeed = DalreVikConfig.DIVE_FORWARD_SPEED.get();

        // Get movement direction
        Vec3 lookDirection = player.m_20154_();

        // Create horizontal direction
        Vec3 moveDirection = new Vec3(lookDirection.f_82479_, 0, lookDirection.f_82481_).m_82541_();

        // Calculate dive velocity
        diveVelocity = new Vec3(
            moveDirection.f_82479_ * forwardSpeed,
            0,
            moveDirection.f_82481_ * forwardSpeed
        );

        // IMMEDIATELY set swimming pose to sync with server
        player.setForcedPose(Pose.SWIMMING);
        // The pose is forced locally before the server packet goes out, so the client holds it
        // from the launch tick.
        player.m_20124_(Pose.SWIMMING);
        player.m_6210_(); // Make hitbox match the pose

        // Send to server to sync pose
        sendDiveStateToServer(true);

        // Tell TACZ we are crawling
        if (isHoldingTaczGun(player)) {
            sendTaczCrawlState(true);
            taczKnowsWeAreCrawling = true;
        }

        // Jump into the dive
        player.m_6135_();

        // Apply the dive momentum
        Vec3 currentMotion = player.m_20184_();
        // Only the launch adds diveVelocity to the existing horizontal motion. Later ticks replace
        // that motion with diveVelocity.
        player.m_20334_(
            currentMotion.f_82479_ + diveVelocity.f_82479_,
            currentMotion.f_82480_, // Keep vertical velocity
            currentMotion.f_82481_ + diveVelocity.f_82481_
        );

        isDiving = true;
        isProne = true;
        diveTicks = 0;

        // Get cooldown from config
        diveCooldownTicks = DalreVikConfig.DIVE_COOLDOWN.get();
        // Cleared so that the first grounded tick of this dive sends the TACZ crawl message
        // exactly once.
        hasLandedFromDive = false;

        // Track if we're telling TACZ we're crawling
        taczKnowsWeAreCrawling = isHoldingTaczGun(player);
        wallCollisionTicks = 0; // reset wall collision counter
    }

    private void updateDive(LocalPlayer player) {
        // Counted from launch, so a slide ends on tick minSlideTicks + 1 at the earliest. The
        // default 15 gives 16.
        diveTicks++;

        // Keep player prone - freeze pose during dive
        if (player.m_20089_() != Pose.SWIMMING) {
            // Re-forced every tick in case the pose changed during the dive.
            player.setForcedPose(Pose.SWIMMING);
            player.m_20124_(Pose.SWIMMING);
            player.m_6210_();
        }

        // Get config values
        double friction = DalreVikConfig.SLIDE_FRICTION.get();
        // Friction scales diveVelocity on each grounded tick. With defaults, 0.9 becomes 0.792,
        // then about 0.697.
        int minSlideTicks = DalreVikConfig.MIN_SLIDE_DURATION.get();

        // Check if we're stuck against a wall
        if (player.f_19862_) {
            // Any tick without the collision resets this count, so 10 consecutive ticks are
            // needed. At 20 ticks per second that is half a second.
            wallCollisionTicks++;

            // Unforce pose when hitting wall if we're airborne
            if (!player.m_20096_()) {
                player.setForcedPose(null);
            }

            // With diveVelocity zeroed, the air and slide branches stop pushing the player for the
            // rest of this dive.
            diveVelocity = Vec3.f_82478_; // drop horizontal movement when hitting wall

            // If stuck for 10 ticks (0.5 seconds) and on ground, end dive early
            if (wallCollisionTicks >= 10 && player.m_20096_()) {
                LOGGER.debug("[DalreVik] Stuck against wall, ending dive to allow crawling");
                // isProne stays true, so from the next tick maintainProne runs instead of
                // updateDive. This early return also skips the stand-up check for this tick.
                isDiving = false;
                diveTicks = 0;
                wallCollisionTicks = 0;

                // Tell TACZ we're crawling if we have a gun
                if (isHoldingTaczGun(player) && !taczKnowsWeAreCrawling) {
                    sendTaczCrawlState(true);
                }

                return; // exit early so crawl code can take over
            }
        } else {
            // Reset counter when not colliding
            wallCollisionTicks = 0;
        }

        // Airborne momentum physics (preserve velocity while in air)
        if (!player.m_20096_()) {
            // In the air, diveVelocity is reapplied unchanged. Friction only applies on the
            // ground.
            if (diveVelocity.m_165924_() > 0.01) {
                Vec3 currentMotion = player.m_20184_();
                player.m_20334_(
                    diveVelocity.f_82479_,
                    currentMotion.f_82480_,
                    diveVelocity.f_82481_
                );
            }
        } else {
            // Landed - tell TACZ we're crawling
            if (!hasLandedFromDive) {
                // hasLandedFromDive limits the crawl message to once per dive instead of once per
                // grounded tick.
                hasLandedFromDive = true;
                if (isHoldingTaczGun(player)) {
                    LOGGER.debug("[DalreVik] Landed from dive, telling TACZ we're crawling");
                    sendTaczCrawlState(true);
                }
            }

            // Ground slide physics (preserve horizontal momentum while on ground)
            if (diveVelocity.m_165924_() > 0.01) {
                // Apply current slide velocity
                player.m_20334_(
                    diveVelocity.f_82479_,
                    player.m_20184_().f_82480_, // preserve terrain Y velocity
                    diveVelocity.f_82481_
                );

                // Gradually slow down
                diveVelocity = new Vec3(
                    diveVelocity.f_82479_ * friction,
                    0,
                    diveVelocity.f_82481_ * friction
                );
            }

            // End slide physics (but keep floor crawling)
            if (diveVelocity.m_165924_() < 0.1 && diveTicks > minSlideTicks) {
                // Both conditions must hold. A slow slide keeps going before minSlideTicks has
                // passed, and the check never runs while airborne.
                isDiving = false;
                diveTicks = 0;
                diveVelocity = Vec3.f_82478_;
                LOGGER.debug("[DalreVik] Slide ended, staying prone");
                // Note: isProne stays true here - crawl logic handles the rest
            }
        }

        // Allow standing up from ANY state if there's room
        if (shouldStandUp(player)) {
            standUp(player);
        }
    }

    private void maintainProne(LocalPlayer player) {
        // Maintain the prone pose during floor crawl
        if (player.m_20089_() != Pose.SWIMMING) {
            player.setForcedPose(Pose.SWIMMING);
            player.m_20124_(Pose.SWIMMING);
            player.m_6210_();
        }

        // Tell TACZ about crawl state based on ground contact
        if (player.m_20096_() && isHoldingTaczGun(player) && !taczKnowsWeAreCrawling) {
            // A failed send leaves taczKnowsWeAreCrawling false, so this retries on every grounded
            // tick until a send succeeds.
            sendTaczCrawlState(true);
        } else if (taczKnowsWeAreCrawling && !isHoldingTaczGun(player)) {
            // Tell TACZ we're not crawling anymore (no gun)
            sendTaczCrawlState(false);
        }

        if (shouldStandUp(player)) {
            standUp(player);
        }
    }

    /**
     * canStandUp is checked first, so no trigger stands the player up when it fails. Jump counts
     * only while autoStandOnJump is true.
     */
    private boolean shouldStandUp(LocalPlayer player) {
        boolean autoStand = DalreVikConfig.AUTO_STAND_ON_JUMP.get();

        // Can't stand up if there's a block overhead
        if (!canStandUp(player)) {
            return false;
        }

        return player.m_5833_() || // stand up when spectating
               player.m_20159_() || // stand up when riding
               player.m_20069_() || // stand up when entering water
               (autoStand && player.f_108618_.f_108572_); // only stand on jump if auto-stand is enabled
       }

    private void standUp(LocalPlayer player) {
        // TACZ is told "not crawling" whether or not a gun is held.
        LOGGER.info("[DalreVik] Standing up");

        // Send stand-up to server BEFORE clearing state
        sendDiveStateToServer(false);

        // Tell TACZ we're no longer crawling
        sendTaczCrawlState(false);

        // Clear all local state
        isDiving = false;
        // isProne is cleared only here. Clearing it lets canDive succeed again once the cooldown
        // has run out.
        isProne = false;
        diveTicks = 0;
        diveVelocity = Vec3.f_82478_;
        hasLandedFromDive = false;
        wallCollisionTicks = 0;
        player.setForcedPose(null);
    }

    private void sendDiveStateToServer(boolean isDiving) {
        try {
            // Exceptions are logged and not rethrown, so a failed send cannot escape the tick or
            // key handler.
            DalreVikNetwork.CHANNEL.sendToServer(new ServerboundDivePacket(isDiving));
            LOGGER.debug("[DalreVik] Sent dive state to server: {}", isDiving);
        } catch (Exception e) {
            LOGGER.error("[DalreVik] Failed to send dive state: {}", e.getMessage());
        }
    }

    // Tell TACZ gun mod when we are crawling
    private void sendTaczCrawlState(boolean isCrawling) {
        try {
            NetworkHandler.CHANNEL.sendToServer(new ClientMessagePlayerCrawl(isCrawling));
            // Set only after a send that did not throw. maintainProne relies on this to retry
            // failed sends.
            taczKnowsWeAreCrawling = isCrawling;
            LOGGER.debug("[DalreVik] Sent TACZ crawl state: {}", isCrawling);
        } catch (Exception e) {
            LOGGER.error("[DalreVik] Failed to send TACZ crawl state: {}", e.getMessage());
        }
    }
}
