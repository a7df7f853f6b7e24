// Plain stand-in for Forge's FMLClientSetupEvent (net.minecraftforge.fml.event.lifecycle), written from the mod's calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
