package com.valvolia.util.widgets;

import com.valvolia.util.basics.PropertiesManager;
import com.valvolia.util.smarttable.SmartTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Static helpers shared by the Swing windows: placement and saved positions, images and the
 * application icon, shared fonts, the look and feel, and the splash and About screens.
 */
public class ScreenPos
{
	/** Shared fonts; set here so field initialisers can read them before any window exists. */
	public static Font extrasmallFont = new Font("Dialog", Font.PLAIN, 10);
	public static Font smallFont      = new Font("Dialog", Font.PLAIN, 11);
	public static Font largeFont      = new Font("Dialog", Font.PLAIN, 14);

	/** Application name and version, shown in the console title. */
	public static String appName    = "";
	public static String appVersion = "";

	/**
	 * Starts as an empty icon, so getApplicationIcon never returns null before setAppInfo.
	 */
	private static ImageIcon applicationIcon  = new ImageIcon();

	/** How long the splash stays up, in milliseconds. */
	private static final int SPLASH_DELAY = 2500;

	/**
	 * Sets the application name, version and icon.
	 * @param name application name
	 * @param version application version
	 * @param iconPath class-path image, e.g. "/images/bucket16.png"
	 */
	public static void setAppInfo(String name, String version, String iconPath)
	{
		appName    = name;
		appVersion = version;
		setApplicationIcon(iconPath);
	}

	/**
	 * Loads a class-path image.
	 * @param resourcePath e.g. "/images/ok.png"
	 */
	public static ImageIcon getImageIcon(String resourcePath)
	{
		// The path must start with "/" to be found from the class-path root rather than from this
		// package.
		return new ImageIcon(ScreenPos.class.getResource(resourcePath));
	}

	/** The icon later windows use; never null. Does not read the properties. */
	public static void setApplicationIcon(String resourcePath)
	{
		applicationIcon = getImageIcon(resourcePath);
	}

	public static ImageIcon getApplicationIcon()
	{
		return applicationIcon;
	}

	/**
	 * Places a window on the screen: 0 top-left, 1 centred, 2 bottom-right.
	 */
	public static void posOnScreen(Window w, int mode)
	{
		posOnScreen(null, w, mode, false);
	}

	/**
	 * Same as posOnScreen(w, mode); with fitScreen true the window is also shrunk to fit the
	 * screen.
	 */
	public static void posOnScreen(Window w, int mode, boolean fitScreen)
	{
		posOnScreen(null, w, mode, fitScreen);
	}

	/**
	 * Places a window relative to its parent (0 top-left, 1 centred, 2 bottom-right), or to the
	 * screen when the parent is null or not shown.
	 */
	public static void posOnScreen(Window parent, Window w, int mode)
	{
		posOnScreen(parent, w, mode, false);
	}

	private static void posOnScreen(Window parent, Window w, int mode, boolean fitScreen)
	{
		// The reference area is the parent's bounds when the parent is on screen; otherwise it is
		// the screen holding the window's current position.
		Rectangle ref = (parent != null && parent.isShowing()) ? parent.getBounds() : getScreen(w.getBounds());
		int x = ref.x;
		int y = ref.y;
		// Any other mode, 0 included, keeps the top-left corner of the reference.
		if (mode == 1)
		{
			// For example, a reference 1920 wide at x 0 and a window 400 wide give x = (1920 -
			// 400) / 2 = 760.
			x = ref.x + (ref.width - w.getWidth()) / 2;
			y = ref.y + (ref.height - w.getHeight()) / 2;
		}
		else if (mode == 2)
		{
			x = ref.x + ref.width - w.getWidth();
			y = ref.y + ref.height - w.getHeight();
		}
		// Always goes through place, so the result stays on a screen even when the parent is near
		// an edge.
		place(w, new Rectangle(x, y, w.getWidth(), w.getHeight()), fitScreen);
	}

	/**
	 * Sets the bounds of a component; a window is kept on the screen.
	 */
	public static void posComponent(Component c, int x, int y, int width, int height)
	{
		// Only windows are kept on a screen; other components get the bounds unchanged.
		if (c instanceof Window)
		{
			place((Window)c, new Rectangle(x, y, width, height), false);
		}
		else
		{
			c.setBounds(x, y, width, height);
		}
	}

