/*
 * Shows a follow-up window for the uploader with actions to open the newest log file, empty the
 * log directory, empty the save directory, or close. initializeComponent builds the Swing tree
 * with placeholder texts, and the Frame constructor then calls initializeSelroTo. That method puts
 * in the real icon, logo, border title and window title, restores saved window settings, and wires
 * window-close and Escape handling. The log and save directories are looked up from
 * UserPreferencesManager on each click rather than cached here. The display action passes the
 * chosen file to UploaderLogDisplay, which opens its own window.
 */
package service.simplify.api.uploader;

import com.selroto.utilx.Debug;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import service.simplify.api.SimplifyApi;
import service.simplify.api.parms.Parms;
import service.simplify.api.uploader.tools.UserPreferencesManager;
import service.simplify.api.uploader.tools.WindowSettingMgr;

public class UploaderFollowUp extends JFrame {
	private JPanel contentPane;
	private JPanel jPanelCenter;
	private JLabel jLabelLogo;
	private JPanel jPanelNorth;
	private JPanel jPanelFollowUp;
	private JPanel jPanel27;
	private JButton jButtonDisplayLog;
	private JPanel jPanel28;

	private JButton jButtonDeleteLog;
	private JPanel jPanel30;

	private JButton jButtonDeleteUploaded;
	private JPanel jPanel31;
	private JPanel jPanel18;
	private JButton jButtonClose;
	private JPanel jPanel15;
	private JPanel jPanel16;

