/*
 * Shows a multi-section settings screen for ModKeys that edits a private copy of the saved config
 * and writes it back only through Save. The sidebar picks a Section; each pick, rescan or language
 * switch calls buildWidgets, which first runs computeLayout and then clears and re-adds every
 * button. computeLayout fills the shared geometry fields that widget building, per-frame rendering
 * and input routing all read. It also runs at the start of every frame, so those fields follow the
 * current window size. Key rebinding is the exception to the draft: a key pressed while the list
 * is rebinding goes straight to the game binding and is saved at once.
 */
package dev.velnotor.modkeys.screen;

import dev.velnotor.modkeys.config.ConfigManager;
import dev.velnotor.modkeys.config.ModKeysConfig;
import dev.velnotor.modkeys.i18n.Lang;
import dev.velnotor.modkeys.key.KeyBindingScanner;
import dev.velnotor.modkeys.key.ModKeyEntry;
import dev.velnotor.modkeys.screen.ui.FlatButtonWidget;
import dev.velnotor.modkeys.screen.ui.Theme;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_5481;

public final class ModKeysScreen extends class_437 {
    /**
     * Height kept free at the bottom for the Save and Cancel row; contentBottom sits two pixels
     * above it, e.g. height 240 gives 240 - 34 - 2 = 204.
     */
    private static final int FOOTER_H = 34;
    private static final int TOP = 10;
    private static final int PAD = 8;
    private static final int LOGO_PURPLE = 0xFF7A4BD8;

    private final ConfigManager configManager;
    private final KeyBindingScanner scanner;
    /**
     * Copied once from the live config in the constructor; every edit in this screen and in
     * HudEditScreen goes here, and only saveAndClose hands it back to configManager.
     */
    private final ModKeysConfig draft;

    /**
     * Starts as an empty list so the isEmpty checks in computeLayout and rendering hold before the
     * first rescan.
     */
    private List<ModKeyEntry> entries = List.of();
    /**
     * Rebuilt as a fresh map on every rescan, so holders must be handed the new map (refresh does
     * this for favPanel); a repeated id keeps the later entry, in scan order.
     */
    private Map<String, ModKeyEntry> byId = new LinkedHashMap<>();

    private KeyListWidget keyList;
    private FavoriteListPanel favPanel;
    private DisplaySettingsPanel displayPanel;
    private class_342 searchField;
    private FlatButtonWidget clearFavBtn;

    /**
     * Declaration order is the sidebar order, and the constant count sets the nav button spacing
     * in buildSidebar.
     */
    private enum Section {
        KEYS("screen.modkeys.keys", "screen.modkeys.keys", "screen.modkeys.keys_sub", Theme.NavIcon.KEYS, 0xFF6BA4FF),
        FAVORITES("screen.modkeys.nav_favorites", "screen.modkeys.favorites", "screen.modkeys.favorites_sub", Theme.NavIcon.STAR, Theme.STAR_ON),
        DISPLAY("screen.modkeys.display", "screen.modkeys.display", "screen.modkeys.display_sub", Theme.NavIcon.DISPLAY, 0xFF5FD0C4),
        OTHER("screen.modkeys.other", "screen.modkeys.other", "screen.modkeys.other_sub", Theme.NavIcon.SLIDERS, 0xFFB98CFF),
        INFO("screen.modkeys.info", "screen.modkeys.info", "screen.modkeys.info_sub", Theme.NavIcon.INFO, Theme.TEXT_DIM);

        final String navKey;
        final String titleKey;
        final String subKey;
        final Theme.NavIcon icon;
        final int accent;

        Section(String navKey, String titleKey, String subKey, Theme.NavIcon icon, int accent) {
            this.navKey = navKey;
            this.titleKey = titleKey;
            this.subKey = subKey;
            this.icon = icon;
            this.accent = accent;
        }
    }

    private Section active = Section.KEYS;

    // Layout, recomputed by computeLayout() and shared with rendering.
    private int sidebarW;
    private int innerX;
    private int mainW;
    private int contentBottom;
    /**
     * True only on the KEYS section with at least one entry and a main area at least 470 wide; it
     * decides whether the side favourites panel is laid out, drawn, clicked and given a clear
     * button.
     */
    private boolean showFav;
    private int favX;
    private int favW;
    private int keyListW;
    private int searchX;
    private int searchW;
    private int searchH;
    private int refreshX;
    private int refreshW;
    private int footerBtnW;
    private int footerSaveX;
    private int footerCancelX;

