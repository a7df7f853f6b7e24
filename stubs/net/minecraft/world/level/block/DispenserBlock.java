// Plain stand-in for Minecraft's DispenserBlock (net.minecraft.world.level.block.DispenserBlock), written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

public class DispenserBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing", List.of(Direction.values()));
    private static final Map<Item, DispenseItemBehavior> DISPENSER_REGISTRY = new HashMap<>();

    public DispenserBlock() {
        super(3.5F, 1.0D, Block.ENTITY);
    }

    @Override
    protected List<Property<?>> stateProperties() {
        return List.of(FACING);
    }

    /** registerBehavior */
    public static void m_52672_(Item item, DispenseItemBehavior behavior) {
        DISPENSER_REGISTRY.put(item, behavior);
    }

    public static Map<Item, DispenseItemBehavior> behaviors() {
        return Collections.unmodifiableMap(DISPENSER_REGISTRY);
    }

    /** Just outside the dispenser's face (0.7 from its centre along the facing). */
    public static Position getDispensePosition(BlockSource source) {
        BlockPos pos = source.m_7961_();
        Direction facing = source.getBlockState().m_61143_(FACING);
        return new Vec3(pos.m_123341_() + 0.5D + 0.7D * facing.m_122429_(), pos.m_123342_() + 0.5D + 0.7D * facing.m_122430_(),
                pos.m_123343_() + 0.5D + 0.7D * facing.m_122431_());
    }

    /** Host: the dispenser at pos fires its slot's stack with the behaviour registered for its item; gives back the slot. */
    public static ItemStack dispenseFrom(ServerLevel level, BlockPos pos, ItemStack slot) {
        // With no behaviour registered for the item, the stack comes back unchanged, whereas
        // Minecraft falls back to its default behaviour of dropping the item as an entity.
        DispenseItemBehavior behavior = DISPENSER_REGISTRY.get(slot.m_41720_());
        if (slot.isEmpty() || behavior == null || !(level.m_8055_(pos).m_60734_() instanceof DispenserBlock)) {
            return slot;
        }
        return behavior.dispense(new BlockSource(level, pos), slot);
    }
}
