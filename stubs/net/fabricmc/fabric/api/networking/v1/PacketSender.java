// Stand-in for Fabric API's PacketSender: FastLogin only receives one, and sends no packets.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
