/*
 * Shows the draft config's key entries as a scrollable list: each mod name gets a header row,
 * followed by that mod's key rows, in the order the mod first appears in the entries. rebuildRows
 * flattens entries into the rows list using the search query and the collapsed set. render and
 * mouseClicked then walk that same list from listTop minus scroll, using identical row heights and
 * gaps, so clicks land on the row drawn under the cursor. setBounds should run before render or
 * input, because every coordinate and clampScroll depend on it. Favorite toggles write into the
 * draft config and fire onChanged, while collapse state and the rebinding entry stay inside the
 * widget.
 */
package dev.velnotor.modkeys.screen;

import dev.velnotor.modkeys.config.ModKeysConfig;
import dev.velnotor.modkeys.i18n.Lang;
import dev.velnotor.modkeys.key.ModKeyEntry;
import dev.velnotor.modkeys.screen.ui.Theme;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Scrollable rebinding key list with grouped headers and a fixed column header.
 */
public final class KeyListWidget {

    private static final int HEADER_H = 14;
    private static final int GROUP_H = 18;
    private static final int ROW_H = 24;
    private static final int ROW_GAP = 2;
    private static final int STAR_COL_W = 40;

    private final ModKeysConfig draft;
    private final Runnable onChanged;
    /**
     * Holds mod names, not ids, because rows are grouped by modName.
     */
    private final Set<String> collapsed = new HashSet<>();

    private List<ModKeyEntry> entries = List.of();
    private String query = "";
    /**
     * Group header and key rows in draw order; it is rebuilt from entries, query and collapsed on
     * every change.
     */
    private final List<Row> rows = new ArrayList<>();

    /**
     * Marks the entry awaiting a new key; it is compared by id, so an equal entry from a fresh
     * entries list still matches.
     */
    private ModKeyEntry rebindingEntry;

    private int x, y, width, height;
    private int scroll;

    public KeyListWidget(ModKeysConfig draft, Runnable onChanged) {
        this.draft = draft;
        this.onChanged = onChanged;
    }

    /**
     * Keeps the current scroll, and rebuildRows clamps it to the new content height.
     */
    public void setEntries(List<ModKeyEntry> entries) {
        this.entries = entries;
        rebuildRows();
    }

    public void setQuery(String query) {
        this.query = query == null ? "" : query;
        // A new query starts at the top, since the old offset may exceed the filtered list.
        this.scroll = 0;
        rebuildRows();
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        clampScroll();
    }

    public void render(class_332 context, class_327 tr, int mouseX, int mouseY) {
        Theme.panel(context, x, y, width, height, Theme.PANEL_BG, Theme.CARD_BORDER);

        renderColumnHeader(context, tr);

        // This gives listH = height - 19, the same height clampScroll uses, so the scroll limits
        // and the drawn area agree.
        int listTop = y + HEADER_H + 1;
        int listBottom = y + height - 4;
        int listH = listBottom - listTop;

        if (rows.isEmpty()) {
            String msg = Lang.t("screen.modkeys.no_results").getString();
            Theme.textCentered(context, tr, msg, x + width / 2, listTop + listH / 2 - 4, Theme.TEXT_MUTED, false);
            return;
        }

        // Row drawing is bracketed by method_44379 with the list rectangle and method_44380 after
        // the loop, so rows partly past listTop or listBottom are drawn only in between.
        context.method_44379(x + 1, listTop, x + width - 1, listBottom);

        int rowY = listTop - scroll;
        for (Row row : rows) {
            int h = row.group ? GROUP_H : ROW_H;
            // Rows fully outside the visible band are skipped, but rowY still advances so later
            // rows keep their place.
            if (rowY + h > listTop && rowY < listBottom) {
                if (row.group) {
                    renderGroup(context, tr, row, rowY, mouseX, mouseY);
                } else {
                    renderKeyRow(context, tr, row, rowY, mouseX, mouseY);
                }
            }
            rowY += h + ROW_GAP;
        }

        context.method_44380();
        renderScrollbar(context, listTop, listH);
    }

