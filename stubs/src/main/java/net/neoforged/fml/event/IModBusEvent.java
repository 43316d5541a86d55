// Plain stand-in for NeoForge 21.1's IModBusEvent: marks events posted on the mod bus; not FML's code.
package net.neoforged.fml.event;
public interface IModBusEvent {}
