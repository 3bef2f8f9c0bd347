package org.velrovan.applied_forbidden;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * Data model for a complete ritual structure definition.
 *
 * <p> Each structure has:
 * <ul>
 *   <li><b>name</b> — identifier for the structure</li>
 *   <li><b>offsetStart/offsetEnd</b> — opposite corners of the structure's bounding box</li>
 *   <li><b>palette</b> — list of block resource IDs; index 0 = air</li>
 *   <li><b>blocks</b> — flat array of palette indices; (x,y,z)→(x-minX) + (z-minZ)*W + (y-minY)*W*D</li>
 *   <li><b>trigger</b> — block resource IDs that trigger this structure when right-clicked</li>
 *   <li><b>anchor</b> — optional definition-space position matching the clicked block</li>
 * </ul>
 */
public record StructureBlueprint(
        String name,
        int[] offsetStart,
        int[] offsetEnd,
        List<String> palette,
        int[] blocks,
        List<String> trigger,
        @Nullable int[] anchor
) {

    /** Minimum coordinates (bounding box corner). */
    public int getMinX() { return Math.min(offsetStart[0], offsetEnd[0]); }
    public int getMinY() { return Math.min(offsetStart[1], offsetEnd[1]); }
    public int getMinZ() { return Math.min(offsetStart[2], offsetEnd[2]); }

    /** Maximum coordinates (bounding box corner). */
    public int getMaxX() { return Math.max(offsetStart[0], offsetEnd[0]); }
    public int getMaxY() { return Math.max(offsetStart[1], offsetEnd[1]); }
    public int getMaxZ() { return Math.max(offsetStart[2], offsetEnd[2]); }

    /** Dimensions. */
    public int getWidthX() { return getMaxX() - getMinX() + 1; }
    /**
     * Sizes include both corners, so offsets 0 and 4 give a width of 5.
     */
    public int getHeightY() { return getMaxY() - getMinY() + 1; }
    public int getDepthZ() { return getMaxZ() - getMinZ() + 1; }

    /** Get the flat index for a given (x, y, z) relative to the structure minimum corner. */
    public int getBlockIndex(int x, int y, int z) {
        int lx = x - getMinX();
        int ly = y - getMinY();
        int lz = z - getMinZ();
        // Example: a box from (-1,0,-1) to (1,2,1) is 3x3x3; (1,2,0) gives lx=2, lz=1, ly=2, so 2
        // + 1*3 + 2*9 = 23. blocks must hold W*H*D entries.
        return lx + lz * getWidthX() + ly * getWidthX() * getDepthZ();
    }

    /** Get the palette index at a given (x, y, z). */
    public int getBlockAt(int x, int y, int z) {
        // Coordinates outside the box give an index outside blocks and throw.
        return blocks[getBlockIndex(x, y, z)];
    }

    /** Non-air blocks in the structure as a list of (relative position, block ID) pairs. */
    public Iterable<PlacedBlock> getNonAirBlocks() {
        List<PlacedBlock> result = new ArrayList<>();
        // Loops run y, then z, then x, the same order as the flat layout, so blocks is read front
        // to back.
        for (int y = getMinY(); y <= getMaxY(); y++) {
            for (int z = getMinZ(); z <= getMaxZ(); z++) {
                for (int x = getMinX(); x <= getMaxX(); x++) {
                    int paletteIndex = getBlockAt(x, y, z);
                    // Index 0 (air) and any negative value are skipped.
                    if (paletteIndex > 0) {
                        String blockId = palette.get(paletteIndex);
                        // Positions stay in definition space rather than relative to the min
                        // corner; worldPos adds them to the anchor.
                        result.add(new PlacedBlock(x, y, z, blockId));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compute the world anchor (world position that corresponds to the
     * structure's definition-space (0,0,0)) given the actual world position
     * where the ritual block was right-clicked.
     *
     * <p>With an anchor set, the clicked position corresponds to the anchor's
     * definition-space position. Without an anchor, falls back to the
     * center of the bounding box.
     *
     * @param clickedPos the world position of the block that was right-clicked
     * @return the world position of the structure's (0,0,0) anchor
     */
    public BlockPos centerAnchor(BlockPos clickedPos) {
        int ax, ay, az;
        // When present, anchor needs at least three entries.
        if (anchor != null) {
            ax = anchor[0];
            ay = anchor[1];
            az = anchor[2];
        } else {
            // Fallback: center of bounding box
            ax = (getMinX() + getMaxX()) / 2;
            ay = (getMinY() + getMaxY()) / 2;
            az = (getMinZ() + getMaxZ()) / 2;
        }
        return clickedPos.offset(-ax, -ay, -az);
    }

    @Nullable
    public int[] anchor() {
        // Returns the stored array itself, not a copy.
        return anchor;
    }

    /** Record representing a single block placed in the structure. */
    public record PlacedBlock(int offsetX, int offsetY, int offsetZ, String blockId) {
        /** Compute the world position for this block given the structure's anchor position. */
        public BlockPos worldPos(BlockPos anchor) {
            return anchor.offset(offsetX, offsetY, offsetZ);
        }
    }
}