    /**
     * The title text is resolved with whatever language is active at construction; a later toggle
     * does not change it.
     */
    public ModKeysScreen(ConfigManager configManager, KeyBindingScanner scanner) {
        super(Lang.t("screen.modkeys.title"));
        this.configManager = configManager;
        this.scanner = scanner;
        this.draft = configManager.getConfig().copy();
    }

    /**
     * Runs each time the screen is set up again, for example after a resize or on return from the
     * HUD editor. The three panels are built only on the first run, so their scroll, query and
     * rebind state outlive re-setup. The draft is normalized before its language is applied.
     */
    @Override
    protected void method_25426() {
        draft.normalize();
        Lang.setLanguage(draft.language);
        rescan();
        if (keyList == null) {
            keyList = new KeyListWidget(draft, this::onFavoritesChanged);
            keyList.setEntries(entries);
        }
        if (favPanel == null) {
            favPanel = new FavoriteListPanel(draft, byId, this::onFavoritesChanged);
        }
        if (displayPanel == null) {
            displayPanel = new DisplaySettingsPanel(draft);
        }
        buildWidgets();
    }

    /**
     * Takes a fresh scan and indexes it by id, replacing both fields rather than mutating them.
     */
    private void rescan() {
        entries = scanner.scan();
        Map<String, ModKeyEntry> map = new LinkedHashMap<>();
        for (ModKeyEntry entry : entries) {
            map.put(entry.id(), entry);
        }
        byId = map;
    }

    /**
     * Order matters: the scan must finish before the list and panel get the new data, and widgets
     * are rebuilt last because showFav and the header widgets depend on whether entries is empty.
     */
    private void refresh() {
        rescan();
        keyList.setEntries(entries);
        favPanel.setEntries(byId);
        buildWidgets();
    }

    /**
     * Worked at width 854: sidebarW = round(183.61) = 184, clamped to 150; innerX = 160; mainW =
     * 842 - 160 = 682. mainW never drops below 150, even when the window is narrower.
     */
    private void computeLayout() {
        contentBottom = field_22790 - FOOTER_H - 2;
        sidebarW = clamp(Math.round(field_22789 * 0.215F), 104, 150);
        innerX = sidebarW + PAD + 2;
        int mainRight = field_22789 - 12;
        mainW = Math.max(150, mainRight - innerX);

        showFav = active == Section.KEYS && !entries.isEmpty() && mainW >= 470;
        // At mainW 682: favW = round(231.88) = 232, within 168..232; keyListW = 682 - 232 - 8 =
        // 442; favX = 610.
        favW = showFav ? clamp(Math.round(mainW * 0.34F), 168, 232) : 0;
        keyListW = showFav ? mainW - favW - PAD : mainW;
        favX = innerX + keyListW + PAD;

        refreshW = 52;
        searchH = 18;
        // The refresh button hugs the key list's right edge, and the search box sits 6 px to its
        // left; at keyListW 442, refreshX = 550, searchW = round(185.64) clamped to 150, searchX =
        // 394.
        refreshX = innerX + keyListW - refreshW;
        searchW = clamp(Math.round(keyListW * 0.42F), 80, 150);
        searchX = refreshX - 6 - searchW;

        // Buttons are at most 120 wide and right-aligned with an 8 px gap; at width 854 Cancel
        // starts at 722 and Save at 594.
        footerBtnW = Math.min(120, (mainW - PAD) / 2);
        footerCancelX = field_22789 - 12 - footerBtnW;
        footerSaveX = footerCancelX - PAD - footerBtnW;

        // Leaves 38 px above the key list for the title, subtitle, count and search row.
        int keysTop = TOP + 38;
        switch (active) {
            case KEYS -> {
                // With no entries the key list gets no bounds, because renderEmptyState draws a
                // card in its place.
                if (!entries.isEmpty()) {
                    keyList.setBounds(innerX, keysTop, keyListW, contentBottom - keysTop);
                    if (showFav) {
                        favPanel.setBounds(favX, TOP, favW, contentBottom - TOP);
                    }
                }
            }
            case FAVORITES -> favPanel.setBounds(innerX, TOP, mainW, contentBottom - TOP);
            // One panel serves both DISPLAY and OTHER; setSection switches its contents. DISPLAY
            // starts at TOP + 56 to clear the 20 px move button that buildWidgets puts at TOP +
            // 32.
            case DISPLAY -> {
                displayPanel.setSection(DisplaySettingsPanel.Section.DISPLAY);
                int top = TOP + 56;
                displayPanel.setBounds(innerX, top, mainW, contentBottom - top);
            }
            case OTHER -> {
                displayPanel.setSection(DisplaySettingsPanel.Section.OTHER);
                displayPanel.setBounds(innerX, TOP + 32, mainW, contentBottom - (TOP + 32));
            }
            // INFO draws all of its content in renderInfoSection and owns no panel.
            default -> {
            }
        }
    }