    private void renderColumnHeader(class_332 context, class_327 tr) {
        int headerY = y + 5;
        context.method_51439(tr, Lang.t("screen.modkeys.key"), x + 12, headerY, Theme.TEXT_MUTED, false);
        context.method_51439(tr, Lang.t("screen.modkeys.action"), actionX(), headerY, Theme.TEXT_MUTED, false);
        context.method_51439(tr, Lang.t("screen.modkeys.mod"), modColumnX(), headerY, Theme.TEXT_MUTED, false);

        String fav = Lang.t("screen.modkeys.favorite").getString();
        // Right-aligns the favorite label 12px from the panel edge by subtracting its measured
        // width.
        context.method_51433(tr, fav, x + width - 12 - tr.method_1727(fav), headerY, Theme.TEXT_MUTED, false);

        Theme.hline(context, x + 10, y + HEADER_H, width - 20, Theme.DIVIDER);
    }

    private void renderGroup(class_332 context, class_327 tr, Row row, int rowY, int mouseX, int mouseY) {
        boolean hovered = inRow(mouseX, mouseY, rowY, GROUP_H);
        boolean open = !collapsed.contains(row.modName);

        int chevY = rowY + GROUP_H / 2 - 2;
        drawChevron(context, x + 12, chevY, open, row.color);

        String name = Theme.fit(tr, row.modName, width - 80);
        int textY = rowY + (GROUP_H - tr.field_2000) / 2;
        context.method_51433(tr, name, x + 24, textY, row.color, false);

        int countX = x + 24 + tr.method_1727(name) + 8;
        String count = "(" + row.count + ")";
        // The "(n)" count is drawn only if it ends before the right padding; a long name that
        // fills the width hides it.
        if (countX + tr.method_1727(count) < x + width - 12) {
            context.method_51433(tr, count, countX, textY, Theme.TEXT_MUTED, false);
        }

        if (hovered) {
            Theme.hline(context, x + 12, rowY + GROUP_H - 2, width - 24, Theme.CARD_BORDER);
        }
    }

    private void renderKeyRow(class_332 context, class_327 tr, Row row, int rowY, int mouseX, int mouseY) {
        ModKeyEntry entry = row.entry;
        boolean hovered = inRow(mouseX, mouseY, rowY, ROW_H);
        boolean favorite = draft.isFavorite(entry.id());
        boolean rebinding = isRebinding(entry);
        int border = rebinding ? Theme.ACCENT : Theme.CARD_BORDER;
        int bg = rebinding ? Theme.NAV_SELECTED : (hovered ? Theme.CARD_HOVER : Theme.CARD_BG);
        Theme.panel(context, x + 8, rowY, width - 16, ROW_H, bg, border);

        String keyText = rebinding ? blinkingText() : entry.keyString();
        // While rebinding, the keycap gets wider bounds (58 to 96) so the prompt text fits.
        int capW = Theme.keycapWidth(tr, keyText, rebinding ? 58 : 22, rebinding ? 96 : 44);
        int capH = ROW_H - 10;
        int capText = rebinding ? Theme.ACCENT_HOVER : Theme.TEXT;
        Theme.keycap(context, tr, keyText, x + 14, rowY + (ROW_H - capH) / 2, capW, capH, capText);

        // Pushes the action column right when the keycap is wider than the space before actionX,
        // so the two never overlap.
        int ax = Math.max(actionX(), x + 20 + capW);
        int mx = modColumnX();
        int textY = rowY + (ROW_H - tr.field_2000) / 2;
        Theme.textFit(context, tr, entry.actionString(), ax, textY, mx - ax - 8, Theme.TEXT, false);
        // The mod name may use the width up to 4px before the star column.
        Theme.textFit(context, tr, entry.modName(), mx, textY,
                x + width - STAR_COL_W - mx - 4, Theme.modColor(entry.modId()), false);

        String star = favorite ? "★" : "☆";
        int starCx = x + width - STAR_COL_W / 2 - 6;
        Theme.textCentered(context, tr, star, starCx, textY, favorite ? Theme.STAR_ON : Theme.STAR_OFF, false);
    }

