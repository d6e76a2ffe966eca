package dev.velnotor.modkeys.hud;

/**
 * Places the HUD block: on a left or top corner the offset is the distance from that edge, on a
 * right or bottom corner the distance from the far edge.
 */
public final class HudLayout {
    private HudLayout() {
    }

    public static int anchorX(HudPosition position, int screenW, int blockW, int xOffset) {
        boolean right = position == HudPosition.TOP_RIGHT || position == HudPosition.BOTTOM_RIGHT;
        // Example: with screen 854, block 100 and offset 8, x is 746 at a right corner and 8 at a
        // left one.
        return right ? screenW - blockW - xOffset : xOffset;
    }

    public static int anchorY(HudPosition position, int screenH, int blockH, int yOffset) {
        boolean bottom = position == HudPosition.BOTTOM_LEFT || position == HudPosition.BOTTOM_RIGHT;
        // Example: with screen 480, block 30 and offset 8, y is 442 at a bottom corner.
        return bottom ? screenH - blockH - yOffset : yOffset;
    }
}
