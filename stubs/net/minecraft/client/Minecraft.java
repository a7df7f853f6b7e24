// Plain stand-in for Minecraft's Minecraft (net.minecraft.client), written from the mod's calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;

/**
 * The integrated client of one player: its level mirrors the server player's level, its LocalPlayer the server
 * player. Host: tick() after each server tick, input methods for the keys, renderFrame() for one frame.
 */
public class Minecraft {
    /** Full block and sky light: the stand-in has no lighting engine. */
    public static final int FULL_BRIGHT = 15728880;
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    /** Host: a paused game does not tick its level. */
    public boolean paused;
    private final ServerPlayer serverPlayer;
    /**
     * The window is a fixed 854x480 at GUI scale 2, while Minecraft's window can be resized and
     * its GUI scale follows the options.
     */
    private final Window window = new Window(854, 480, 2);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer(itemRenderer);
    private final BlockEntityWithoutLevelRenderer blockEntityWithoutLevelRenderer =
            new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels);
    private final SoundManager soundManager = new SoundManager();
    private final Map<Level, Integer> soundsHeard = new IdentityHashMap<>();
    private float frameTime;

    /**
     * What one frame ended with: the camera angles (degrees) and FOV the events left, and the vertices drawn per pass
     * and render type: level (world axes, relative to the camera; the angles are reported, not applied), hands (first-
     * person view space), gui (GUI pixels); and the block states drawn.
     */
    public record Frame(float yaw, float pitch, float roll, float fovModifier, float fov,
                       Map<RenderType, List<MultiBufferSource.Vertex>> level, Map<RenderType, List<MultiBufferSource.Vertex>> hands,
                       Map<RenderType, List<MultiBufferSource.Vertex>> gui, List<BlockState> blocks) {
        /** Vertices of every render type of that name in a pass. */
        public static int count(Map<RenderType, List<MultiBufferSource.Vertex>> pass, String renderTypeName) {
            int n = 0;
            for (Map.Entry<RenderType, List<MultiBufferSource.Vertex>> e : pass.entrySet()) {
                n += e.getKey().name().equals(renderTypeName) ? e.getValue().size() : 0;
            }
            return n;
        }
    }

    public Minecraft(MinecraftServer server, ServerPlayer serverPlayer) {
        instance = this;
        this.serverPlayer = serverPlayer;
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
        ModLoader.get().postEvent(new EntityRenderersEvent.RegisterRenderers(providers));
        entityRenderDispatcher.createRenderers(providers,
                new EntityRendererProvider.Context(entityRenderDispatcher));
        f_91073_ = new ClientLevel((ServerLevel) serverPlayer.m_9236_());
        f_91074_ = new LocalPlayer(f_91073_, serverPlayer.getPlayerName());
        f_91074_.setUUID(serverPlayer.m_20148_());
        f_91073_.m_7967_(f_91074_);
        receive();
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** Host: one client tick: the client's entities tick (the local player among them), then what the server sent arrives. */
    public void tick() {
        if (!paused) {
            f_91073_.tick();
        }
        receive();
    }

    /**
     * The server player's level, entity id, inventory and offhand, game mode, main arm and end of
     * item use are copied straight across and its sounds replayed, where Minecraft gets all of
     * these as packets.
     */
    private void receive() {
        ServerLevel level = (ServerLevel) serverPlayer.m_9236_();
        if (f_91073_.server() != level) {
            f_91073_.removeEntity(f_91074_);
            f_91073_ = new ClientLevel(level);
            f_91074_.setLevel(f_91073_);
            f_91073_.m_7967_(f_91074_);
        }
        f_91074_.m_142049_(serverPlayer.m_19879_());
        f_91073_.receive(serverPlayer, f_91074_);
        Inventory from = serverPlayer.m_150109_(), to = f_91074_.m_150109_();
        for (int slot = 0; slot < from.items.size(); slot++) {
            if (!same(from.getItem(slot), to.getItem(slot))) {
                to.setItem(slot, from.getItem(slot).copy());
            }
        }
        if (!same(from.offhand, to.offhand)) {
            to.offhand = from.offhand.copy();
        }
        f_91074_.setCreative(serverPlayer.m_7500_());
        f_91074_.setMainArm(serverPlayer.m_5737_());
        if (f_91074_.m_6117_() && !serverPlayer.m_6117_()) {
            f_91074_.m_5810_();
        }
        hear(level, true);
        hear(f_91073_, false);
    }

    private static boolean same(ItemStack a, ItemStack b) {
        return ItemStack.m_150942_(a, b) && a.getCount() == b.getCount();
    }

    /** Sounds the server sent in hearing range (16 blocks, more when louder) and those the local player played here. */
    private void hear(Level level, boolean fromServer) {
        List<Level.PlayedSound> sounds = level.playedSounds;
        for (int i = soundsHeard.getOrDefault(level, 0); i < sounds.size(); i++) {
            Level.PlayedSound s = sounds.get(i);
            double range = 16.0D * Math.max(1.0F, s.volume());
            boolean heard = fromServer ? s.player() != serverPlayer
                    && serverPlayer.m_20182_().m_82557_(new Vec3(s.x(), s.y(), s.z())) <= range * range
                    : s.player() == f_91074_;
            if (heard) {
                soundManager.play(s.sound().getLocation());
            }
        }
        soundsHeard.put(level, sounds.size());
    }

    // --- input: the client handles the key (after taking what the server sent), and the server gets it too ---

    public void pressUse(InteractionHand hand) {
        receive();
        f_91074_.pressUse(hand);
        serverPlayer.pressUse(hand);
    }

    public void releaseUse() {
        receive();
        f_91074_.releaseUse();
        serverPlayer.releaseUse();
    }

    public void pressDrop() {
        receive();
        f_91074_.pressDrop();
        serverPlayer.pressDrop();
    }

    public void setSneaking(boolean sneaking) {
        f_91074_.setSneaking(sneaking);
        serverPlayer.setSneaking(sneaking);
    }

    // --- one frame ---

    /** Host: one frame in Minecraft's order; its results are returned. */
    public Frame renderFrame(float partialTick) {
        frameTime = partialTick;
        blockRenderer.rendered.clear();
        Camera camera = entityRenderDispatcher.f_114358_;
        camera.setup(f_91074_, partialTick);
        ViewportEvent.ComputeCameraAngles angles =
                new ViewportEvent.ComputeCameraAngles(partialTick, camera.getYRot(), camera.getXRot(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        ComputeFovModifierEvent fov = new ComputeFovModifierEvent(1.0F); // walking, no speed effects
        MinecraftForge.EVENT_BUS.post(fov);

        MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
        PoseStack pose = new PoseStack();
        Vec3 cam = camera.m_90583_();
        for (Entity e : f_91073_.allEntities()) {
            // The local player is always skipped, which Minecraft does only while the camera is in
            // first person.
            if (e == f_91074_) {
                continue;
            }
            double x = Mth.m_14139_(partialTick, e.xo, e.m_20185_()) - cam.f_82479_;
            double y = Mth.m_14139_(partialTick, e.yo, e.m_20186_()) - cam.f_82480_;
            double z = Mth.m_14139_(partialTick, e.zo, e.m_20189_()) - cam.f_82481_;
            entityRenderDispatcher.render(e, x, y, z, Mth.m_14179_(partialTick, e.f_19859_, e.m_146908_()),
                    partialTick, pose, buffers, FULL_BRIGHT);
        }
        buffers.endBatch();
        // Only the AFTER_PARTICLES stage is posted; Forge also posts this event at its other level
        // render stages.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, partialTick, camera));
        buffers.endBatch();
        Map<RenderType, List<MultiBufferSource.Vertex>> level = buffers.takeDrawn();

        itemInHandRenderer.renderHandsWithItems(partialTick, new PoseStack(), buffers, f_91074_, FULL_BRIGHT);
        buffers.endBatch();
        Map<RenderType, List<MultiBufferSource.Vertex>> hands = buffers.takeDrawn();

        GuiGraphics gui = new GuiGraphics(buffers);
        // Each overlay gets only a Post event, with no Pre event that could cancel it as Forge
        // has.
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (overlay == VanillaGuiOverlay.HOTBAR) {
                renderHotbar(gui);
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(gui, partialTick, overlay.type()));
        }
        gui.m_280262_();
        // FOV is a fixed 70 degrees times the modifier, where Minecraft starts from the player's
        // FOV option.
        return new Frame(angles.getYaw(), angles.getPitch(), angles.getRoll(), fov.getNewFovModifier(),
                70.0F * fov.getNewFovModifier(), level, hands, buffers.takeDrawn(), new ArrayList<>(blockRenderer.rendered));
    }

    /** The hotbar's items as 16-pixel icons in their slots along the bottom of the screen. */
    private void renderHotbar(GuiGraphics gui) {
        // Only the item icons are drawn: no hotbar texture, selection box or stack counts, which
        // Minecraft's hotbar also shows.
        PoseStack pose = gui.m_280168_();
        for (int slot = 0; slot < 9; slot++) {
            pose.m_85836_();
            pose.m_252880_(window.m_85445_() / 2.0F - 80 + slot * 20, window.m_85446_() - 11, 150.0F);
            pose.m_85841_(16.0F, -16.0F, 16.0F);
            itemRenderer.renderStatic(f_91074_.m_150109_().getItem(slot), ItemDisplayContext.GUI, FULL_BRIGHT,
                    OverlayTexture.f_118083_, pose, gui.m_280091_());
            pose.m_85849_();
        }
    }

    public boolean m_91104_() {
        return paused;
    }

    public float m_91296_() {
        return frameTime;
    }

    public Window m_91268_() {
        return window;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public BlockEntityWithoutLevelRenderer getBlockEntityWithoutLevelRenderer() {
        return blockEntityWithoutLevelRenderer;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