	/**
	 * Restores the bounds saved by setPos under key (key_X, key_Y, key_Width, key_Height). With
	 * nothing saved the window stays as it is, only packed if it has no size yet.
	 */
	public static void getPos(Window w, String key)
	{
		getPos(w, key, false);
	}

	/**
	 * Same as getPos(w, key); with fitScreen true the restored size is also shrunk to fit the
	 * screen (main windows).
	 */
	public static void getPos(Window w, String key, boolean fitScreen)
	{
		// A width of -1 means no position has been saved yet.
		if (PropertiesManager.getInt(key + "_Width", -1) > -1)
		{
			// X and Y fall back to 0 when only the size was saved.
			place(w, new Rectangle(PropertiesManager.getInt(key + "_X", 0),
					PropertiesManager.getInt(key + "_Y", 0),
					PropertiesManager.getInt(key + "_Width", -1),
					PropertiesManager.getInt(key + "_Height", -1)), fitScreen);
		}
		else if (w.getWidth() == 0 || w.getHeight() == 0)
		{
			// Nothing saved and never sized (Dbj's main frame on first start): packed to its content.
			w.pack();
			// Placed after packing, so the packed window is also kept on a screen.
			place(w, w.getBounds(), fitScreen);
		}
	}

	/**
	 * Saves the window bounds under key; the caller stores the properties.
	 */
	public static void setPos(Window w, String key)
	{
		// Four properties per key. getPos checks only key_Width to decide whether anything was
		// saved.
		PropertiesManager.setInt(key + "_X", w.getX());
		PropertiesManager.setInt(key + "_Y", w.getY());
		PropertiesManager.setInt(key + "_Width", w.getWidth());
		PropertiesManager.setInt(key + "_Height", w.getHeight());
	}

	/** The screen holding the top-left corner of r, or else the default screen's usable area. */
	private static Rectangle getScreen(Rectangle r)
	{
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		for (GraphicsDevice gd : ge.getScreenDevices())
		{
			Rectangle s = gd.getDefaultConfiguration().getBounds();
			// Tests a point at most 25 pixels inside the top-left corner. For example, a large
			// window at (100, 100) tests (125, 125), and a window 10 wide tests x + 5.
			if (s.contains(r.x + Math.min(r.width, 50) / 2, r.y + Math.min(r.height, 50) / 2))
			{
				// The full bounds of that screen, including any taskbar area.
				return s;
			}
		}
		// The point is on no screen, so fall back to the default screen's usable area, which
		// excludes taskbars.
		return ge.getMaximumWindowBounds();
	}

	/**
	 * Gives the window the bounds r, moved (and shrunk when fit is true) so that it is on a screen;
	 * a single setBounds, so the window system gets one move.
	 */
	private static void place(Window w, Rectangle r, boolean fit)
	{
		// The screen is chosen from the requested position, before any move.
		Rectangle s = getScreen(r);
		if (fit)
		{
			r.width  = Math.min(r.width, s.width);
			r.height = Math.min(r.height, s.height);
		}
		// Clamps x into [s.x, s.x + s.width - r.width]. The outer max wins when the window is
		// wider than the screen, keeping its left edge visible. For example, on a screen from 0 to
		// 1920, a window 400 wide at x 1700 moves to 1520.
		r.x = Math.max(s.x, Math.min(r.x, s.x + s.width - r.width));
		r.y = Math.max(s.y, Math.min(r.y, s.y + s.height - r.height));
		w.setBounds(r);
	}

