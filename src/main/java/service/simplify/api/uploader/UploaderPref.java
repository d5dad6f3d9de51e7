/*
 * Builds and shows a preferences window for the uploader, then writes the user's choices to
 * UserPreferencesManager when they are submitted. initializeComponent lays out every widget with
 * placeholder text, and initializeSelroTo then loads stored values, creates any missing
 * directories and wires the window, move and key listeners. Checkbox listeners keep dependent
 * fields enabled or disabled and keep two options from being selected together. On submit, the
 * three directory paths are checked, the values are saved field by field, and the frame is
 * disposed. Cancel, Escape and the window close button all dispose the frame without saving.
 */
package service.simplify.api.uploader;

import com.selroto.utilx.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import service.simplify.api.SimplifyApi;
import service.simplify.api.parms.Parms;
import service.simplify.api.uploader.tools.ClipboardManager;
import service.simplify.api.uploader.tools.JFileChooserFactory;
import service.simplify.api.uploader.tools.SwingUtil;
import service.simplify.api.uploader.tools.UserPreferencesManager;
import service.simplify.api.uploader.tools.WindowSettingMgr;

@SuppressWarnings("serial")
public class UploaderPref extends JFrame {

	/**
	 * Assigned in initializeComponent by casting the frame's content pane. It also anchors the
	 * ClipboardManager and receives the hand cursor while the mouse is over the help button.
	 */
	private JPanel contentPane;
	private JPanel jPanelCenter = new JPanel();
	private JPanel jPanelDirOld = new JPanel();
	private JPanel jPanelLoginOld = new JPanel();
	private JLabel jLabelStatusConnection = new JLabel();
	private JPanel jPanel29 = new JPanel();
	private JPanel jPanelDir = new JPanel();
	private JPanel jPanel31 = new JPanel();
	private JPanel jPanel32 = new JPanel();
	private JLabel jLabelDepotDir = new JLabel();
	private JPanel jPanel33 = new JPanel();
	private JPanel jPanel34 = new JPanel();
	private JTextField jTextDepotDir = new JTextField();
	private JPanel jPanel35 = new JPanel();
	private JButton jButtonDepotDir = new JButton();
	private JPanel jPanel36 = new JPanel();
	private JPanel jPanel38 = new JPanel();
	private JLabel jLabelSaveDir = new JLabel();
	private JPanel jPanel27 = new JPanel();
	private JPanel jPanel28 = new JPanel();
	private JTextField jTextSaveDir = new JTextField();
	private JPanel jPanel37 = new JPanel();
	private JButton jButtonSaveDir = new JButton();
	private JPanel jPanel39 = new JPanel();
	private JButton jButtonSubmit = new JButton();
	private JButton jButtonCancel = new JButton();
	private JPanel jPanel42 = new JPanel();
	private JLabel jLabelLogDir = new JLabel();
	private JPanel jPanel52 = new JPanel();
	private JLabel jLabel10 = new JLabel();
	private JButton jButtonHelp = new JButton();
	private JPanel jPanel53 = new JPanel();
	private JTextField jTextLogDir = new JTextField();
	private JPanel jPanel54 = new JPanel();
	private JButton jButtonLogDir = new JButton();
	private JPanel jPanel55 = new JPanel();
	private JPanel jPanel50 = new JPanel();
	private JLabel jLabelLogo = new JLabel();
	private JPanel jPanel56 = new JPanel();
	private JPanel jPanel59 = new JPanel();
	private JPanel jPanel60 = new JPanel();
	private JPanel jPanel61 = new JPanel();
	private JPanel jPanelProxy = new JPanel();
	private JPanel jPanel43 = new JPanel();
	private JPanel jPanel44 = new JPanel();
	private JPanel jPanel45 = new JPanel();
	private JCheckBox jCheckBoxAskPassword = new JCheckBox();
	private JCheckBox jCheckBoxAutostart = new JCheckBox();
	private JPanel jPanelAskPassword = new JPanel();
	private JPanel jPanel47 = new JPanel();
	private JLabel jLabelProxyAddress = new JLabel();
	private JLabel jLabelProxyPort = new JLabel();
	private JCheckBox jCheckBoxUseProxy = new JCheckBox();
	private JTextField jTextFieldProxyAddress = new JTextField();
	private JTextField jTextFieldProxyPort = new JTextField();
	private JPanel jPanel48 = new JPanel();
	private JLabel jLabelProxyUserName = new JLabel();
	private JLabel jLabelPassword = new JLabel();
	private JCheckBox jCheckBoxProxyAuth = new JCheckBox();
	private JTextField jTextFieldProxyUsername = new JTextField();
	private JPasswordField jPasswordFieldProxy = new JPasswordField();
	private JPanel jPanel49 = new JPanel();
	private JPanel jPanel51 = new JPanel();
	private JCheckBox jCheckBoxCommonDirs = new JCheckBox();
	private JPanel jPanel57 = new JPanel();
	private JPanel jPanel58 = new JPanel();

