// Stand-in for the game's Screen: the base of every screen the game shows.
package net.minecraft.client.gui.screens;

public class Screen {
}
