/*
 * Draws the saved favourites as a block of right-aligned key labels beside their action names,
 * with an optional smaller hint line under them. Each frame it reads the live config from the
 * ConfigManager, asks the scanner for the favourite entries, measures the block in unscaled text
 * units, scales that size, and lets HudLayout place it at the saved corner before every row goes
 * through drawText. Nothing is drawn when the HUD is off or the favourites list is empty.
 */
package dev.velnotor.modkeys.hud;

import dev.velnotor.modkeys.config.ConfigManager;
import dev.velnotor.modkeys.config.ModKeysConfig;
import dev.velnotor.modkeys.i18n.Lang;
import dev.velnotor.modkeys.key.KeyBindingScanner;
import dev.velnotor.modkeys.key.ModKeyEntry;
import dev.velnotor.modkeys.screen.ui.Theme;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * The in-game HUD: the saved favourites, laid out as the HUD editor previews them and anchored to
 * the saved corner.
 */
public final class HudRenderer implements HudRenderCallback {
    /**
     * Space between the key column and the action column, in unscaled text units.
     */
    private static final int KEY_ACTION_GAP = 8;
    /**
     * The hint is drawn at this fraction of the text size, so its width and height are multiplied
     * by it when the block is measured.
     */
    private static final float SETTINGS_HINT_SCALE = 0.72f;
    private static final int SETTINGS_HINT_GAP = 4;
    /**
     * White at alpha 0x99, so the hint is fainter than the rows.
     */
    private static final int SETTINGS_HINT_COLOR = 0x99FFFFFF;

    private final ConfigManager configManager;
    private final KeyBindingScanner scanner;

    public HudRenderer(ConfigManager configManager, KeyBindingScanner scanner) {
        this.configManager = configManager;
        this.scanner = scanner;
    }

    /** The mod's own colour when colourful keys are on, else the configured key colour. */
    public static int keyColorFor(ModKeyEntry entry, ModKeysConfig config) {
        // An unparseable keyColor falls back to 0xB64CFF, which parseColor makes opaque as
        // 0xFFB64CFF.
        return config.colorfulKeys ? Theme.modColor(entry.modId()) : ModKeysConfig.parseColor(config.keyColor, 0xB64CFF);
    }

    @Override
    public void onHudRender(class_332 context, float tickDelta) {
        // Fetched on every frame, so after a Save replaces the live config the next frame already
        // uses it.
        ModKeysConfig config = configManager.getConfig();
        if (!config.hudEnabled) {
            return;
        }
        List<ModKeyEntry> favorites = scanner.favorites(config);
        if (favorites.isEmpty()) {
            return;
        }
        class_327 tr = class_310.method_1551().field_1772;
        class_2561 hint = Lang.t("hud.modkeys.settings_hint");

        // Sizes in unscaled text units, as in the editor's measure().
        int keyColW = 0;
        int actionW = 0;
        for (ModKeyEntry entry : favorites) {
            keyColW = Math.max(keyColW, tr.method_30880(entry.keyLabel().method_30937()));
            actionW = Math.max(actionW, tr.method_30880(entry.actionName().method_30937()));
        }
        // Spacing sits only between rows: with three favourites, tr.field_2000 of 9 and spacing 2,
        // lineH is 11 and favoritesH is 3 × 11 − 2 = 31.
        int lineH = tr.field_2000 + config.lineSpacing;
        int favoritesH = favorites.size() * lineH - config.lineSpacing;
        int contentW = keyColW + KEY_ACTION_GAP + actionW;
        int contentH = favoritesH;
        if (config.showSettingsHint) {
            // The hint can be wider than the rows; a hint 100 units wide counts as 72 here.
            contentW = Math.max(contentW, Math.round(tr.method_30880(hint.method_30937()) * SETTINGS_HINT_SCALE));
            contentH += SETTINGS_HINT_GAP + Math.round(tr.field_2000 * SETTINGS_HINT_SCALE);
        }
        float scale = (float) config.scale;
        // Rounded after scaling, so contentW 101 at scale 1.5 gives blockW 152.
        int blockW = Math.round(contentW * scale);
        int blockH = Math.round(contentH * scale);
        // The scaled size is needed because a right or bottom corner measures from the far edge:
        // on a screen 854 wide, blockW 100 and xOffset 8 give x = 746.
        int x = HudLayout.anchorX(config.hudPosition, context.method_51421(), blockW, config.xOffset);
        int y = HudLayout.anchorY(config.hudPosition, context.method_51443(), blockH, config.yOffset);

        if (config.hudBackground) {
            // The padding grows with the scale, 4 at 1.0 and 6 at 1.5; the fill has no colour
            // bits, so it is black with hudBackgroundAlpha as alpha, 96 giving 0x60000000.
            int pad = Math.round(4.0f * scale);
            context.method_25294(x - pad, y - pad, x + blockW + pad, y + blockH + pad, config.hudBackgroundAlpha << 24);
        }
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // After this translate to x,y and the scale, rows are laid out from 0,0 in the same
        // unscaled units used for measuring, so they fill blockW by blockH; the closing call after
        // the hint undoes both.
        matrices.method_46416(x, y, 0);
        matrices.method_22905(scale, scale, 1f);
        int textColor = ModKeysConfig.parseColor(config.textColor, 0xFFFFFF);
        int rowY = 0;
        for (ModKeyEntry entry : favorites) {
            // Right-aligns each key label: with keyColW 30, a label 12 wide starts at 18, so every
            // label ends at the column edge.
            int keyX = keyColW - tr.method_30880(entry.keyLabel().method_30937());
            drawText(context, tr, config, entry.keyLabel(), keyX, rowY, keyColorFor(entry, config));
            drawText(context, tr, config, entry.actionName(), keyColW + KEY_ACTION_GAP, rowY, textColor);
            rowY += lineH;
        }
        if (config.showSettingsHint) {
            matrices.method_22903();
            // The hint starts SETTINGS_HINT_GAP below the last row; its extra scale lives in a
            // nested scope so the rows' transform is back in place before the outer one closes.
            matrices.method_46416(0, favoritesH + SETTINGS_HINT_GAP, 0);
            matrices.method_22905(SETTINGS_HINT_SCALE, SETTINGS_HINT_SCALE, 1f);
            drawText(context, tr, config, hint, 0, 0, SETTINGS_HINT_COLOR);
            matrices.method_22909();
        }
        matrices.method_22909();
    }

    /** With the outline on, four dark copies one unit off each side go under the text. */
    private static void drawText(class_332 context, class_327 tr, ModKeysConfig config, class_2561 text, int x, int y, int color) {
        // The outline copies go first so the coloured text lands on top of them; 0xD8000000 is a
        // mostly opaque black.
        if (config.shadow) {
            for (int[] offset : new int[][] {{-1, 0}, {1, 0}, {0, -1}, {0, 1}}) {
                context.method_51439(tr, text, x + offset[0], y + offset[1], 0xD8000000, false);
            }
        }
        context.method_51439(tr, text, x, y, color, false);
    }
}