    private void renderScrollbar(class_332 context, int listTop, int listH) {
        int content = contentHeight();
        if (content <= listH) return;
        int trackX = x + width - 4;
        // The thumb is sized by the visible fraction, with at least 20px. For listH 131 and
        // content 196: 131*131/196 = 87. The long cast keeps the product from overflowing int.
        int thumbH = Math.max(20, (int) ((long) listH * listH / content));
        int maxScroll = content - listH;
        // At scroll 65 with maxScroll 65 and thumbH 87, thumbY = listTop + 65*44/65 = listTop +
        // 44, the bottom of the track.
        int thumbY = listTop + (maxScroll == 0 ? 0 : (int) ((long) scroll * (listH - thumbH) / maxScroll));
        Theme.round(context, trackX, thumbY, 3, thumbH, Theme.SCROLL_THUMB);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !contains(mouseX, mouseY)) return false;
        int listTop = y + HEADER_H + 1;
        int listBottom = y + height - 4;
        // Clicks on the column header or the bottom padding do nothing.
        if (mouseY < listTop || mouseY > listBottom) return false;

        int rowY = listTop - scroll;
        for (Row row : rows) {
            int h = row.group ? GROUP_H : ROW_H;
            // A click in the ROW_GAP between two rows matches no row, and the method returns false
            // once the loop ends.
            if (mouseY >= rowY && mouseY < rowY + h) {
                if (row.group) {
                    toggleCollapse(row.modName);
                } else if (mouseX >= x + width - STAR_COL_W) {
                    toggleFavorite(row.entry);
                } else {
                    startRebind(row.entry);
                }
                return true;
            }
            rowY += h + ROW_GAP;
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (!contains(mouseX, mouseY)) return false;
        // Each scroll notch moves one key row plus ROW_GAP.
        scroll -= (int) (amount * (ROW_H + ROW_GAP));
        clampScroll();
        return true;
    }

    private void toggleFavorite(ModKeyEntry entry) {
        if (draft.isFavorite(entry.id())) draft.removeFavorite(entry.id());
        else draft.addFavorite(entry.id());
        // Only favorite changes touch the draft config, so only they call onChanged; collapsing is
        // view state.
        onChanged.run();
    }

    private void toggleCollapse(String modName) {
        // Set.remove reports whether the name was present: present means it is expanded now, and
        // absent means it is added as collapsed.
        if (!collapsed.remove(modName)) collapsed.add(modName);
        rebuildRows();
    }

    private void rebuildRows() {
        rows.clear();
        // The query is lowercased with Locale.ROOT and trimmed, so a query of only spaces counts
        // as no search.
        String q = query.toLowerCase(Locale.ROOT).trim();
        boolean searching = !q.isEmpty();

        Map<String, List<ModKeyEntry>> grouped = new LinkedHashMap<>();
        for (ModKeyEntry e : entries) {
            if (searching && !matches(e, q)) continue;
            // A group is created only when an entry is added to it, so no group is ever empty and
            // get(0) below cannot fail.
            grouped.computeIfAbsent(e.modName(), k -> new ArrayList<>()).add(e);
        }

        for (Map.Entry<String, List<ModKeyEntry>> group : grouped.entrySet()) {
            List<ModKeyEntry> groupEntries = group.getValue();
            ModKeyEntry first = groupEntries.get(0);
            // The header colour comes from the first entry's modId. Entries that share a mod name
            // but differ in modId still form one group.
            Row header = Row.group(group.getKey(), Theme.modColor(first.modId()));
            // The count is the number of matched entries, and it stays the same while the group is
            // collapsed.
            header.count = groupEntries.size();
            rows.add(header);
            // While a search is active, collapsed groups are expanded, so matches are never
            // hidden.
            if (searching || !collapsed.contains(group.getKey())) {
                addSortedKeyRows(groupEntries);
            }
        }

        clampScroll();
    }

