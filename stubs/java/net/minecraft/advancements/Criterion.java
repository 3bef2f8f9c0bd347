// Stand-in for Minecraft's Criterion: "has this item" unlock conditions.
package net.minecraft.advancements;

import net.minecraft.world.item.Item;

public record Criterion(Item item) {}