	/**
	 * Builds the layout and shows it without loading preferences or adding the window, move and
	 * key listeners, so the placeholder texts such as "jTextDepotDir" stay visible. main uses this
	 * constructor.
	 */
	public UploaderPref() {
		super();
		initializeComponent();
		this.setVisible(true);
	}

	/**
	 * Assembles the widget tree with fixed sizes, placeholder texts and "Title" borders, and
	 * registers the button and checkbox listeners. Stored data is not read here; initializeSelroTo
	 * overwrites the placeholders afterwards.
	 */
	private void initializeComponent() {

		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		// The explicit indexes fix the vertical order: logo, directory row, proxy row, options row
		// and the button bar.
		contentPane.add(jPanelCenter, 0);
		jPanelCenter.setLayout(new BoxLayout(jPanelCenter, BoxLayout.Y_AXIS));
		jPanelCenter.add(jPanel56, 0);
		jPanelCenter.add(jPanelDirOld, 1);
		jPanelCenter.add(jPanelLoginOld, 2);
		jPanelCenter.add(jPanel44, 3);
		jPanelCenter.add(jPanel42, 4);
		// Each horizontal row pairs a side panel with the bordered content panel. jPanel43,
		// jPanel45, jPanel47 and jPanel61 have a maximum width of 10, so they act as narrow
		// margins.
		jPanelDirOld.setLayout(new BoxLayout(jPanelDirOld, BoxLayout.X_AXIS));
		jPanelDirOld.add(jPanel29, 0);
		jPanelDirOld.add(jPanelDir, 1);
		jPanelDirOld.add(jPanel38, 2);
		jPanelLoginOld.setLayout(new BoxLayout(jPanelLoginOld, BoxLayout.X_AXIS));
		jPanelLoginOld.add(jPanel43, 0);
		jPanelLoginOld.add(jPanelProxy, 1);
		jPanelLoginOld.add(jPanel61, 2);
		jPanel29.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel29.add(jLabelStatusConnection, 0);
		jPanelDir.setLayout(new BoxLayout(jPanelDir, BoxLayout.X_AXIS));
		jPanelDir.add(jPanel31, 0);
		jPanelDir.add(jPanel32, 1);
		jPanelDir.add(jPanel59, 2);
		jPanelDir.setBorder(new TitledBorder("Title"));
		// jPanel31 (labels) and jPanel32 (fields and buttons) are two 7-row grids placed side by
		// side, so the row at index i in one must match the row at index i in the other. For
		// example, row 1 is the depot label beside the depot text field, and row 2 is an empty
		// panel beside the depot button. Adding a row to only one grid shifts every row below it.
		jPanel31.setLayout(new GridLayout(7, 0, 0, 0));
		jPanel31.add(jPanel53, 0);
		jPanel31.add(jPanel33, 1);
		jPanel31.add(jPanel34, 2);
		jPanel31.add(jPanel27, 3);
		jPanel31.add(jPanel28, 4);
		jPanel31.add(jPanel52, 5);
		jPanel31.add(jPanel58, 6);
		jPanel31.setMinimumSize(new Dimension(310, 112));
		jPanel31.setPreferredSize(new Dimension(310, 112));
		jPanel32.setLayout(new GridLayout(7, 0, 0, 0));
		jPanel32.add(jPanel57, 0);
		jPanel32.add(jPanel35, 1);
		jPanel32.add(jPanel36, 2);
		jPanel32.add(jPanel37, 3);
		jPanel32.add(jPanel39, 4);
		jPanel32.add(jPanel54, 5);
		jPanel32.add(jPanel55, 6);
		jLabelDepotDir.setText("R\u00E9pertoire de D\u00E9p\u00F4t");
		jPanel33.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 8));
		jPanel33.add(jLabelDepotDir, 0);
		jPanel34.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		jTextDepotDir.setText("jTextDepotDir");
		jTextDepotDir.setPreferredSize(new Dimension(800, 21));
		jPanel35.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		jPanel35.add(jTextDepotDir, 0);
		jButtonDepotDir.setText("S\u00E9lectionner");
		jButtonDepotDir.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonDepotDir_actionPerformed(e);
			}
		});
		jPanel36.setLayout(new FlowLayout(FlowLayout.TRAILING, 0, 5));
		jPanel36.add(jButtonDepotDir, 0);
		jPanel38.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 5));
		jLabelSaveDir.setText("R\u00E9pertoire de Sauvegarde");
		jPanel27.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 8));
		jPanel27.add(jLabelSaveDir, 0);
		jPanel27.setMinimumSize(new Dimension(178, 34));
		jPanel28.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jTextSaveDir.setText("jTextSaveDir");
		jTextSaveDir.setPreferredSize(new Dimension(800, 21));
		jPanel37.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		jPanel37.add(jTextSaveDir, 0);
		jButtonSaveDir.setText("S\u00E9lectionner");
		jButtonSaveDir.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonSaveDir_actionPerformed(e);
			}
		});
		jPanel39.setLayout(new FlowLayout(FlowLayout.TRAILING, 0, 5));
		jPanel39.add(jButtonSaveDir, 0);
		// Submit and Cancel both sit in jPanel42. The listeners forward to
		// jButtonSubmit_actionPerformed and jButtonCancel_actionPerformed.
		jButtonSubmit.setText("Valider");
		jButtonSubmit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonSubmit_actionPerformed(e);
			}
		});
		jButtonCancel.setText("Annuler");
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancel_actionPerformed(e);
			}
		});
		jPanel42.setLayout(new FlowLayout(FlowLayout.TRAILING, 0, 10));
		jPanel42.add(jButtonSubmit, 0);
		// jPanel50 has a preferred size of 5 by 10 and only adds a gap between the two buttons.
		jPanel42.add(jPanel50, 1);
		jPanel42.add(jButtonCancel, 2);
		jPanel42.add(jPanel60, 3);
		jLabelLogDir.setText("R\u00E9pertoire des Logs");
		jPanel52.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 8));
		jPanel52.add(jLabelLogDir, 0);
		jLabel10.setText("M\u00EAmes R\u00E9pertoires pour tous les Dr ");
		jButtonHelp.setBorderPainted(false);
		jButtonHelp.setFocusPainted(false);
		jButtonHelp.setHorizontalTextPosition(SwingConstants.CENTER);
		jButtonHelp.setForeground(new Color(51, 51, 255));
		jButtonHelp.setIconTextGap(0);
		jButtonHelp.setMargin(new Insets(1, 1, 1, 1));
		jButtonHelp.setText("(?)");
		jButtonHelp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonHelp_actionPerformed(e);
			}
		});
		jPanel53.setLayout(new FlowLayout(FlowLayout.TRAILING, 0, 5));
		jPanel53.add(jLabel10, 0);
		jPanel53.add(jButtonHelp, 1);
		jTextLogDir.setText("jTextLogDir");
		jTextLogDir.setPreferredSize(new Dimension(800, 21));
		jPanel54.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 5));
		jPanel54.add(jTextLogDir, 0);
		jButtonLogDir.setText("S\u00E9lectionner");
		jButtonLogDir.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonLogDir_actionPerformed(e);
			}
		});
		jPanel55.setLayout(new FlowLayout(FlowLayout.TRAILING, 0, 5));
		jPanel55.add(jButtonLogDir, 0);
		jPanel50.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel50.setPreferredSize(new Dimension(5, 10));
		jLabelLogo
				.setIcon(new ImageIcon(
						"C:\\safelogic\\simplify_api\\java.src\\service\\simplify\\api\\uploader\\images\\logo.png"));
		jLabelLogo.setMaximumSize(new Dimension(225, 45));
		jLabelLogo.setMinimumSize(new Dimension(225, 45));
		jLabelLogo.setPreferredSize(new Dimension(225, 45));
		jPanel56.setLayout(new FlowLayout(FlowLayout.LEADING, 11, 10));
		jPanel56.add(jLabelLogo, 0);
		jPanel59.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel59.setPreferredSize(new Dimension(5, 10));
		jPanel60.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel61.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel61.setMaximumSize(new Dimension(10, 32767));
		jPanelProxy.setLayout(new BoxLayout(jPanelProxy, BoxLayout.Y_AXIS));
		jPanelProxy.add(jPanel48, 0);
		jPanelProxy.add(jPanel49, 1);
		jPanelProxy.setBorder(new TitledBorder("Title"));
		jPanel43.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel43.setMaximumSize(new Dimension(10, 32767));
		jPanel44.setLayout(new BoxLayout(jPanel44, BoxLayout.X_AXIS));
		jPanel44.add(jPanel45, 0);
		jPanel44.add(jPanelAskPassword, 1);
		jPanel44.add(jPanel47, 2);
		jPanel45.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel45.setMaximumSize(new Dimension(10, 32767));
		jCheckBoxAskPassword
				.setText("Demander les Passwords sur la mire de Login");
		// These two listeners are already active when initializeSelroTo calls setSelected on the
		// boxes. A change made during loading therefore runs the same exclusion check as a click.
		jCheckBoxAskPassword.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jCheckBoxAskPassword_itemStateChanged(e);
			}
		});
		jCheckBoxAutostart.setText("Lancer au d\u00E9marrage de Windows");
		jCheckBoxAutostart.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jCheckBoxAutostart_itemStateChanged(e);
			}
		});
		jPanelAskPassword.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		jPanelAskPassword.add(jCheckBoxAskPassword, 0);
		jPanelAskPassword.add(jPanel51, 1);
		jPanelAskPassword.add(jCheckBoxAutostart, 2);
		jPanelAskPassword.setBorder(new TitledBorder("Title"));
		jPanel47.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel47.setMaximumSize(new Dimension(10, 32767));
		jLabelProxyAddress.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelProxyAddress.setText("Adresse");
		jLabelProxyAddress.setMinimumSize(new Dimension(70, 15));
		jLabelProxyAddress.setPreferredSize(new Dimension(70, 15));
		jLabelProxyPort.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelProxyPort.setText("Port");
		jLabelProxyPort.setMinimumSize(new Dimension(65, 15));
		jLabelProxyPort.setPreferredSize(new Dimension(65, 15));
		jCheckBoxUseProxy.setText("Utiliser un Proxy");
		jCheckBoxUseProxy.setMinimumSize(new Dimension(170, 23));
		jCheckBoxUseProxy.setPreferredSize(new Dimension(170, 23));
		jCheckBoxUseProxy.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jCheckBoxUseProxy_itemStateChanged(e);
			}
		});
		jTextFieldProxyAddress.setPreferredSize(new Dimension(150, 21));
		jTextFieldProxyPort.setPreferredSize(new Dimension(50, 21));
		jPanel48.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		jPanel48.add(jCheckBoxUseProxy, 0);
		jPanel48.add(jLabelProxyAddress, 1);
		jPanel48.add(jTextFieldProxyAddress, 2);
		jPanel48.add(jLabelProxyPort, 3);
		jPanel48.add(jTextFieldProxyPort, 4);
		jLabelProxyUserName.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelProxyUserName.setText("Username");
		jLabelProxyUserName.setMinimumSize(new Dimension(70, 15));
		jLabelProxyUserName.setPreferredSize(new Dimension(70, 15));
		jLabelPassword.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelPassword.setText("Password");
		jLabelPassword.setMinimumSize(new Dimension(65, 15));
		jLabelPassword.setPreferredSize(new Dimension(65, 15));
		jCheckBoxProxyAuth.setText("Avec Authentification");
		jCheckBoxProxyAuth.setMinimumSize(new Dimension(170, 23));
		jCheckBoxProxyAuth.setPreferredSize(new Dimension(170, 23));
		jCheckBoxProxyAuth.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jCheckBoxProxyAuth_itemStateChanged(e);
			}
		});
		jTextFieldProxyUsername.setPreferredSize(new Dimension(150, 21));
		jPasswordFieldProxy.setPreferredSize(new Dimension(150, 21));
		jPanel49.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		jPanel49.add(jCheckBoxProxyAuth, 0);
		jPanel49.add(jLabelProxyUserName, 1);
		jPanel49.add(jTextFieldProxyUsername, 2);
		jPanel49.add(jLabelPassword, 3);
		jPanel49.add(jPasswordFieldProxy, 4);
		jPanel51.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		// This checkbox has no text of its own. jLabel10 and the help button in the same grid row
		// of the left column act as its label.
		jCheckBoxCommonDirs.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jCheckBoxCommonDirs_itemStateChanged(e);
			}
		});
		jPanel57.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 5));
		jPanel57.add(jCheckBoxCommonDirs, 0);
		jPanel58.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		// The title, location and size are placeholders. In the full constructor,
		// initializeSelroTo replaces the title and size, then passes the window to
		// WindowSettingMgr.load.
		this.setTitle("UploaderPref - extends JFrame");
		this.setLocation(new Point(81, 59));
		this.setSize(new Dimension(675, 556));
	}

	private boolean DEBUG = Debug.isSet(this);
	/**
	 * The platform line separator used to break lines inside the JOptionPane messages.
	 */
	public static final String CR_LF = System.getProperty("line.separator");
	private static final String BLANK = " ";

	private UploaderFollowUp uploaderFollowUp;
	private UploaderPref uploaderPref;

	private static boolean IS_CONNECTED = false;
	private static SimplifyApi simplifyApi;
	/**
	 * Created in initializeSelroTo over contentPane; it stays null in a window built by the
	 * no-argument constructor.
	 */
	private ClipboardManager clipboard = null;

	/**
	 * Full constructor: builds the layout, loads the stored preferences, then shows the window.
	 * initializeSelroTo must run before setVisible so the window never appears with placeholder
	 * values.
	 */
	public UploaderPref(Frame frame) {
		super();
		this.initializeComponent();

		this.initializeSelroTo();

		this.setVisible(true);
	}

	/**
	 * Turns the bare layout into the working preferences window. It sets the icons and borders,
	 * copies each stored preference into its widget, creates missing directories, syncs the
	 * enabled states and adds the listeners. It finishes by restoring the saved window geometry.
	 * It must run after initializeComponent, because every widget it touches is created and placed
	 * there.
	 */
	public void initializeSelroTo() {

		// A default size that is set before WindowSettingMgr.load receives the window at the end
		// of this method.
		this.setSize(new Dimension(705, 600));

		// A RuntimeException from loading the frame icon is printed, and construction continues
		// with the rest of the setup.
		try {
			this.setIconImage(UploaderMain.createImageIcon(Parms.ICON)
					.getImage());
		} catch (RuntimeException e1) {
			e1.printStackTrace();
		}
		// Replaces the logo icon set in initializeComponent with the one from
		// UploaderMain.createImageIcon(Parms.LOGO).
		jLabelLogo.setIcon(null);
		jLabelLogo.setIcon(UploaderMain.createImageIcon(Parms.LOGO));

		jPanelDir.setBorder(new TitledBorder("R\u00e9pertoires \u00e0 M\u00e9moriser"));
		jPanelProxy.setBorder(new TitledBorder("Param\u00e8tres de Proxy (N\u00e9cessite un red\u00e9marrage complet de l'Application pour la prise en compte)"));
		jPanelAskPassword.setBorder(new TitledBorder("Divers"));

		// Overwrites the placeholder texts. The File objects built below read these same texts.
		jTextDepotDir.setText(UserPreferencesManager.getDepotDir());
		jTextSaveDir.setText(UserPreferencesManager.getSaveDir());
		jTextLogDir.setText(UserPreferencesManager.getLogDir());
		clipboard = new ClipboardManager(contentPane);
		jButtonHelp.setContentAreaFilled(false);
		// setSelected fires the item listener only when the state actually changes. A stored false
		// on an unselected box fires nothing, and the depot and save fields would stay enabled, so
		// the handler is also called directly on the next line with a null event.
		jCheckBoxCommonDirs.setSelected(UserPreferencesManager
				.getIsCommonDirs());
		jCheckBoxCommonDirs_itemStateChanged(null);

		// For each of the user home, depot, save and log paths that is not already a directory,
		// mkdirs creates it together with any missing parents. The path and the boolean result are
		// printed. A failed creation does not stop the window from opening, but Submit later
		// rejects any path that is not a directory.
		File depotDir = new File(jTextDepotDir.getText());
		File saveDir = new File(jTextSaveDir.getText());
		File logDir = new File(jTextLogDir.getText());

		boolean dirCreated = false;

		File userHomeSimplify = new File(UserPreferencesManager.getUserHome());
		if (!userHomeSimplify.isDirectory()) {
			 dirCreated = userHomeSimplify.mkdirs();
			 System.out.println(":" + userHomeSimplify + ":");
			 System.out.println(dirCreated);
		}
		if (!depotDir.isDirectory()) {
			 dirCreated = depotDir.mkdirs();
			 System.out.println(":" + depotDir + ":");
			 System.out.println(dirCreated);
		}
		if (!saveDir.isDirectory()) {
			 dirCreated = saveDir.mkdirs();
			 System.out.println(":" + saveDir + ":");
			 System.out.println(dirCreated);
		}
		if (!logDir.isDirectory()) {
			 dirCreated = logDir.mkdirs();
			 System.out.println(":" + logDir + ":");
			 System.out.println(dirCreated);
		}

		// These setSelected calls can fire the proxy listeners before the fields below are filled.
		// The enabled state is then synced explicitly after all proxy values are loaded.
		jCheckBoxUseProxy.setSelected(UserPreferencesManager
				.getUseSystemProxies());
		jTextFieldProxyAddress.setText(UserPreferencesManager
				.getProxyAddress());
		// String concatenation turns the stored port into text. Submit parses it back with
		// Integer.parseInt.
		jTextFieldProxyPort.setText("" + UserPreferencesManager.getProxyPort());
		jCheckBoxProxyAuth.setSelected(UserPreferencesManager.getUseProxyAuth());
		jTextFieldProxyUsername.setText(UserPreferencesManager
				.getProxyUsername());
		jPasswordFieldProxy.setText(UserPreferencesManager.getProxyPassword());
		// Syncs the enabled state of the proxy fields, and through them the authentication fields,
		// with the loaded values, for the same reason as the common directories box above.
		jCheckBoxUseProxy_itemStateChanged(null);

		// askPassword is selected before autostart. If both are stored as true on Windows,
		// selecting autostart makes its listener show the conflict message and clear autostart in
		// the form.
		jCheckBoxAskPassword
				.setSelected(UserPreferencesManager.getAskPasswords());
		// On any os.name without "Windows", the autostart box is removed from the panel and
		// disabled. It keeps its default unselected state, so Submit stores false for autostart.
		if (System.getProperty("os.name").indexOf("Windows") != -1) {
			jCheckBoxAutostart
					.setSelected(UserPreferencesManager.getAutostart());
		} else {
			jPanelAskPassword.remove(jCheckBoxAutostart);
			jCheckBoxAutostart.setEnabled(false);

		}
		// Every move or resize immediately writes the window geometry through
		// WindowSettingMgr.save, so the last position is kept even if the window is closed without
		// submitting.
		this.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				saveSettings();
			}

			public void componentResized(ComponentEvent e) {
				saveSettings();
			}
		});

		// The close button goes through the same path as Cancel, hiding and disposing the frame
		// without saving preferences.
		this.addWindowListener(new java.awt.event.WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				menuClose_actionPerformed(null);
			}

		});

		// Both adders walk the component list at this point, so they must run after all widgets
		// are in place. A component added later would get neither the Escape handler nor the
		// cursor handler.
		this.keyListenerAdder();
		this.mouseListenerAdderForUrlButtons();
		this.setTitle("Simplify Pr\u00e9f\u00e9rences");
		// Restoring the saved geometry last overrides the 705 by 600 default set at the start of
		// this method.
		WindowSettingMgr.load(this);
	}

	/**
	 * Public so the move and resize listener, and any other caller, can store the current window
	 * geometry.
	 */
	public void saveSettings() {
		WindowSettingMgr.save(this);
	}

	/**
	 * dispose releases the frame's native resources, so a closed preferences window is not shown
	 * again. Callers build a new one instead.
	 */
	private void menuClose_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Adds a key listener to each component returned by SwingUtil.getAllComponants. Escape
	 * therefore cancels whichever widget has focus.
	 */
	private void keyListenerAdder() {
		List<Component> components = SwingUtil.getAllComponants(this);
		for (int i = 0; i < components.size(); i++) {
			Component comp = components.get(i);
			comp.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					keyReleased_actionPerformed(e);
				}
			});
		}
	}

	/**
	 * The help button is given a name here, and the scan matches on that name. Only a JButton
	 * whose name equals "jButtonHelp" gets the listener that shows a hand cursor on contentPane
	 * while the pointer is over it.
	 */
	private void mouseListenerAdderForUrlButtons() {
		jButtonHelp.setName("jButtonHelp");
		List<Component> components = SwingUtil.getAllComponants(this);
		for (int i = 0; i < components.size(); i++) {
			Component comp = components.get(i);
			if ((comp instanceof JButton)
					&& (comp.getName() != null)
					&& (comp.getName().equals("jButtonHelp")
							))
				comp.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {
						contentPane.setCursor(Cursor
								.getPredefinedCursor(Cursor.HAND_CURSOR));
					}

					@Override
					public void mouseExited(MouseEvent e) {
						contentPane.setCursor(Cursor.getDefaultCursor());
					}
				});
		}
	}

	/**
	 * Validates the directories, stores every field in UserPreferencesManager, confirms with a
	 * message and disposes the frame. Every failed check shows a message and returns with the
	 * window still open, so the user can correct the value.
	 */
	private void jButtonSubmit_actionPerformed(ActionEvent e) {

		// Editing is refused while UploaderMain reports a connection, and nothing is stored in
		// that case.
		if (UploaderMain.isConnected()) {
			JOptionPane
					.showMessageDialog(
							this,
							"Il est interdit de modifier les Pr\u00e9f\u00e9rences en mode Connect\u00e9. "
									+ CR_LF
									+ "Veuillez SVP vous d\u00e9connecter pour modifier les Pr\u00e9f\u00e9rences.");
			return;
		}

		String errorBadDirectory = "Ce nom de r\u00e9pertoire est invalide: ";
		String errorSameDirectory = "Les r\u00e9pertoires doivent \u00eatre diff\u00e9rents.";

		String errorPleaseRetry = "Veuillez recommencer pour sauver les Pr\u00e9f\u00e9rences.";

		// The checks use the text fields even when common directories is unchecked and the depot
		// and save fields are disabled. Those values are still validated and saved.
		File depotDir = new File(jTextDepotDir.getText());
		File saveDir = new File(jTextSaveDir.getText());
		File logDir = new File(jTextLogDir.getText());

		// Each path must name an existing directory. They are checked in the order depot, save,
		// log, and only the first failing path is reported.
		if (!depotDir.isDirectory()) {
			JOptionPane.showMessageDialog(this, errorBadDirectory
					+ jTextDepotDir.getText() + CR_LF + errorPleaseRetry);
			return;
		}
		if (!saveDir.isDirectory()) {
			JOptionPane.showMessageDialog(this, errorBadDirectory
					+ jTextSaveDir.getText() + CR_LF + errorPleaseRetry);
			return;
		}
		if (!logDir.isDirectory()) {
			JOptionPane.showMessageDialog(this, errorBadDirectory
					+ jTextLogDir.getText() + CR_LF + errorPleaseRetry);
			return;
		}

		// File.equals compares the abstract paths, so entering the same path in two fields, for
		// example depot and log, triggers the same-directory message.
		if (depotDir.equals(logDir) || depotDir.equals(saveDir)
				|| saveDir.equals(logDir)) {
			JOptionPane.showMessageDialog(this, errorSameDirectory + CR_LF
					+ errorPleaseRetry);
			return;
		}

		// The directory and checkbox preferences are written before the port is parsed. A rejected
		// port returns with these already stored, while the proxy address, port and credentials
		// stay unsaved.
		UserPreferencesManager.setDepotDir(jTextDepotDir.getText());
		UserPreferencesManager.setSaveDir(jTextSaveDir.getText());
		UserPreferencesManager.setLogDir(jTextLogDir.getText());
		UserPreferencesManager.setCommonDirs(jCheckBoxCommonDirs.isSelected());

		UserPreferencesManager.setUseSystemProxies(jCheckBoxUseProxy
				.isSelected());
		UserPreferencesManager.setAskPasswords(jCheckBoxAskPassword
				.isSelected());
		UserPreferencesManager.setAutostart(jCheckBoxAutostart.isSelected());

		// Integer.parseInt does not trim whitespace. "8080" gives 8080, but "8080 " or "80a"
		// throws NumberFormatException, which produces the numeric-port message and a return.
		int port = 0;
		try {
			port = Integer.parseInt(jTextFieldProxyPort.getText());
		} catch (NumberFormatException e1) {
			JOptionPane.showMessageDialog(this,
					"Le Port du Proxy doit \u00eatre num\u00e9rique SVP.");
			return;
		}
		UserPreferencesManager.setProxyAddress(jTextFieldProxyAddress.getText());

		UserPreferencesManager.setProxyPort(port);

		UserPreferencesManager.setUseProxyAuth(jCheckBoxProxyAuth.isSelected());
		UserPreferencesManager.setProxyUsername(jTextFieldProxyUsername
				.getText());

		// getPassword returns a char array, which is turned into a String for storage.
		UserPreferencesManager.setProxyPassword(new String(jPasswordFieldProxy
				.getPassword()));

		JOptionPane
				.showMessageDialog(this, "Les Pr\u00e9f\u00e9rences ont \u00e9t\u00e9 enregistr\u00e9es !");
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Cancel, Escape and the window close button all end in menuClose_actionPerformed.
	 */
	private void jButtonCancel_actionPerformed(ActionEvent e) {
		menuClose_actionPerformed(e);
	}


	private void jTextDepotDir_actionPerformed(ActionEvent e) {
	}

	/**
	 * The chooser is set to single selection and directories only on each call, and a path is
	 * returned only on APPROVE_OPTION. Cancelling leaves the field unchanged. The save and log
	 * choosers below follow the same steps for their own fields.
	 */
	private void jButtonDepotDir_actionPerformed(ActionEvent e) {
		JFileChooser saveTo = JFileChooserFactory.getInstance();

		saveTo.setMultiSelectionEnabled(false);
		saveTo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int returnVal = saveTo.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File directory = saveTo.getSelectedFile();
			jTextDepotDir.setText(directory.toString());
		}

	}

	private void jButtonSaveDir_actionPerformed(ActionEvent e) {
		JFileChooser saveTo = JFileChooserFactory.getInstance();

		saveTo.setMultiSelectionEnabled(false);
		saveTo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int returnVal = saveTo.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File directory = saveTo.getSelectedFile();
			jTextSaveDir.setText(directory.toString());
		}

	}

	private void jButtonLogDir_actionPerformed(ActionEvent e) {
		JFileChooser saveTo = JFileChooserFactory.getInstance();

		saveTo.setMultiSelectionEnabled(false);
		saveTo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int returnVal = saveTo.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File directory = saveTo.getSelectedFile();
			jTextLogDir.setText(directory.toString());
		}

	}

	/**
	 * Enables or disables the address, port and authentication checkbox along with their labels.
	 * When the box is cleared, the credential fields are disabled directly as well. The event
	 * parameter is never read, which is why initializeSelroTo can call this with null.
	 */
	private void jCheckBoxUseProxy_itemStateChanged(ItemEvent e) {
		if (jCheckBoxUseProxy.isSelected()) {
			jTextFieldProxyAddress.setEnabled(true);
			jTextFieldProxyPort.setEnabled(true);
			jLabelProxyAddress.setEnabled(true);
			jLabelProxyPort.setEnabled(true);
			jCheckBoxProxyAuth.setEnabled(true);

			// Re-enabling the proxy does not itself enable the credentials. This call applies the
			// current state of the authentication checkbox, so the credential fields come back
			// only if authentication is selected.
			this.jCheckBoxProxyAuth_itemStateChanged(null);

		} else {
			jTextFieldProxyAddress.setEnabled(false);
			jTextFieldProxyPort.setEnabled(false);
			jLabelProxyAddress.setEnabled(false);
			jLabelProxyPort.setEnabled(false);
			jCheckBoxProxyAuth.setEnabled(false);
			jTextFieldProxyUsername.setEnabled(false);
			jPasswordFieldProxy.setEnabled(false);
			jLabelProxyUserName.setEnabled(false);
			jLabelPassword.setEnabled(false);

		}
	}

	/**
	 * Shows a fixed message explaining what the common-directories checkbox changes for the
	 * directory fields.
	 */
	private void jButtonHelp_actionPerformed(ActionEvent e) {
		String help = "Si cette option est coch\u00e9e, tous les Docteurs utiliseront les m\u00eames R\u00e9pertoires"
				+ CR_LF
				+ "\u00e0 d\u00e9finir ci-dessous."
				+ CR_LF
				+ "Un seul Docteur pourra \u00eatre connect\u00e9 et travailler sur le PC. "
				+ CR_LF
				+ CR_LF
				+ "Si cette option n'est pas coch\u00e9e, chaque Docteur aura son propre R\u00e9pertoire de "
				+ CR_LF
				+ "D\u00e9p\u00f4t et de Sauvegarde. Il faudra alors d\u00e9finir les R\u00e9pertoires dans la fen\u00eatre"
				+ CR_LF
				+ "\"G\u00e9rer les Logins\" pour chaque Docteur";

		JOptionPane.showMessageDialog(this, help);
	}

	/**
	 * Enables the username, password and their labels only when authentication is selected and
	 * Parms.askProxyAtEachLogin is false. With that flag set, selecting authentication leaves the
	 * fields in their current state. After the proxy was off, that means they stay disabled.
	 */
	private void jCheckBoxProxyAuth_itemStateChanged(ItemEvent e) {
		if (jCheckBoxProxyAuth.isSelected()) {
			if (Parms.askProxyAtEachLogin) {
			} else {
				jTextFieldProxyUsername.setEnabled(true);
				jPasswordFieldProxy.setEnabled(true);
				jLabelProxyUserName.setEnabled(true);
				jLabelPassword.setEnabled(true);
			}
		} else {
			jTextFieldProxyUsername.setEnabled(false);
			jPasswordFieldProxy.setEnabled(false);
			jLabelProxyUserName.setEnabled(false);
			jLabelPassword.setEnabled(false);

		}

	}

	/**
	 * Only the depot and save labels, fields and buttons follow this checkbox. The log directory
	 * row stays enabled whatever its state.
	 */
	private void jCheckBoxCommonDirs_itemStateChanged(ItemEvent e) {
		if (jCheckBoxCommonDirs.isSelected()) {
			jLabelDepotDir.setEnabled(true);
			jLabelSaveDir.setEnabled(true);
			jButtonDepotDir.setEnabled(true);
			jButtonSaveDir.setEnabled(true);
			jTextDepotDir.setEnabled(true);
			jTextSaveDir.setEnabled(true);
		} else {
			jLabelDepotDir.setEnabled(false);
			jLabelSaveDir.setEnabled(false);
			jButtonDepotDir.setEnabled(false);
			jButtonSaveDir.setEnabled(false);
			jTextDepotDir.setEnabled(false);
			jTextSaveDir.setEnabled(false);
		}

	}

	/**
	 * This handler and the autostart one keep the two boxes from being selected together, each
	 * clearing the box that was just checked. For example, with autostart on, checking askPassword
	 * shows the message and clears askPassword. That clear fires this listener again with the
	 * condition now false, so it does not loop.
	 */
	private void jCheckBoxAskPassword_itemStateChanged(ItemEvent e) {
		if (jCheckBoxAskPassword.isSelected() && jCheckBoxAutostart.isSelected()) {
			JOptionPane
					.showMessageDialog(
							this,
							"Il n'est pas possible de cocher \u00e0 la fois les 2 Options "
									+ CR_LF
									+ "\"Demander les Passwords sur la mire de Login\" et  \"Lancer au d\u00e9marrage de Windows\".");
			jCheckBoxAskPassword.setSelected(false);
		}

	}

	/**
	 * The same check as the askPassword handler, except that it clears autostart when the user
	 * checks it while askPassword is already selected.
	 */
	private void jCheckBoxAutostart_itemStateChanged(ItemEvent e) {
		if (jCheckBoxAskPassword.isSelected() && jCheckBoxAutostart.isSelected()) {
			JOptionPane
					.showMessageDialog(
							this,
							"Il n'est pas possible de cocher \u00e0 la fois les 2 Options "
									+ CR_LF
									+ "\"Demander les Passwords sur la mire de Login\" et  \"Lancer au d\u00e9marrage de Windows\".");
			jCheckBoxAutostart.setSelected(false);
		}

	}


	/**
	 * Installed on every component by keyListenerAdder. Only the release of Escape acts, and it
	 * closes the window without saving.
	 */
	private void keyReleased_actionPerformed(KeyEvent e) {

		int id = e.getID();
		if ((id == KeyEvent.KEY_RELEASED)) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_ESCAPE) {
				jButtonCancel_actionPerformed(null);
			}
		}
	}


	/**
	 * Applies decorated frames and the system look and feel, printing the error if the look and
	 * feel fails to load. It then opens the window through the no-argument constructor, so stored
	 * preferences are not loaded.
	 */
	public static void main(String[] args) {

		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			System.out.println("Failed loading L&F: ");
			System.out.println(ex);
		}

		new UploaderPref();

	}
}