    /**
     * Two passes: entries whose binding's method_1415 returns false come first, then those
     * returning true, and each pass keeps input order.
     */
    private void addSortedKeyRows(List<ModKeyEntry> groupEntries) {
        for (ModKeyEntry e : groupEntries) {
            if (!e.binding().method_1415()) rows.add(Row.key(e));
        }
        for (ModKeyEntry e : groupEntries) {
            if (e.binding().method_1415()) rows.add(Row.key(e));
        }
    }

    private boolean matches(ModKeyEntry e, String q) {
        // The match is a case-insensitive substring test against action, mod name or key text.
        return e.actionString().toLowerCase(Locale.ROOT).contains(q)
                || e.modName().toLowerCase(Locale.ROOT).contains(q)
                || e.keyString().toLowerCase(Locale.ROOT).contains(q);
    }

    private void drawChevron(class_332 context, int cx, int cy, boolean open, int color) {
        // Open draws stacked runs 5, 3 and 1 pixels wide, and closed draws columns 5, 3 and 1
        // pixels tall.
        if (open) {
            Theme.fill(context, cx, cy, 5, 1, color);
            Theme.fill(context, cx + 1, cy + 1, 3, 1, color);
            Theme.fill(context, cx + 2, cy + 2, 1, 1, color);
        } else {
            Theme.fill(context, cx + 1, cy - 1, 1, 5, color);
            Theme.fill(context, cx + 2, cy, 1, 3, color);
            Theme.fill(context, cx + 3, cy + 1, 1, 1, color);
        }
    }

    private int actionX() {
        return x + 64;
    }

    private int modColumnX() {
        // The mod column is 24% of the width, clamped to 70..150. Width 400 gives 96, so the
        // column starts at x+264; width 200 gives 48, which is raised to 70.
        int modColW = Math.max(70, Math.min(150, (int) (width * 0.24)));
        return x + width - STAR_COL_W - modColW;
    }

    /**
     * Each row adds ROW_GAP, the last one too. Two groups with three keys each give 2*20 + 6*26 =
     * 196.
     */
    private int contentHeight() {
        int total = 0;
        for (Row row : rows) total += (row.group ? GROUP_H : ROW_H) + ROW_GAP;
        return total;
    }

    private boolean inRow(int mouseX, int mouseY, int rowY, int h) {
        // Row hover includes the right edge but excludes the row's bottom pixel, matching the
        // half-open test in mouseClicked.
        return mouseX >= x && mouseX <= x + width && mouseY >= rowY && mouseY < rowY + h;
    }

    private boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    public boolean isRebinding() {
        return rebindingEntry != null;
    }

    public ModKeyEntry getRebindingEntry() {
        return rebindingEntry;
    }

    public void cancelRebind() {
        rebindingEntry = null;
    }

    public void startRebind(ModKeyEntry entry) {
        // This only records the entry; nothing in this widget clears it except cancelRebind.
        rebindingEntry = entry;
    }

    private boolean isRebinding(ModKeyEntry entry) {
        return rebindingEntry != null && rebindingEntry.id().equals(entry.id());
    }

    private String blinkingText() {
        // Switches every 450ms between the localized prompt and an empty string.
        boolean show = (System.currentTimeMillis() / 450) % 2 == 0;
        return show ? Lang.t("screen.modkeys.press_key").getString() : "";
    }

    private void clampScroll() {
        int listH = height - HEADER_H - 5;
        int maxScroll = Math.max(0, contentHeight() - listH);
        // Clamps scroll to 0..maxScroll. For content 196 and height 150 (listH 131), maxScroll is
        // 65, and content that fits forces 0.
        scroll = Math.max(0, Math.min(maxScroll, scroll));
    }

    /**
     * One list line. A group row has entry null and uses modName, color and count, while a key row
     * carries its entry.
     */
    private static final class Row {
        final boolean group;
        final String modName;
        final int color;
        final ModKeyEntry entry;
        int count;

        private Row(boolean group, String modName, int color, ModKeyEntry entry) {
            this.group = group;
            this.modName = modName;
            this.color = color;
            this.entry = entry;
        }

        static Row group(String modName, int color) {
            return new Row(true, modName, color, null);
        }

        static Row key(ModKeyEntry entry) {
            return new Row(false, entry.modName(), 0, entry);
        }
    }
}
