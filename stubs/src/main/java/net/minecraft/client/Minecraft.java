// Stand-in for Minecraft's net.minecraft.client.Minecraft: the one client. Holds the screen, the
// world and player (only while in a world), options, window, font and clipboard; tick() ticks the
// screen and renderFrame(...) renders it into a recording GuiGraphics kept as lastFrame.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public ClientLevel f_91073_;
    public LocalPlayer player;
    public LocalPlayer f_91074_;
    public Screen screen;
    public Screen f_91080_;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Font f_91062_ = this.font;
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    /** gameRenderer: the stand-in renders no world, so there is none. */
    public GameRenderer f_91063_;
    /** The GUI of the last renderFrame, null before the first. */
    public GuiGraphics lastFrame;
    private final Window window = new Window(854, 480, 2.0);
    private boolean windowActive = true;
    private IntegratedServer singleplayerServer;
    private ClientPacketListener connection;

    /** Becomes the instance and opens the title screen. */
    public Minecraft() {
        instance = this;
        setScreen(null);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static Minecraft m_91087_() {
        return getInstance();
    }

    /** Enters a single-player world with the player, or leaves it with nulls; either way no screen stays open. */
    public void setLevel(ClientLevel level, LocalPlayer player) {
        this.level = this.f_91073_ = level;
        this.player = this.f_91074_ = player;
        this.singleplayerServer = level == null ? null : new IntegratedServer();
        this.connection = level == null ? null : new ClientPacketListener();
        setScreen(null);
    }

    /** The old screen is removed; with no screen and no world the title screen opens; the new one is laid out. */
    public void setScreen(Screen screen) {
        if (this.screen != null && screen != this.screen) {
            this.screen.m_7861_();
        }
        if (screen == null && this.level == null) {
            screen = new TitleScreen();
        }
        this.screen = this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
        }
    }

    public void m_91152_(Screen screen) {
        setScreen(screen);
    }

    /** setOverlay */
    public void m_91150_(LoadingOverlay overlay) {
    }

    public void tick() {
        if (this.screen != null) {
            this.screen.m_86600_();
        }
    }

    /** Renders the screen (none while playing without one) with the mouse at the GUI position. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
        if (this.screen != null) {
            this.screen.m_88315_(graphics, mouseX, mouseY, 0.0F);
        }
        this.lastFrame = graphics;
        return graphics;
    }

    public Window getWindow() {
        return this.window;
    }

    public boolean isWindowActive() {
        return this.windowActive;
    }

    public void setWindowActive(boolean windowActive) {
        this.windowActive = windowActive;
    }

    public boolean hasSingleplayerServer() {
        return this.singleplayerServer != null;
    }

    /** getSingleplayerServer */
    public IntegratedServer m_91092_() {
        return this.singleplayerServer;
    }

    /** getConnection */
    public ClientPacketListener m_91403_() {
        return this.connection;
    }

    /** A single-player game pauses while a pausing screen is open. */
    public boolean isPaused() {
        return hasSingleplayerServer() && this.screen != null && this.screen.m_7043_();
    }

    /** The stand-in draws no entities, so there is no dispatcher. */
    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return null;
    }
}
