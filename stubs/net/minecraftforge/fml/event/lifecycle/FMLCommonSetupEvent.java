// Plain stand-in for Forge's FMLCommonSetupEvent (net.minecraftforge.fml.event.lifecycle), written from the mod's calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