    /**
     * Layout must come first because every position below reads it; clearing the widgets and
     * nulling clearFavBtn keeps onFavoritesChanged from updating a button that is no longer on
     * screen.
     */
    private void buildWidgets() {
        computeLayout();
        method_37067();
        clearFavBtn = null;
        buildSidebar();
        buildFooter();

        if (active == Section.KEYS && !entries.isEmpty()) {
            buildKeysHeaderWidgets();
        }
        if (active == Section.DISPLAY) {
            int bw = Math.min(190, mainW);
            method_37063(new FlatButtonWidget(innerX, TOP + 32, bw, 20,
                    Lang.t("screen.modkeys.move_on_screen"), FlatButtonWidget.Style.PRIMARY, this::openHudEditor));
        }

        if (showFav || active == Section.FAVORITES) {
            // Placed from favPanel's own geometry, so favPanel.setBounds in computeLayout must
            // already have run.
            clearFavBtn = new FlatButtonWidget(
                    favPanel.clearButtonX(), favPanel.clearButtonY(), favPanel.clearButtonW(), favPanel.clearButtonH(),
                    Lang.t("screen.modkeys.clear_favorites"), FlatButtonWidget.Style.GHOST,
                    () -> {
                        draft.clearFavorites();
                        onFavoritesChanged();
                    });
            // The button stays inactive while there are no favourites.
            clearFavBtn.field_22763 = !draft.favoriteKeyIds.isEmpty();
            method_37063(clearFavBtn);
        }
    }

    private void buildSidebar() {
        int navX = PAD;
        int navW = sidebarW - PAD * 2;
        int navTop = 46;
        int navBottom = field_22790 - 82;
        // The step is the available height split over the sections, held to 20..28: height 240
        // gives (158 - 46) / 5 = 22, so 18 px buttons; height 480 gives 70, capped at 28.
        int navStep = Math.min(28, Math.max(20, (navBottom - navTop) / Section.values().length));
        int navH = navStep - 4;
        int i = 0;
        for (Section section : Section.values()) {
            FlatButtonWidget nav = new FlatButtonWidget(navX, navTop + i * navStep, navW, navH,
                    Lang.t(section.navKey), FlatButtonWidget.Style.NAV, () -> selectSection(section));
            nav.withIcon(section.icon, section.accent).selected(section == active);
            method_37063(nav);
            i++;
        }
        // Bottom sidebar utilities
        method_37063(new FlatButtonWidget(navX, field_22790 - 76, navW, 20,
                class_2561.method_43470(Lang.active().other().displayName), FlatButtonWidget.Style.GHOST, this::toggleLanguage));
        method_37063(new FlatButtonWidget(navX, field_22790 - 52, navW, 20,
                Lang.t("screen.modkeys.reset"), FlatButtonWidget.Style.GHOST, this::resetSettings));
        // Close shares method_25419 with Cancel, so it discards the draft.
        method_37063(new FlatButtonWidget(navX, field_22790 - 28, navW, 20,
                Lang.t("screen.modkeys.close"), FlatButtonWidget.Style.GHOST, this::method_25419));
    }

    private void buildFooter() {
        // Centres the 20 px buttons in the 34 px footer, leaving 7 px above and below.
        int fy = field_22790 - FOOTER_H + 7;
        method_37063(new FlatButtonWidget(footerSaveX, fy, footerBtnW, 20,
                Lang.t("screen.modkeys.save"), FlatButtonWidget.Style.PRIMARY, this::saveAndClose));
        method_37063(new FlatButtonWidget(footerCancelX, fy, footerBtnW, 20,
                Lang.t("screen.modkeys.cancel"), FlatButtonWidget.Style.GHOST, this::method_25419));
    }

