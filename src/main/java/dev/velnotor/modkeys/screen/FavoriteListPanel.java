/*
 * Draws a scrollable list of favorite key cards with a header, help badge and footer hint, and
 * turns mouse input into removal, scrolling and drag-reordering of draft.favoriteKeyIds. The
 * caller sets bounds through setBounds, then calls render, then renderTooltip, which shows help
 * only if render found the badge hovered. The list order comes from the draft's id list, filtered
 * to ids that resolve in entriesById. Click hit-testing, drop-slot math and the scrollbar all use
 * the same row step of card height plus gap. After a removal or a reorder, onChanged runs.
 */
package dev.velnotor.modkeys.screen;

import dev.velnotor.modkeys.config.ModKeysConfig;
import dev.velnotor.modkeys.i18n.Lang;
import dev.velnotor.modkeys.key.ModKeyEntry;
import dev.velnotor.modkeys.screen.ui.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/** The favorites list with drag-reorder, remove and the Clear button area. */
public final class FavoriteListPanel {
    /**
     * Header and footer heights are reserved above and below the list, and each card row advances
     * by CARD_H + CARD_GAP = 31 px.
     */
    private static final int HEADER_H = 38, FOOTER_H = 44, CARD_H = 28, CARD_GAP = 3;

    private final ModKeysConfig draft;
    private final Runnable onChanged;
    /**
     * Left non-final so setEntries can swap the lookup; ids missing from it are hidden from the
     * list but stay in the draft.
     */
    private Map<String, ModKeyEntry> entriesById;

    private int x, y, width, height;
    /**
     * Pixel offset of the list content, kept between 0 and content height minus list height by
     * clampScroll.
     */
    private int scroll;

    private boolean dragging;
    private String dragId;
    /**
     * Distance from the grabbed card's top to the pointer, so the floating card top is pointerY -
     * dragOffsetY and does not jump on grab.
     */
    private int dragOffsetY;
    private int pointerY;
    /**
     * Written during render and read by renderTooltip, so the tooltip follows the mouse position
     * of the last render.
     */
    private boolean helpHovered;

    public FavoriteListPanel(ModKeysConfig draft, Map<String, ModKeyEntry> entriesById, Runnable onChanged) {
        this.draft = draft;
        this.entriesById = entriesById;
        this.onChanged = onChanged;
    }

    public void setEntries(Map<String, ModKeyEntry> entriesById) { this.entriesById = entriesById; }

