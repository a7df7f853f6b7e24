// Plain stand-in for Minecraft's Player (net.minecraft.world.entity.player.Player), written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    public record ClientMessage(Component message, boolean actionBar) {
    }

    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    public final List<ClientMessage> clientMessages = new ArrayList<>();
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    private boolean creative;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public String getPlayerName() { return this.name; }

    @Override
    public float getEyeHeight() { return this.m_6144_() ? 1.27F : 1.62F; }

    public Inventory m_150109_() { return this.inventory; }

    public Abilities m_150110_() { return this.abilities; }

    public ItemCooldowns m_36335_() { return this.cooldowns; }

    public void m_36246_(Stat<?> stat) { this.stats.merge(stat, 1, Integer::sum); }

    public int getStat(Stat<?> stat) { return this.stats.getOrDefault(stat, 0); }

    /** displayClientMessage: kept in clientMessages (action bar or chat) */
    public void m_5661_(Component message, boolean actionBar) { this.clientMessages.add(new ClientMessage(message, actionBar)); }

    public boolean m_7578_() { return false; }

    public boolean m_7500_() { return this.creative; }

    /** Creative mode: instabuild, invulnerable. */
    public void setCreative(boolean creative) {
        this.creative = creative;
        this.abilities.f_35937_ = creative;
        // Minecraft's creative game type also lets the player fly; this stub sets only instabuild
        // and invulnerable.
        this.abilities.invulnerable = creative;
    }

    /**
     * Refuses all damage while invulnerable, whereas Minecraft still lets sources tagged as
     * bypassing invulnerability, such as the void, through.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) { return !this.abilities.invulnerable && super.m_6469_(source, amount); }

    @Override
    public HumanoidArm m_5737_() { return this.mainArm; }

    public void setMainArm(HumanoidArm arm) { this.mainArm = arm; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? this.inventory.getSelected() : this.inventory.offhand;
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            this.inventory.setItem(this.inventory.selected, stack);
        } else {
            this.inventory.offhand = stack;
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.cooldowns.tick();
    }

    // --- host input: the keys as Minecraft handles them ---

    /** The use key: unless on cooldown, the stack's use (the grenade starts being used). */
    public void pressUse(InteractionHand hand) {
        ItemStack stack = this.m_21120_(hand);
        if (this.m_6117_() || stack.isEmpty() || this.cooldowns.isOnCooldown(stack.m_41720_())) {
            return;
        }
        int count = stack.getCount();
        ItemStack after = stack.use(this.m_9236_(), this, hand).getObject();
        if (this.abilities.f_35937_ && after == stack) {
            after.setCount(count);
        }
        if (after != stack) {
            this.setItemInHand(hand, after);
        }
    }

    /** The use key let go. */
    public void releaseUse() {
        if (this.m_6117_()) {
            this.releaseUsingItem();
        }
    }

    /** The drop key: onDroppedByPlayer decides; when it agrees one item drops as an item entity. */
    public void pressDrop() {
        ItemStack stack = this.inventory.getSelected();
        if (stack.isEmpty() || !stack.m_41720_().onDroppedByPlayer(stack, this)) {
            return;
        }
        ItemStack one = stack.split(1);
        if (!this.m_9236_().f_46443_) {
            ItemEntity item = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20188_() - 0.3D, this.m_20189_(), one);
            Vec3 look = this.m_20154_();
            // No random jitter, pickup delay or thrower is set here, unlike Minecraft's player
            // drop, which adds all three.
            item.m_20334_(look.f_82479_ * 0.3D, look.f_82480_ * 0.3D + 0.1D, look.f_82481_ * 0.3D);
            this.m_9236_().m_7967_(item);
        }
    }

    /** Switching the held slot stops any use. */
    public void selectSlot(int slot) {
        if (slot != this.inventory.selected && this.m_6117_()) {
            this.m_5810_();
        }
        this.inventory.selected = slot;
    }

    public void setSneaking(boolean sneaking) { this.setShiftKeyDown(sneaking); }
}
