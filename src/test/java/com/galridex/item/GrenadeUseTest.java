/*
 * Drives a ServerPlayer in a GrenadeWorld through press, hold, release, drop, slot switch and
 * death while holding the spatial grenade. Each test checks the arming messages and sounds, the
 * thrown grenade's fuse and speed, stack counts and cooldown. The player starts with 4 grenades,
 * as the count of 3 after a throw and 4 in creative show. How long use is held decides the result:
 * the pin sound plays at tick 8, the button at 16, arming at 20, and a 110-tick hold detonates in
 * hand.
 */
package com.galridex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.galridex.GrenadeWorld;
import com.galridex.TestGame;
import com.galridex.entity.GalriDexEntity;
import com.galridex.entity.SpatialRiftEntity;
import com.galridex.registry.ModItems;
import com.galridex.registry.ModSounds;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The grenade in hand, driven through the player's keys. */
class GrenadeUseTest {
    private GrenadeWorld world;
    private ServerPlayer player;
    private Item grenade;

    @BeforeAll
    static void load() {
        TestGame.load(false);
    }

    @BeforeEach
    void setUp() {
        world = new GrenadeWorld();
        player = world.player("thrower", 0.5D, 0.5D, 0.0F, 0.0F);
        grenade = ModItems.SPATIAL_GRENADE.get();
    }

    /**
     * Counts grenades across the whole inventory, so each non-creative throw or drop lowers it by
     * one.
     */
    private int grenadesLeft() {
        return player.m_150109_().count(grenade);
    }

    /** Holds use for the given ticks, then releases. */
    private GalriDexEntity throwAfter(int ticks) {
        player.pressUse(InteractionHand.MAIN_HAND);
        world.tick(ticks);
        player.releaseUse();
        // Null when no grenade entity exists, as the in-hand detonation test expects.
        return world.grenade();
    }

    @Test
    void holdingUseArms() {
        player.pressUse(InteractionHand.MAIN_HAND);
        world.tick(3);
        assertEquals("Pulling the safety pin...", GrenadeWorld.lastMessage(player));
        // The first arming message goes to the action bar, not to chat.
        assertTrue(player.clientMessages.get(0).actionBar());
        world.tick(4);
        assertEquals(0, world.played(ModSounds.PIN_PULL.get()));
        world.tick(1);
        // The pin sound plays on tick 8 exactly: none after 7 ticks, one after 8.
        assertEquals(1, world.played(ModSounds.PIN_PULL.get()));
        world.tick(8);
        // After 16 ticks the button sound and message appear; after 20 the ARMED message does.
        assertEquals(1, world.played(ModSounds.BUTTON_PRESS.get()));
        assertEquals("Pressing the activation button!", GrenadeWorld.lastMessage(player));
        world.tick(4);
        assertEquals("ARMED - throw it! Detonates in hand in 4.5s", GrenadeWorld.lastMessage(player));
        int messages = player.clientMessages.size();
        world.tick(10);
        // Once armed, one message is sent per tick, so ten ticks add ten messages, and by tick 30
        // the charge sound has played twice.
        assertEquals(messages + 10, player.clientMessages.size());
        assertEquals(2, world.played(ModSounds.RIFT_CHARGE.get()));
    }

    @Test
    void cookingTooLongDetonatesInHand() {
        player.pressUse(InteractionHand.MAIN_HAND);
        world.tick(109);
        assertTrue(world.all(SpatialRiftEntity.class).isEmpty());
        // Armed at tick 20 with 4.5 s left, which is 90 ticks at 20 ticks per second, the rift
        // appears on tick 110 and not 109.
        world.tick(1);
        SpatialRiftEntity rift = world.all(SpatialRiftEntity.class).get(0);
        // The rift opens where the player holds it; a grenade is used up, use stops, the item goes
        // on cooldown and no thrown grenade is left.
        assertEquals(64.5D, rift.m_20186_(), 1.0E-6);
        assertEquals(player.m_20185_(), rift.m_20185_(), 1.0E-6);
        assertEquals(3, grenadesLeft());
        assertFalse(player.m_6117_());
        // 25 ticks set during the tick, whose cooldown tick already ran
        assertEquals(24, player.m_36335_().remaining(grenade));
        assertNull(world.grenade());
    }

    @Test
    void releasingThrows() {
        GalriDexEntity thrown = throwAfter(39);
        // A 39-tick hold gives fuse and max fuse 35, a speed of about 1.52 mostly along the
        // facing, and 12 ticks of cooldown.
        assertEquals(35, thrown.getFuse());
        assertEquals(35, thrown.getMaxFuse());
        assertEquals(1.52D, thrown.m_20184_().m_82553_(), 0.05D);
        assertTrue(thrown.m_20184_().f_82481_ > 1.4D);
        assertEquals(3, grenadesLeft());
        assertEquals(12, player.m_36335_().remaining(grenade));
        assertEquals(1, player.getStat(Stats.f_12982_.m_12902_(grenade)));
        assertEquals(1, world.played(ModSounds.GRENADE_THROW.get()));
        assertEquals(1, world.played(ModSounds.PIN_PULL.get()));

        // Waiting out the 12-tick cooldown first; sneaking then scales the same hold's speed by
        // 0.48.
        world.tick(12);
        player.setSneaking(true);
        GalriDexEntity lobbed = throwAfter(39);
        assertEquals(1.52D * 0.48D, lobbed.m_20184_().m_82553_(), 0.05D);
    }