	/**
	 * Applies the look and feel stored as "plaf" (with "plaf_black_nimbus" for Nimbus) and the grid
	 * lines settings "plaf_show_lines" / "plaf_show_cols", then refreshes root when not null.
	 */
	public static void getLookAndFeelFromProperties(Component root)
	{
		// When nothing is stored, the grid settings keep their current static values.
		SmartTable.SHOW_LINES = PropertiesManager.getBoolean("plaf_show_lines", SmartTable.SHOW_LINES);
		SmartTable.SHOW_COLS  = PropertiesManager.getBoolean("plaf_show_cols", SmartTable.SHOW_COLS);
		// Without a stored choice, the system look and feel is used.
		String plaf = PropertiesManager.getString("plaf", UIManager.getSystemLookAndFeelClassName());
		// Put before setLookAndFeel below, so the Nimbus loaded there picks up the palette.
		if (plaf.contains("Nimbus") && PropertiesManager.getBoolean("plaf_black_nimbus", false))
		{
			setBlackNimbus();
		}
		try {
			UIManager.setLookAndFeel(plaf);
			if (root != null)
			{
				// Windows that already exist keep the old look until their component tree is
				// updated.
				SwingUtilities.updateComponentTreeUI(root);
			}
		} catch(Exception e) {
			System.err.print("Could not set Pluggable Look&Feel " + plaf + "\n");
			e.printStackTrace();
		}
	}

	/** Sets a dark palette, used by Nimbus when it is next loaded. */
	public static void setBlackNimbus()
	{
		UIManager.put("control", new Color(128, 128, 128));
		UIManager.put("info", new Color(128, 128, 128));
		UIManager.put("nimbusBase", new Color(18, 30, 49));
		UIManager.put("nimbusAlertYellow", new Color(248, 187, 0));
		UIManager.put("nimbusDisabledText", new Color(128, 128, 128));
		UIManager.put("nimbusFocus", new Color(115, 164, 209));
		UIManager.put("nimbusGreen", new Color(176, 179, 50));
		UIManager.put("nimbusInfoBlue", new Color(66, 139, 221));
		UIManager.put("nimbusLightBackground", new Color(18, 30, 49));
		UIManager.put("nimbusOrange", new Color(191, 98, 4));
		UIManager.put("nimbusRed", new Color(169, 46, 34));
		UIManager.put("nimbusSelectedText", new Color(255, 255, 255));
		UIManager.put("nimbusSelectionBackground", new Color(104, 93, 156));
		UIManager.put("text", new Color(230, 230, 230));
	}

	/**
	 * Shows the image and version in an undecorated window that closes by itself; returns at once.
	 * Runs before the properties exist, so it does not read them.
	 */
	public static void showSplash(final String imagePath, final String version)
	{
		// Built on the event thread, so it can be called from main before any window exists.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				final JWindow splash = new JWindow();
				JLabel lblVersion = new JLabel(version, SwingConstants.CENTER);
				lblVersion.setFont(smallFont);
				JPanel pnl = new JPanel(new BorderLayout());
				pnl.setBorder(BorderFactory.createLineBorder(Color.GRAY));
				pnl.add(new JLabel(getImageIcon(imagePath)), BorderLayout.CENTER);
				pnl.add(lblVersion, BorderLayout.SOUTH);
				splash.getContentPane().add(pnl);
				splash.pack();
				posOnScreen(splash, 1);
				splash.setVisible(true);
				// A Swing Timer fires on the event thread, so dispose runs there.
				Timer timer = new Timer(SPLASH_DELAY, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						splash.dispose();
					}
				});
				timer.setRepeats(false);
				timer.start();
			}
		});
	}

	/**
	 * Modal About box with the image, the version and an Ok button.
	 * @param owner may be null
	 */
	public static void showAbout(String title, Frame owner, String imagePath, String version)
	{
		// Modal: setVisible at the end blocks until Ok or the window close disposes the dialog.
		final JDialog dlg = new JDialog(owner, title, true);
		JButton btnOk = new JButton("Ok", getImageIcon("/images/ok.png"));
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.dispose();
			}
		});
		JLabel lblVersion = new JLabel(version, SwingConstants.CENTER);
		lblVersion.setFont(smallFont);
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(btnOk);
		JPanel pnlSouth = new JPanel(new BorderLayout());
		pnlSouth.add(lblVersion, BorderLayout.NORTH);
		pnlSouth.add(pnlButtons, BorderLayout.SOUTH);
		dlg.getContentPane().add(new JLabel(getImageIcon(imagePath)), BorderLayout.CENTER);
		dlg.getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		// Enter presses Ok.
		dlg.getRootPane().setDefaultButton(btnOk);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.pack();
		// Packed first, so centring uses the real size. With a null or hidden owner, the dialog is
		// centred on the screen.
		posOnScreen(owner, dlg, 1);
		dlg.setVisible(true);
	}
}
