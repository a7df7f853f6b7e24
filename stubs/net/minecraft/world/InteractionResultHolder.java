// Plain stand-in for Minecraft's InteractionResultHolder (net.minecraft.world.InteractionResultHolder), written from the mod's calls.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    /**
     * Nothing here reads this back; Minecraft's class returns it from getResult().
     */
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    /** consume */
    public static <T> InteractionResultHolder<T> m_19096_(T object) {
        return new InteractionResultHolder<>(InteractionResult.CONSUME, object);
    }

    public static <T> InteractionResultHolder<T> pass(T object) {
        return new InteractionResultHolder<>(InteractionResult.PASS, object);
    }

    public T getObject() { return this.object; }
}