    private void buildKeysHeaderWidgets() {
        // Created once and then only moved, so typed text survives rebuilds; the 16 px left inset
        // leaves room for the glyph that renderKeysSection draws at searchX + 6.
        if (searchField == null) {
            searchField = new class_342(field_22793, searchX + 16, TOP + 2, searchW - 22, 14, class_2561.method_43473());
            searchField.method_1880(64);
            searchField.method_1858(false);
            searchField.method_47404(Lang.t("screen.modkeys.search_placeholder"));
            // Every edit passes the whole current text to the key list as its filter.
            searchField.method_1863(value -> keyList.setQuery(value));
        }
        searchField.method_46421(searchX + 16);
        searchField.method_46419(TOP + 2);
        searchField.method_25358(searchW - 22);
        // Set again on every rebuild so a language toggle relabels the placeholder.
        searchField.method_47404(Lang.t("screen.modkeys.search_placeholder"));
        method_37063(searchField);

        // Shares its top (TOP - 2) and height (searchH) with the search box frame so the row lines
        // up.
        method_37063(new FlatButtonWidget(refreshX, TOP - 2, refreshW, searchH,
                Lang.t("screen.modkeys.refresh"), FlatButtonWidget.Style.GHOST, this::refresh));
    }

    /**
     * The widget set depends on the active section, so a switch always rebuilds.
     */
    private void selectSection(Section section) {
        active = section;
        buildWidgets();
    }

    /**
     * The editor gets this screen and the same draft, so changes made there are kept or dropped
     * with everything else here.
     */
    private void openHudEditor() {
        if (field_22787 != null) {
            field_22787.method_1507(new HudEditScreen(this, draft, scanner));
        }
    }

    /**
     * Called by the key list, the favourites panel and the clear button; clampScroll pulls the
     * scroll back in range after the favourites list shrinks.
     */
    private void onFavoritesChanged() {
        favPanel.clampScroll();
        if (clearFavBtn != null) {
            clearFavBtn.field_22763 = !draft.favoriteKeyIds.isEmpty();
        }
    }

    // ------------------------------------------------------------------ render

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // Layout is redone every frame so the panels track the current size. Drawing order is
        // background, sidebar, section content, then the widgets through super, then the
        // favourites tooltip last so it covers buttons.
        computeLayout();
        Theme.fill(g, 0, 0, field_22789, field_22790, Theme.WINDOW_BG);

        renderSidebar(g);
        switch (active) {
            case KEYS -> renderKeysSection(g, mouseX, mouseY);
            case FAVORITES -> favPanel.render(g, field_22793, mouseX, mouseY);
            case DISPLAY, OTHER -> renderSettingsSection(g, mouseX, mouseY);
            case INFO -> renderInfoSection(g);
        }

        super.method_25394(g, mouseX, mouseY, delta);