	/**Construct the frame*/
	public UploaderFollowUp() {
		// Used by main for a standalone preview: without initializeSelroTo the frame keeps the
		// placeholder title, border text and logo path.
		initializeComponent();
		this.setVisible(true);
	}
	/**Component initialization*/
	private void initializeComponent()  {
		contentPane = (JPanel) this.getContentPane();
		jPanelCenter = new JPanel();
		jLabelLogo = new JLabel();
		jPanelNorth = new JPanel();
		jPanelFollowUp = new JPanel();
		jPanel27 = new JPanel();
		jButtonDisplayLog = new JButton();
		jPanel28 = new JPanel();
		jButtonDeleteLog = new JButton();
		jPanel30 = new JPanel();
		jButtonDeleteUploaded = new JButton();
		jPanel31 = new JPanel();
		jPanel18 = new JPanel();
		jButtonClose = new JButton();
		jPanel15 = new JPanel();
		jPanel16 = new JPanel();
		// Stacks three rows top to bottom: the logo strip, the button area with its side spacers,
		// and the Close row.
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(jPanelNorth, 0);
		contentPane.add(jPanelCenter, 1);
		contentPane.add(jPanel15, 2);
		jPanelCenter.setLayout(new BoxLayout(jPanelCenter, BoxLayout.X_AXIS));
		jPanelCenter.add(jPanel16, 0);
		jPanelCenter.add(jPanelFollowUp, 1);
		jPanelCenter.add(jPanel18, 2);
		jLabelLogo.setIcon(new ImageIcon("C:\\safelogic\\simplify_api\\java.src\\service\\simplify\\api\\uploader\\images\\logo.gif"));
		jLabelLogo.setMaximumSize(new Dimension(225, 45));
		jLabelLogo.setMinimumSize(new Dimension(225, 45));
		jLabelLogo.setPreferredSize(new Dimension(225, 45));
		jPanelNorth.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		jPanelNorth.add(jLabelLogo, 0);
		jPanelFollowUp.setLayout(new BoxLayout(jPanelFollowUp, BoxLayout.Y_AXIS));
		jPanelFollowUp.add(jPanel27, 0);
		jPanelFollowUp.setBorder(new TitledBorder("Title"));
		// Three rows for the three button panels, with columns derived from the row count and a
		// 6-pixel vertical gap between rows.
		jPanel27.setLayout(new GridLayout(3, 0, 0, 6));
		jPanel27.add(jPanel28, 0);
		jPanel27.add(jPanel30, 1);
		jPanel27.add(jPanel31, 2);
		jButtonDisplayLog.setText("Afficher les Logs");
		jButtonDisplayLog.setPreferredSize(new Dimension(303, 37));
		jButtonDisplayLog.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonDisplayLog_actionPerformed(e);
			}
		});
		jPanel28.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel28.add(jButtonDisplayLog, 0);
		jButtonDeleteLog.setText("Supprimer les Logs");
		jButtonDeleteLog.setPreferredSize(new Dimension(303, 37));
		jButtonDeleteLog.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonDeleteLog_actionPerformed(e);
			}
		});
		jPanel30.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel30.add(jButtonDeleteLog, 0);
		jPanel30.setPreferredSize(new Dimension(305, 27));
		jButtonDeleteUploaded.setText("Supprimer les Fichiers envoyés & sauvegardés");
		jButtonDeleteUploaded.setPreferredSize(new Dimension(305, 37));
		jButtonDeleteUploaded.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonDeleteUploaded_actionPerformed(e);
			}
		});
		jPanel31.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel31.add(jButtonDeleteUploaded, 0);
		jPanel18.setLayout(new FlowLayout(FlowLayout.TRAILING, 3, 10));
		// Capping the width at 10 keeps this side spacer narrow in the X_AXIS BoxLayout, while the
		// 32767 height lets it stretch vertically with the row.
		jPanel18.setMaximumSize(new Dimension(10, 32767));
		jButtonClose.setText("Fermer");
		jButtonClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonClose_actionPerformed(e);
			}
		});
		jPanel15.setLayout(new FlowLayout(FlowLayout.TRAILING, 10, 10));
		jPanel15.add(jButtonClose, 0);
		jPanel16.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel16.setMaximumSize(new Dimension(10, 32767));
		// Title, border and logo set here are placeholders that initializeSelroTo replaces.
		this.setTitle("UploaderFollowUp - extends JFrame");
		this.setLocation(new Point(167, 111));
		this.setSize(new Dimension(449, 317));
		// The size is fixed, so the hard-coded button widths and spacer sizes always fit this
		// frame.
		this.setResizable(false);
	}

	/**
	 * Instance field initializers run before the constructor body, so this is already set when
	 * initializeComponent is called.
	 */
	private boolean DEBUG = Debug.isSet(this);
    /**
     * Platform line separator, for example "\r\n" on Windows and "\n" on Unix.
     */
    public static final String CR_LF = System.getProperty("line.separator");
	private static final String BLANK = " ";

	private UploaderFollowUp uploaderFollowUp;
	private UploaderPref uploaderPref;

    private static boolean IS_CONNECTED = false;

   	private static SimplifyApi simplifyApi;

	/**
	 * initializeComponent must run first because initializeSelroTo works on the labels, panels and
	 * buttons it creates. Calling them in the other order would fail with a NullPointerException.
	 */
	public UploaderFollowUp(Frame frame) {
		initializeComponent();
		initializeSelroTo();
		setVisible(true);
	}

	public void initializeSelroTo() {
		try {
			// Any RuntimeException while loading the icon is only printed, so the window still
			// opens with the default icon.
			this.setIconImage(UploaderMain.createImageIcon(Parms.ICON).getImage());
		} catch (RuntimeException e1) {
			e1.printStackTrace();
		}

		jLabelLogo.setIcon(null);
		jLabelLogo.setIcon(UploaderMain.createImageIcon(Parms.LOGO));
		jPanelFollowUp.setBorder(new TitledBorder("Suivi"));
		this.setTitle("Simplify Suivi");
		// This runs after setLocation and setSize in initializeComponent, so any bounds it
		// restores override those hard-coded values.
		WindowSettingMgr.load(this);
		addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
				// Closing from the title bar takes the same path as the Close button and disposes
				// the frame, not just hiding it.
				menuClose_actionPerformed(null);
		    }
		});
		// The same Escape handler goes on all four buttons, so Escape closes the window whichever
		// button has the keyboard focus.
		jButtonClose.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {
			keyReleased_actionPerformed(e);
		    }
		});
		jButtonDeleteLog.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {
			keyReleased_actionPerformed(e);
		    }
		});
		jButtonDeleteUploaded.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {
			keyReleased_actionPerformed(e);
		    }
		});
		jButtonDisplayLog.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {
			keyReleased_actionPerformed(e);
		    }
		});

	}

	public void saveSettings() {
		WindowSettingMgr.save(this);
	}

	/**
	 * Used by the window-close listener and by the Close button or Escape, which pass a null
	 * event.
	 */
	private void menuClose_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		dispose();
	}

	/**
	 * Opens the most recently modified file in the log directory. Each entry is keyed as
	 * "lastModified!path" and the list is sorted as strings, so the last element is the newest.
	 * For example, "1700000002000!b.log" sorts after "1700000001000!a.log". That string order
	 * matches time order for timestamps with the same number of digits.
	 */
	private void jButtonDisplayLog_actionPerformed(ActionEvent e) {
		String dir = UserPreferencesManager.getLogDir();
	    File[] files = new File(dir).listFiles();
	    if (files == null) return; // missing or unreadable directory
	    List<String> listFiles = new Vector<String>();
	    for (int i = 0; i < files.length; i++) {
	    	long lastModified = files[i].lastModified();
	    	listFiles.add(lastModified +"!" + files[i].toString());
	    }
	    // An empty directory gives an empty list, so this check prevents the get below from using
	    // index -1.
	    if (listFiles.isEmpty()) return;
	    Collections.sort(listFiles);
	    // The list has exactly one entry per file, so files.length-1 is its last index.
	    String lastFile = listFiles.get(files.length-1);
	    // Cuts at the first "!", which is always the separator because a timestamp has only
	    // digits. A "!" inside the path is kept, so "2000!C:\x!y.log" gives "C:\x!y.log".
	    lastFile = lastFile.substring(lastFile.indexOf("!")+1);
	    System.out.println("lastFile: "+lastFile);
	    File file = new File(lastFile);
	    if (file.exists()) {
	    	new UploaderLogDisplay(this, file);
	    }
	}

	/**
	 * Nothing is deleted unless the user answers Yes. Each entry in the log directory is deleted
	 * one by one and the results of delete are not checked. Because File.delete fails on a
	 * non-empty directory, such subdirectories stay.
	 */
	private void jButtonDeleteLog_actionPerformed(ActionEvent e) {
    	int confirm = JOptionPane.showConfirmDialog(this, "Voulez-vous vraiment supprimer les Logs ?","Confirmation",JOptionPane.YES_NO_OPTION);
		if (confirm == JOptionPane.YES_OPTION) {
			String dir = UserPreferencesManager.getLogDir();
		    File[] files = new File(dir).listFiles();
		    if (files == null) return; // missing or unreadable directory
		    for (int i = 0; i < files.length; i++) {
		    	files[i].delete();
		    }
		}
		return;
	}

	/**
	 * Works like the log deletion but targets the save directory from UserPreferencesManager and
	 * uses its own confirmation text.
	 */
	private void jButtonDeleteUploaded_actionPerformed(ActionEvent e) {
    	int confirm = JOptionPane.showConfirmDialog(this, "Voulez-vous vraiment supprimer les Fichiers envoyés & sauvegardés ?","Confirmation",JOptionPane.YES_NO_OPTION);
		if (confirm == JOptionPane.YES_OPTION) {
			String dir = UserPreferencesManager.getSaveDir();
		    File[] files = new File(dir).listFiles();
		    if (files == null) return; // missing or unreadable directory
		    for (int i = 0; i < files.length; i++) {
		    	files[i].delete();
		    }
		}
		return;
	}

	private void jButtonClose_actionPerformed(ActionEvent e) {
		menuClose_actionPerformed(e);
	}

	/**
	 * Only a released Escape key closes the window; every other key and event type is ignored.
	 */
	private void keyReleased_actionPerformed(KeyEvent e) {
		int id = e.getID();
		if( id == KeyEvent.KEY_RELEASED ) {
		    int keyCode = e.getKeyCode();
		    if (keyCode == KeyEvent.VK_ESCAPE ) {
				jButtonClose_actionPerformed(null);
		    }
		}
	}

	/**Main method*/
	public static void main(String[] args) {
		// Standalone entry point. The decoration flags are set before any frame exists, because
		// they only affect windows created afterwards.
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch(Exception ex) {
			System.out.println("Failed loading L&F: ");
			System.out.println(ex);
		}
		new UploaderFollowUp();
	}
}
