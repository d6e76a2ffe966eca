/*
 * Runs the mod outside the game: it builds the client, runs every client entrypoint, loads
 * options, then drives ticks, painting and input from a Swing panel at a fixed GUI scale of 2
 * instead of the game's own window.
 */
package net.minecraft.client.main;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

/**
 * Stand-in of Minecraft 1.20.1's client main class for running ModKeys here; not the game's code.
 * It starts the client and every mod's {@code client} entrypoint, reads options.txt, then opens a
 * window of 854 x 480 GUI units at GUI scale 2 that ticks 20 times a second, draws a plain game
 * view, the HUD and the open screen, and hands the screen the user's keys and mouse.
 */
public final class Main extends JPanel {
    private static final int SCALE = 2;
    private static final int W = class_310.GUI_WIDTH;
    private static final int H = class_310.GUI_HEIGHT;

    private final class_310 client;
    private double mouseX;
    private double mouseY;
    private int button;

    private Main(class_310 client) {
        this.client = client;
        setPreferredSize(new Dimension(W * SCALE, H * SCALE));
        setFocusable(true);
        setFocusTraversalKeysEnabled(false);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                int key = glfwKey(event.getKeyCode());
                if (screen() != null) {
                    // Scan codes are always 0 and only Shift is reported as a modifier (GLFW's
                    // shift bit, 1), whereas the game passes real scan codes and the Control, Alt
                    // and Super bits too.
                    screen().method_25404(key, 0, event.isShiftDown() ? 1 : 0);
                } else {
                    class_304.method_1420(class_3675.method_15985(key, 0));
                }
                repaint();
            }

            @Override
            public void keyTyped(KeyEvent event) {
                char chr = event.getKeyChar();
                if (screen() != null && chr >= ' ' && chr != KeyEvent.VK_DELETE) {
                    screen().method_25400(chr, 0);
                }
            }
        });
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                move(event);
                button = SwingUtilities.isRightMouseButton(event) ? 1 : SwingUtilities.isMiddleMouseButton(event) ? 2 : 0;
                if (screen() != null) {
                    screen().method_25402(mouseX, mouseY, button);
                }
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                move(event);
                if (screen() != null) {
                    screen().method_25406(mouseX, mouseY, button);
                }
            }

            @Override
            public void mouseDragged(MouseEvent event) {
                double lastX = mouseX;
                double lastY = mouseY;
                move(event);
                if (screen() != null) {
                    screen().method_25403(mouseX, mouseY, button, mouseX - lastX, mouseY - lastY);
                }
            }

            @Override
            public void mouseMoved(MouseEvent event) {
                move(event);
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent event) {
                if (screen() != null) {
                    screen().method_25401(mouseX, mouseY, -event.getPreciseWheelRotation());
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
        new Timer(50, event -> {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            repaint();
        }).start();
    }

    public static void main(String[] args) {
        // Unlike the game's argument parser, --gameDir is read only when it is the very first
        // argument; all other arguments are ignored.
        Path runDirectory = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : ".");
        EventQueue.invokeLater(() -> {
            class_310 client = new class_310(runDirectory);
            for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
                mod.onInitializeClient();
            }
            client.field_1690.load();
            JFrame frame = new JFrame("Minecraft 1.20.1 (stand-in)");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            Main game = new Main(client);
            frame.add(game);
            frame.pack();
            frame.setResizable(false);
            frame.setVisible(true);
            game.requestFocusInWindow();
        });
    }

    private class_437 screen() {
        return client.field_1755;
    }

    private void move(MouseEvent event) {
        mouseX = event.getX() / (double) SCALE;
        mouseY = event.getY() / (double) SCALE;
        repaint();
    }

    /** AWT key codes to GLFW ones; letters, digits and space are the same in both. */
    private static int glfwKey(int awtKey) {
        return switch (awtKey) {
            case KeyEvent.VK_ESCAPE -> 256;
            case KeyEvent.VK_ENTER -> 257;
            case KeyEvent.VK_BACK_SPACE -> 259;
            case KeyEvent.VK_RIGHT -> 262;
            case KeyEvent.VK_LEFT -> 263;
            case KeyEvent.VK_DOWN -> 264;
            case KeyEvent.VK_UP -> 265;
            default -> awtKey >= KeyEvent.VK_F1 && awtKey <= KeyEvent.VK_F12 ? 290 + awtKey - KeyEvent.VK_F1 : awtKey;
        };
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.scale(SCALE, SCALE);
        class_332 context = new class_332(g, W, H);
        context.method_25294(0, 0, W, H * 2 / 3, 0xFF86B3F5);
        context.method_25294(0, H * 2 / 3, W, H, 0xFF5D8C3A);
        HudRenderCallback.EVENT.invoker().onHudRender(context, 0F);
        if (screen() != null) {
            screen().method_25394(context, (int) mouseX, (int) mouseY, 0F);
        }
        g.dispose();
    }
}