    @Test
    void releasingBeforeArmingStillThrowsWithPinAndButtonSounds() {
        // Released at tick 5, before the tick-8 pin and tick-16 button, yet both sounds still play
        // once, with a longer fuse of 45 and a slower speed of 1.088.
        GalriDexEntity thrown = throwAfter(5);
        assertEquals(45, thrown.getFuse());
        assertEquals(1.088D, thrown.m_20184_().m_82553_(), 0.05D);
        assertEquals(1, world.played(ModSounds.PIN_PULL.get()));
        assertEquals(1, world.played(ModSounds.BUTTON_PRESS.get()));
    }

    @Test
    void releasedFuseNeverGoesUnder12() {
        // 89 ticks is just short of the 110-tick in-hand detonation; the fuse comes out at the
        // floor of 12.
        assertEquals(12, throwAfter(89).getFuse());
    }

    @Test
    void creativeKeepsTheGrenade() {
        player.setCreative(true);
        assertTrue(throwAfter(25) != null);
        assertEquals(4, grenadesLeft());
    }

    @Test
    void onCooldownTheGrenadeCannotBeUsed() {
        // The throw starts the 12-tick cooldown, during which pressing use does not start using;
        // after 12 ticks it does.
        throwAfter(25);
        player.pressUse(InteractionHand.MAIN_HAND);
        assertFalse(player.m_6117_());
        world.tick(12);
        player.pressUse(InteractionHand.MAIN_HAND);
        assertTrue(player.m_6117_());
    }

    @Test
    void dropKeyTossesAnArmedGrenadeAndDropsAnUnarmedOne() {
        player.pressUse(InteractionHand.MAIN_HAND);
        world.tick(25);
        // Armed after 25 ticks, the drop key tosses a live grenade with fuse 42 at about 0.35
        // speed and leaves no item entity.
        player.pressDrop();
        assertEquals(42, world.grenade().getFuse());
        assertEquals(0.35D, world.grenade().m_20184_().m_82553_(), 0.02D);
        assertTrue(world.all(ItemEntity.class).isEmpty());
        assertEquals(3, grenadesLeft());
        assertFalse(player.m_6117_());

        world.tick(12);
        player.pressUse(InteractionHand.MAIN_HAND);
        // Unarmed after only 5 ticks, the drop key drops a plain stack of one instead, so the
        // earlier tossed grenade stays the only grenade entity.
        world.tick(5);
        player.pressDrop();
        assertEquals(1, world.all(GalriDexEntity.class).size());
        ItemStack dropped = world.all(ItemEntity.class).get(0).getItem();
        assertEquals(1, dropped.getCount());
        assertEquals(grenade, dropped.m_41720_());
        assertEquals(2, grenadesLeft());
    }

    @Test
    void switchingItemsDropsTheArmedGrenadeAtTheFeet() {
        player.pressUse(InteractionHand.MAIN_HAND);
        world.tick(25);
        // Switching slots while armed drops a live grenade at the feet with fuse 42, about 0.22
        // speed and a bounce sound; releasing afterwards adds no second grenade.
        player.selectSlot(1);
        GalriDexEntity dropped = world.grenade();
        assertEquals(42, dropped.getFuse());
        assertEquals(0.22D, dropped.m_20184_().m_82553_(), 0.02D);
        assertEquals(1, world.played(ModSounds.GRENADE_BOUNCE.get()));
        assertEquals(3, grenadesLeft());
        player.releaseUse();
        assertEquals(1, world.all(GalriDexEntity.class).size());
    }

    @Test
    void dyingWhileArmedDropsTheGrenadeThroughLivingDeathEvent() {
        player.pressUse(InteractionHand.MAIN_HAND);
        world.tick(25);
        // Lethal damage while armed ends use and still leaves one armed grenade with fuse 42, with
        // the stack lowered to 3.
        assertTrue(player.m_6469_(player.m_269291_().generic(), 100.0F));
        assertTrue(player.m_21224_());
        assertFalse(player.m_6117_());
        assertEquals(42, world.grenade().getFuse());
        assertEquals(3, grenadesLeft());
    }

    @Test
    void tooltipLinesAreText() {
        List<Component> lines = new ArrayList<>();
        // The lines are compared as resolved text, so a line left as a raw key fails.
        grenade.m_7373_(new ItemStack(grenade), world.level, lines, TooltipFlag.NORMAL);
        assertEquals(List.of("Tears open a rift in space",
                "Hold use to pull the pin and press the button, release to throw",
                "The rift swallows nearby blocks and mobs, then erupts with those of another dimension",
                "Players caught in the rift are teleported to a safe spot in another dimension",
                "Sneak to lob it underhand; held armed too long, it detonates in hand"),
                lines.stream().map(Component::getString).toList());
    }
}