        if (showFav || active == Section.FAVORITES) {
            favPanel.renderTooltip(g, field_22793, mouseX, mouseY);
        }
    }

    private void renderSidebar(class_332 g) {
        Theme.fill(g, 0, 0, sidebarW, field_22790, Theme.SIDEBAR_BG);
        Theme.fill(g, sidebarW, 0, 1, field_22790, Theme.DIVIDER);

        Theme.panel(g, PAD + 4, 13, 24, 24, LOGO_PURPLE, 0xFF9A6BF0);
        Theme.textCentered(g, field_22793, "MK", PAD + 4 + 12, 21, Theme.TEXT_ON_ACCENT, false);
        Theme.textFit(g, field_22793, Lang.t("screen.modkeys.title").getString(),
                42, 15, sidebarW - 46, Theme.TEXT, false);
        g.method_51433(field_22793, "v1.0.0", 42, 27, Theme.TEXT_MUTED, false);
    }

    private void renderKeysSection(class_332 g, int mouseX, int mouseY) {
        g.method_51439(field_22793, Lang.t(Section.KEYS.titleKey), innerX, TOP, Theme.TEXT, false);

        if (entries.isEmpty()) {
            renderEmptyState(g);
            return;
        }

        Theme.textFit(g, field_22793, Lang.t("screen.modkeys.keys_sub").getString(),
                innerX, TOP + 14, keyListW - 12, Theme.TEXT_DIM, false);
        // Right-aligned to the key list's right edge by subtracting the string's pixel width.
        String count = Lang.t("screen.modkeys.detected", entries.size()).getString();
        g.method_51433(field_22793, count, innerX + keyListW - field_22793.method_1727(count), TOP + 25,
                Theme.TEXT_DIM, false);

        // Only the frame and glyph are drawn here; the text field itself is a widget and is drawn
        // later by super.
        Theme.panel(g, searchX, TOP - 2, searchW, searchH, Theme.GROUP_BG, Theme.CARD_BORDER);
        Theme.searchGlyph(g, searchX + 6, TOP + 3, Theme.TEXT_MUTED);
        keyList.render(g, field_22793, mouseX, mouseY);

        if (showFav) {
            favPanel.render(g, field_22793, mouseX, mouseY);
        }

        String note = Lang.t("screen.modkeys.rebind_hint").getString();
        // Width stops 10 px short of the Save button so the hint never runs under it.
        Theme.textFit(g, field_22793, note, innerX, field_22790 - 22, footerSaveX - innerX - 10, Theme.TEXT_MUTED, false);
    }

    private void renderSettingsSection(class_332 g, int mouseX, int mouseY) {
        g.method_51439(field_22793, Lang.t(active.titleKey), innerX, TOP, Theme.TEXT, false);
        Theme.textFit(g, field_22793, Lang.t(active.subKey).getString(),
                innerX, TOP + 14, mainW - 12, Theme.TEXT_DIM, false);
        displayPanel.render(g, field_22793, mouseX, mouseY);
    }

    /**
     * Wraps each paragraph to mainW - 36, advancing 11 px per line and 5 px between paragraphs.
     */
    private void renderInfoSection(class_332 g) {
        g.method_51439(field_22793, Lang.t(Section.INFO.titleKey), innerX, TOP, Theme.TEXT, false);
        int panelTop = TOP + 18;
        Theme.panel(g, innerX, panelTop, mainW, contentBottom - panelTop, Theme.PANEL_BG, Theme.CARD_BORDER);

        int ix = innerX + 18;
        int iy = panelTop + 18;
        Theme.panel(g, ix, iy, 34, 34, LOGO_PURPLE, 0xFF9A6BF0);
        Theme.textCentered(g, field_22793, "MK", ix + 17, iy + 13, Theme.TEXT_ON_ACCENT, false);
        g.method_51433(field_22793, "ModKeys", ix + 44, iy + 6, Theme.TEXT, false);
        g.method_51433(field_22793, "v1.0.0  \u00b7  Fabric  \u00b7  Minecraft 1.20.1", ix + 44, iy + 20,
                Theme.TEXT_DIM, false);

        int textY = iy + 48;
        int wrapW = mainW - 36;
        String[] bodyKeys = {"screen.modkeys.info_desc", "screen.modkeys.info_keys",
                "screen.modkeys.info_hud", "screen.modkeys.note"};
        for (String key : bodyKeys) {
            for (class_5481 line : field_22793.method_1728(Lang.t(key), wrapW)) {
                // Once the next line would start below contentBottom - 14 the method returns, so
                // every remaining line and paragraph is dropped instead of overflowing the panel.
                if (textY > contentBottom - 14) {
                    return;
                }
                g.method_51430(field_22793, line, ix, textY, Theme.TEXT_DIM, false);
                textY += 11;
            }
            textY += 5;
        }
    }

    private void renderEmptyState(class_332 g) {
        // The card is at most 420 wide and centred; at mainW 682 it starts 131 px right of innerX.
        int cardW = Math.min(mainW, 420);
        int cardX = innerX + Math.max(0, (mainW - cardW) / 2);
        int cardY = TOP + 60;
        Theme.panel(g, cardX, cardY, cardW, 116, Theme.PANEL_BG, Theme.CARD_BORDER);
        g.method_51439(field_22793, Lang.t("screen.modkeys.empty_title"), cardX + 18, cardY + 20, Theme.TEXT, false);
        Theme.textFit(g, field_22793, Lang.t("screen.modkeys.empty_help").getString(),
                cardX + 18, cardY + 44, cardW - 36, Theme.TEXT_DIM, false);
        Theme.textFit(g, field_22793, Lang.t("screen.modkeys.empty_next").getString(),
                cardX + 18, cardY + 62, cardW - 36, Theme.TEXT_DIM, false);
        g.method_51439(field_22793, Lang.t("screen.modkeys.note"), cardX + 18, cardY + 88, Theme.TEXT_MUTED, false);
    }

    // ----------------------------------------------------------------- input

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click while a rebind is pending cancels it and is then handled normally, so clicking
        // elsewhere never binds a mouse button.
        if (keyList != null && keyList.isRebinding()) {
            keyList.cancelRebind(); // any non-key click still goes through
        }
        // Widgets get the click first; then the key list is tried before the favourites panel.
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        switch (active) {
            case KEYS -> {
                if (!entries.isEmpty() && keyList.mouseClicked(mouseX, mouseY, button)) {
                    return true;
                }
                if (showFav && favPanel.mouseClicked(mouseX, mouseY, button)) {
                    return true;
                }
            }
            case FAVORITES -> {
                if (favPanel.mouseClicked(mouseX, mouseY, button)) {
                    return true;
                }
            }
            case DISPLAY, OTHER -> {
                if (displayPanel.mouseClicked(mouseX, mouseY, button)) {
                    return true;
                }
            }
            default -> {
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape cancels a pending rebind without change. Any other key is built from its key and
        // scan code and set on the binding. The key lookup is then refreshed and the client
        // options are saved when a client is present. The binding never touches the draft, so
        // Cancel does not undo it; refresh rescans so the list shows the new key.
        if (keyList != null && keyList.isRebinding()) {
            // 256 is the Escape key code
            if (keyCode == 256) {
                keyList.cancelRebind();
                return true;
            }
            ModKeyEntry entry = keyList.getRebindingEntry();
            if (entry != null) {
                class_3675.class_306 key = class_3675.method_15985(keyCode, scanCode);
                entry.binding().method_1422(key);
                class_304.method_1426();
                if (field_22787 != null) {
                    field_22787.field_1690.method_1640();
                }
                keyList.cancelRebind();
                refresh();
            }
            // The key is consumed even when no entry is pending, so nothing else reacts to it.
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drags and releases reach the favourites panel only while it is on screen.
        if (favActive() && favPanel.mouseDragged(mouseX, mouseY, button)) {
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (favActive() && favPanel.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        switch (active) {
            case KEYS -> {
                if (!entries.isEmpty() && keyList.mouseScrolled(mouseX, mouseY, amount)) {
                    return true;
                }
                if (showFav && favPanel.mouseScrolled(mouseX, mouseY, amount)) {
                    return true;
                }
            }
            case FAVORITES -> {
                if (favPanel.mouseScrolled(mouseX, mouseY, amount)) {
                    return true;
                }
            }
            case DISPLAY, OTHER -> {
                if (displayPanel.mouseScrolled(mouseX, mouseY, amount)) {
                    return true;
                }
            }
            default -> {
            }
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    /**
     * True exactly when the favourites panel is visible: the whole FAVORITES section, or the side
     * panel on KEYS.
     */
    private boolean favActive() {
        return active == Section.FAVORITES || (active == Section.KEYS && showFav);
    }

    /**
     * Returning false stops Escape from closing the screen and silently dropping the draft.
     */
    @Override
    public boolean method_25422() {
        return false;
    }

    /**
     * Restores the saved config's language because toggleLanguage applies the draft's language
     * live. After a save the config has already been replaced, so the new language stays.
     */
    @Override
    public void method_25419() {
        Lang.setLanguage(configManager.getConfig().language);
        if (field_22787 != null) {
            field_22787.method_1507(null);
        }
    }

    /**
     * Applies the choice live so the screen can be previewed, and rebuilds so every button label
     * is re-resolved.
     */
    private void toggleLanguage() {
        draft.language = Lang.active().other().code;
        Lang.setLanguage(draft.language);
        buildWidgets();
    }

    /**
     * Normalizes before handing the draft over; method_25419 then reads the language from the
     * config just replaced.
     */
    private void saveAndClose() {
        draft.normalize();
        configManager.replaceConfig(draft);
        method_25419();
    }

    /**
     * Resets only the HUD and display fields to defaults; language and favourites stay as they are
     * in the draft.
     */
    private void resetSettings() {
        ModKeysConfig defaults = ModKeysConfig.defaults();
        draft.hudEnabled = defaults.hudEnabled;
        draft.hudPosition = defaults.hudPosition;
        draft.xOffset = defaults.xOffset;
        draft.yOffset = defaults.yOffset;
        draft.scale = defaults.scale;
        draft.lineSpacing = defaults.lineSpacing;
        draft.keyColor = defaults.keyColor;
        draft.textColor = defaults.textColor;
        draft.shadow = defaults.shadow;
        draft.colorfulKeys = defaults.colorfulKeys;
        draft.hudBackground = defaults.hudBackground;
        draft.hudBackgroundAlpha = defaults.hudBackgroundAlpha;
        draft.showSettingsHint = defaults.showSettingsHint;
        draft.normalize();
    }

    /**
     * Min wins when min > max; e.g. clamp(184, 104, 150) = 150.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