    /**
     * Starting at -1 makes the first setBounds call always clamp the scroll.
     */
    private int cachedWidth = -1, cachedHeight = -1;

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Clamp scroll only when the size actually changed, not every frame.
        if (width != cachedWidth || height != cachedHeight) {
            cachedWidth = width;
            cachedHeight = height;
            clampScroll();
        }
    }

    public int clearButtonX() { return x + 12; }
    public int clearButtonY() { return y + height - 26; }
    public int clearButtonW() { return width - 24; }
    public int clearButtonH() { return 20; }

    public void render(class_332 context, class_327 tr, int mouseX, int mouseY) {
        Theme.panel(context, x, y, width, height, Theme.PANEL_BG, Theme.CARD_BORDER);

        // Header.
        Theme.textFit(context, tr, Lang.t("screen.modkeys.favorites").getString(),
            x + 12, y + 11, width - 40, Theme.TEXT, false);
        renderHelpBadge(context, tr, mouseX, mouseY);

        // Text is wrapped to the panel width, and only the first two lines are drawn so the
        // subtitle stays in the header.
        List<class_5481> sub = tr.method_1728(Lang.t("screen.modkeys.favorites_sub"), width - 24);
        int subY = y + 24;
        for (int i = 0; i < Math.min(2, sub.size()); i++) {
            context.method_51430(tr, sub.get(i), x + 12, subY + i * 10, Theme.TEXT_DIM, false);
        }
        Theme.hline(context, x + 10, y + HEADER_H - 2, width - 20, Theme.DIVIDER);

        // List body (clipped, scrollable).
        int listTop = y + HEADER_H;
        int listBottom = y + height - FOOTER_H;
        List<ModKeyEntry> favorites = visibleFavorites();

        if (favorites.isEmpty()) {
            List<class_5481> empty = tr.method_1728(Lang.t("screen.modkeys.no_favorites"), width - 28);
            // Each line is 10 px, so subtracting size * 5 centers the block; for a 100 px list
            // with two lines, ey starts 40 px below listTop.
            int ey = listTop + (listBottom - listTop) / 2 - empty.size() * 5;
            for (class_5481 line : empty) {
                context.method_51430(tr, line, x + width / 2 - tr.method_30880(line) / 2, ey, Theme.TEXT_MUTED, false);
                ey += 10;
            }
        } else {
            renderCards(context, tr, favorites, listTop, listBottom, mouseX, mouseY);
        }

        // Footer hint.
        List<class_5481> hint = tr.method_1728(Lang.t("screen.modkeys.reorder_hint"), width - 24);
        int hy = listBottom + 6;
        for (int i = 0; i < Math.min(2, hint.size()); i++) {
            context.method_51430(tr, hint.get(i), x + 12, hy + i * 10, Theme.TEXT_MUTED, false);
        }
    }

    public void renderTooltip(class_332 context, class_327 tr, int mouseX, int mouseY) {
        if (helpHovered) {
            context.method_51447(tr, tr.method_1728(Lang.t("screen.modkeys.favorites_help"), 180), mouseX, mouseY);
        }
    }

    private void renderHelpBadge(class_332 context, class_327 tr, int mouseX, int mouseY) {
        int bx = x + width - 22, by = y + 8, bs = 14;
        helpHovered = mouseX >= bx && mouseX <= bx + bs && mouseY >= by && mouseY <= by + bs;
        Theme.panel(context, bx, by, bs, bs, helpHovered ? Theme.CARD_HOVER : Theme.CARD_BG, Theme.CARD_BORDER);
        Theme.textCentered(context, tr, "?", bx + bs / 2, by + 3, Theme.TEXT_DIM, false);
    }

    private void renderCards(class_332 context, class_327 tr, List<ModKeyEntry> favorites, int listTop, int listBottom,
                             int mouseX, int mouseY) {
        int step = CARD_H + CARD_GAP;
        // Clips drawing to the list rectangle until method_44380, so partly scrolled cards are cut
        // at the edges.
        context.method_44379(x + 1, listTop, x + width - 1, listBottom);

        // Computed once per frame so the gap and the indicator line agree on one slot.
        int dropSlot = dragging ? dropSlot(favorites.size(), listTop) : -1;
        int slot = 0;
        for (int i = 0; i < favorites.size(); i++) {
            ModKeyEntry entry = favorites.get(i);
            // The dragged card takes no slot, so the cards after it close up.
            if (dragging && entry.id().equals(dragId)) continue; // drawn floating below
            // Reaching the drop slot draws the accent line and skips one slot to open a gap;
            // dragging the first of A, B, C to slot 1 draws B at slot 0, the gap at 1 and C at 2.
            if (dragging && slot == dropSlot) {
                Theme.round(context, x + 12, listTop + slot * step - scroll - 2, width - 24, 2, Theme.ACCENT);
                slot++;
            }
            int cardY = listTop + slot * step - scroll;
            // Cards entirely above or below the list area are not drawn.
            if (cardY + CARD_H > listTop && cardY < listBottom) {
                renderCard(context, tr, entry, cardY, mouseX, mouseY, false);
            }
            slot++;
        }
        // dropSlot is at most size - 1, which the loop only reaches after the last card, so a drop
        // at the end gets its indicator here.
        if (dragging && dropSlot >= slot) {
            Theme.round(context, x + 12, listTop + slot * step - scroll - 2, width - 24, 2, Theme.ACCENT);
        }

        // Clipping ends before the floating card is drawn, so that card is not cut by the list
        // edges.
        context.method_44380();

        if (dragging) {
            ModKeyEntry dragged = entriesById.get(dragId);
            if (dragged != null) {
                // Keeps the floating card inside the list area even when the pointer leaves it.
                int cardY = Math.max(listTop, Math.min(listBottom - CARD_H, pointerY - dragOffsetY));
                renderCard(context, tr, dragged, cardY, mouseX, mouseY, true);
            }
        }

        renderScrollbar(context, favorites.size(), listTop, listBottom - listTop);
    }

    private void renderCard(class_332 context, class_327 tr, ModKeyEntry entry, int cardY, int mouseX, int mouseY, boolean floating) {
        // The floating card never shows hover; its look comes from the floating flag instead.
        boolean hovered = !floating && mouseX >= x + 8 && mouseX <= x + width - 8
            && mouseY >= cardY && mouseY < cardY + CARD_H;
        int bg = floating || hovered ? Theme.CARD_HOVER : Theme.CARD_BG;
        int border = floating ? Theme.ACCENT : Theme.CARD_BORDER;
        Theme.panel(context, x + 10, cardY, width - 20, CARD_H, bg, border);

        // Grip.
        drawGrip(context, x + 17, cardY + CARD_H / 2 - 4, Theme.TEXT_MUTED);

        // Keycap.
        int capW = Theme.keycapWidth(tr, entry.keyString(), 24, 40);
        Theme.keycap(context, tr, entry.keyString(), x + 26, cardY + 7, capW, 14, Theme.TEXT);

        // Action + provider.
        int textX = x + 26 + capW + 8;
        int removeX = x + width - 24;
        // Action and mod name get the space between the keycap and a 6 px margin before the remove
        // glyph.
        int textW = removeX - textX - 6;
        Theme.textFit(context, tr, entry.actionString(), textX, cardY + 6, textW, Theme.TEXT, false);
        Theme.textFit(context, tr, entry.modName(), textX, cardY + 18, textW, Theme.modColor(entry.modId()), false);

        // Remove button.
        boolean removeHover = !floating && mouseX >= removeX - 4 && mouseX <= removeX + 12
            && mouseY >= cardY && mouseY < cardY + CARD_H;
        // Vertically centers the glyph using the font height.
        context.method_51433(tr, "×", removeX, cardY + (CARD_H - tr.field_2000) / 2,
            removeHover ? Theme.DANGER : Theme.TEXT_MUTED, false);
    }

    private void drawGrip(class_332 context, int gx, int gy, int color) {
        for (int row = 0; row < 3; row++) {
            Theme.fill(context, gx, gy + row * 3, 2, 2, color);
            Theme.fill(context, gx + 3, gy + row * 3, 2, 2, color);
        }
    }

    private void renderScrollbar(class_332 context, int count, int listTop, int listH) {
        int content = count * (CARD_H + CARD_GAP);
        if (content <= listH) return;
        // Thumb height is listH squared over content, with a floor of 20 and long math against
        // overflow; listH 100 with content 310 gives 32.
        int thumbH = Math.max(20, (int) ((long) listH * listH / content));
        int maxScroll = content - listH;
        // Maps scroll 0..maxScroll onto 0..listH - thumbH; scroll 105 of 210 with a 68 px track
        // puts the thumb 34 px down.
        int thumbY = listTop + (maxScroll == 0 ? 0 : (int) ((long) scroll * (listH - thumbH) / maxScroll));
        Theme.round(context, x + width - 5, thumbY, 3, thumbH, Theme.SCROLL_THUMB);
    }

    // ---- input -----------------------------------------------------------

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled; other buttons fall through to the caller.
        if (button != 0) return false;
        if (mouseX < x || mouseX > x + width || mouseY < y || mouseY > y + height) return false;

        int listTop = y + HEADER_H;
        int listBottom = y + height - FOOTER_H;
        // Clicks in the header or footer bands are not handled here.
        if (mouseY < listTop || mouseY > listBottom) return false;

        List<ModKeyEntry> favorites = visibleFavorites();
        int step = CARD_H + CARD_GAP;
        // Converts the pointer into a content row; 40 px below listTop with no scroll gives 40 /
        // 31 = row 1, and the gap under a card counts as that card.
        int index = (int) ((mouseY - listTop + scroll) / step);
        if (index < 0 || index >= favorites.size()) return false;
        int cardY = listTop + index * step - scroll;
        ModKeyEntry entry = favorites.get(index);

        int removeX = x + width - 24;
        // Anything from 4 px left of the glyph to the right edge removes the favorite, across the
        // full row height.
        if (mouseX >= removeX - 4) {
            draft.removeFavorite(entry.id());
            onChanged.run();
            return true;
        }

        // Any other hit on a card starts a drag; the order changes only on release.
        dragging = true;
        dragId = entry.id();
        dragOffsetY = (int) (mouseY - cardY);
        pointerY = (int) mouseY;
        return true;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        if (!dragging) return false;
        // Only records the pointer; render and dropSlot read it.
        pointerY = (int) mouseY;
        return true;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (!dragging) return false;
        List<ModKeyEntry> favorites = visibleFavorites();
        int listTop = y + HEADER_H;
        int target = dropSlot(favorites.size(), listTop);
        // The reorder is applied and onChanged runs even when the card lands where it started.
        reorder(favorites, dragId, target);
        dragging = false;
        dragId = null;
        onChanged.run();
        return true;
    }

    public boolean isDragging() { return dragging; }

    private int dropSlot(int size, int listTop) {
        int step = CARD_H + CARD_GAP;
        // Center of the floating card in content coordinates, including scroll.
        int center = pointerY - dragOffsetY + CARD_H / 2 - listTop + scroll;
        // floorDiv rounds toward negative infinity, so a center above the list gives a negative
        // slot that is clamped to 0; a center of 70 gives slot 2.
        int slot = Math.floorDiv(center, step);
        // With size 0 the upper bound is -1, and the outer max still returns 0.
        return Math.max(0, Math.min(size - 1, slot));
    }

    private void reorder(List<ModKeyEntry> visible, String movingId, int target) {
        List<String> visibleIds = new ArrayList<>();
        for (ModKeyEntry entry : visible) {
            visibleIds.add(entry.id());
        }

        // Favorites without a resolved entry are kept and placed after the reordered visible ones.
        List<String> unresolved = new ArrayList<>();
        // Ids that did not resolve are collected in draft order so they survive the rewrite.
        for (String id : draft.favoriteKeyIds) {
            if (!visibleIds.contains(id)) unresolved.add(id);
        }
        // If the moving id is not visible, the draft is left unchanged.
        if (!visibleIds.remove(movingId)) return;
        // The target is an index in the list without the moving id; moving A to 2 in A, B, C
        // yields B, C, A.
        visibleIds.add(Math.max(0, Math.min(visibleIds.size(), target)), movingId);
        visibleIds.addAll(unresolved);
        // Replaces the draft's list with the new list rather than editing it in place.
        draft.favoriteKeyIds = visibleIds;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (mouseX < x || mouseX > x + width || mouseY < y || mouseY > y + height) return false;
        // A positive amount scrolls up, and one notch moves one row step of 31 px.
        scroll -= (int) (amount * (CARD_H + CARD_GAP));
        clampScroll();
        return true;
    }

    private List<ModKeyEntry> visibleFavorites() {
        List<ModKeyEntry> favorites = new ArrayList<>();
        for (String id : draft.favoriteKeyIds) {
            ModKeyEntry entry = entriesById.get(id);
            if (entry != null) favorites.add(entry);
        }
        return favorites;
    }

    void clampScroll() {
        int listH = height - HEADER_H - FOOTER_H;
        int content = visibleFavorites().size() * (CARD_H + CARD_GAP);
        // A list that fits, or has no entries, gets maxScroll 0, which pins scroll at the top.
        int maxScroll = Math.max(0, content - listH);
        scroll = Math.max(0, Math.min(maxScroll, scroll));
    }
}
