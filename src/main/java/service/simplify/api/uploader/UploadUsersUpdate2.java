/*
 * Runs a Swing window for managing doctor login entries. The user enters a doctor name, login,
 * password and two directories (deposit and backup). The add action checks these, creates the
 * directories, writes the entry to a DoctorsStore, saves the password through
 * UserPreferencesManager keyed by login, and refills the doctor combo box from the store. The
 * delete action removes the selected name from the combo, the store and the password preferences.
 * The constructor that takes an UploaderMain builds the widgets, applies runtime texts and
 * listeners, shows the frame and fills the combo, in that order; closing disposes the frame and,
 * when an UploaderMain was given, refreshes its login autocomplete list from the store.
 */
package service.simplify.api.uploader;

import com.selroto.utilx.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import service.simplify.api.parms.Parms;
import service.simplify.api.uploader.tools.ButtonResizer;
import service.simplify.api.uploader.tools.ClipboardManager;
import service.simplify.api.uploader.tools.DoctorsStore;
import service.simplify.api.uploader.tools.JFileChooserFactory;
import service.simplify.api.uploader.tools.SwingUtil;
import service.simplify.api.uploader.tools.UserPreferencesManager;
import service.simplify.api.uploader.tools.WindowSettingMgr;

/**
 * Every widget field is null until initializeComponent runs, so both constructors call it before
 * anything touches a widget.
 */
public class UploadUsersUpdate2 extends JFrame {
	private JPanel			contentPane;
	private JLabel			jLabelMiniIcon;
	private JPanel			jPanelNorth;
	private JPanel			jPanelCenterMain;
	private JPanel			jPanelWest;
	private JPanel			jPanelEast;
	private JPanel			jPanelUsersList;
	private JButton			jButtonClose;
	private JButton			jButtonListDoctors;
	private JPanel			jPanelButtons;
	private JPanel			jPanel27;
	private JLabel			jLabelDoctorName;
	private JTextField		jTextFieldDoctorName;
	private JPanel			jPanel9;
	private JLabel			jLabelLogin;
	private JTextField		jTextFieldLogin;
	private JPanel			jPanel10;
	private JLabel			jLabelPassword;
	private JPasswordField	jPasswordField;
	private JPanel			jPanel14;
	private JButton			jButtonAddDoctor;
	private JPanel			jPanel15;
	private JPanel			jPanel17;
	private JLabel			jLabelDoctorName2;
	private JComboBox		jComboDoctorName;
	private JPanel			jPanel18;
	private JSeparator		jSeparator4;
	private JPanel			jPanel20;
	private JSeparator		jSeparator5;
	private JPanel			jPanel21;
	private JButton			jButtonDeleteDoctor;
	private JPanel			jPanel22;
	private JTextField		jTextFieldDepotDir;
	private JButton			jButtonDepotDir;
	private JPanel			jPanelDepotDir;
	private JLabel			jLabelDepotDir;
	private JPanel			jPanel24;
	private JPanel			jPanel25;
	private JPanel			jPanel26;
	private JTextField		jTextFieldSaveDir;
	private JButton			jButtonSaveDir;
	private JPanel			jPanelSaveDir;
	private JLabel			jLabelSaveDir;
	private JPanel			jPanel29;
	private JPanel			jPanel30;
	private JPanel			jPanel32;
	private JPanel			jPanel33;

	/**
	 * Builds and shows the frame with design-time texts only. initializeSelroTo is skipped, so
	 * there are no Escape, closing or settings listeners, the combo stays empty and uploaderMain
	 * stays null.
	 */
	public UploadUsersUpdate2() {
		initializeComponent();
		setVisible(true);
	}

	/**
	 * Creates every widget first and only then sets layouts and nests panels, so each add call
	 * below finds its target already constructed.
	 */
	private void initializeComponent() {

		contentPane = (JPanel) this.getContentPane();
		jLabelMiniIcon = new JLabel();
		jPanelNorth = new JPanel();
		jPanelCenterMain = new JPanel();
		jPanelWest = new JPanel();
		jPanelEast = new JPanel();
		jPanelUsersList = new JPanel();
		jButtonClose = new JButton();
		jButtonListDoctors = new JButton();
		jPanelButtons = new JPanel();
		jPanel27 = new JPanel();
		jLabelDoctorName = new JLabel();
		jTextFieldDoctorName = new JTextField();
		jPanel9 = new JPanel();
		jLabelLogin = new JLabel();
		jTextFieldLogin = new JTextField();
		jPanel10 = new JPanel();
		jLabelPassword = new JLabel();
		jPasswordField = new JPasswordField();
		jPanel14 = new JPanel();
		jButtonAddDoctor = new JButton();
		jPanel15 = new JPanel();
		jPanel17 = new JPanel();
		jLabelDoctorName2 = new JLabel();
		jComboDoctorName = new JComboBox();
		jPanel18 = new JPanel();
		jSeparator4 = new JSeparator();
		jPanel20 = new JPanel();
		jSeparator5 = new JSeparator();
		jPanel21 = new JPanel();
		jButtonDeleteDoctor = new JButton();
		jPanel22 = new JPanel();
		jTextFieldDepotDir = new JTextField();
		jButtonDepotDir = new JButton();
		jPanelDepotDir = new JPanel();
		jLabelDepotDir = new JLabel();
		jPanel24 = new JPanel();
		jPanel25 = new JPanel();
		jPanel26 = new JPanel();
		jTextFieldSaveDir = new JTextField();
		jButtonSaveDir = new JButton();
		jPanelSaveDir = new JPanel();
		jLabelSaveDir = new JLabel();
		jPanel29 = new JPanel();
		jPanel30 = new JPanel();
		jPanel32 = new JPanel();
		jPanel33 = new JPanel();

		// The east and west panels are 12-pixel-wide empty margins around the central content,
		// with the logo row on the north edge.
		contentPane.setLayout(new BorderLayout(0, 0));
		contentPane.add(jPanelCenterMain, BorderLayout.CENTER);
		contentPane.add(jPanelNorth, BorderLayout.NORTH);

		contentPane.add(jPanelWest, BorderLayout.WEST);

		contentPane.add(jPanelEast, BorderLayout.EAST);

		// This design-time icon is replaced in initializeSelroTo by the one built from Parms.LOGO.
		jLabelMiniIcon
				.setIcon(new ImageIcon(
						"C:\\examplecorp\\simplify_api\\java.src\\service\\simplify\\api\\uploader\\images\\logo.gif"));
		// Fixing minimum, preferred and maximum to 225x45 keeps the logo row the same height
		// whatever image is loaded.
		jLabelMiniIcon.setMaximumSize(new Dimension(225, 45));
		jLabelMiniIcon.setMinimumSize(new Dimension(225, 45));
		jLabelMiniIcon.setPreferredSize(new Dimension(225, 45));
		jPanelNorth.setLayout(new FlowLayout(FlowLayout.LEADING, 12, 12));
		jPanelNorth.add(jLabelMiniIcon, 0);

		jPanelCenterMain.setLayout(new BorderLayout(0, 0));
		jPanelCenterMain.add(jPanelButtons, BorderLayout.SOUTH);

		jPanelCenterMain.add(jPanelUsersList, BorderLayout.CENTER);

		jPanelWest.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanelWest.setMinimumSize(new Dimension(12, 12));
		jPanelWest.setPreferredSize(new Dimension(12, 12));
		jPanelEast.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanelEast.setMinimumSize(new Dimension(12, 12));
		jPanelEast.setPreferredSize(new Dimension(12, 12));
		// The indexes give the top-to-bottom order: name, login, password, deposit row, 5-pixel
		// spacer, backup row, add button, separator, combo row, delete button, separator, then the
		// jPanel17 filler.
		jPanelUsersList.setLayout(new BoxLayout(jPanelUsersList, BoxLayout.Y_AXIS));
		jPanelUsersList.add(jPanel9, 0);
		jPanelUsersList.add(jPanel10, 1);
		jPanelUsersList.add(jPanel14, 2);
		jPanelUsersList.add(jPanelDepotDir, 3);
		jPanelUsersList.add(jPanel33, 4);
		jPanelUsersList.add(jPanelSaveDir, 5);
		jPanelUsersList.add(jPanel15, 6);
		jPanelUsersList.add(jPanel20, 7);
		jPanelUsersList.add(jPanel18, 8);
		jPanelUsersList.add(jPanel22, 9);
		jPanelUsersList.add(jPanel21, 10);
		jPanelUsersList.add(jPanel17, 11);
		jPanelUsersList.setBorder(new TitledBorder("Title"));
		// initializeSelroTo later changes this text to "Fermer".
		jButtonClose.setText("jButtonClose");
		jButtonClose.setPreferredSize(new Dimension(139, 25));
		// Each listener only forwards to a private handler method, so the behaviour lives in the
		// handlers further down.
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonClose_actionPerformed(e);
			}
		});

		jButtonListDoctors.setText("Afficher les Docteurs");
		jButtonListDoctors.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonListDoctors_actionPerformed(e);
			}
		});

		// Trailing alignment puts the list button, a 5-pixel gap panel and the close button
		// against the right edge.
		jPanelButtons.setLayout(new FlowLayout(FlowLayout.TRAILING, 0, 12));
		jPanelButtons.add(jButtonListDoctors, 0);
		jPanelButtons.add(jPanel27, 1);
		jPanelButtons.add(jButtonClose, 2);
		jPanel27.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel27.setMinimumSize(new Dimension(5, 5));
		jPanel27.setPreferredSize(new Dimension(5, 5));
		// The labels are trailing-aligned, so they line up against their fields.
		jLabelDoctorName.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelDoctorName.setText("Nom Docteur");
		jLabelDoctorName.setPreferredSize(new Dimension(130, 15));
		jTextFieldDoctorName.setText("jTextFieldDoctorName");
		jTextFieldDoctorName.setPreferredSize(new Dimension(150, 21));
		// Focus tracking records the name when editing starts, so focusLost can tell whether it
		// changed and derive default directories.
		jTextFieldDoctorName.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				jTextFieldDoctorName_focusGained(e);
			}

			public void focusLost(FocusEvent e) {
				jTextFieldDoctorName_focusLost(e);
			}
		});
		jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		jPanel9.add(jLabelDoctorName, 0);
		jPanel9.add(jTextFieldDoctorName, 1);
		jLabelLogin.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelLogin.setText("Login");
		jLabelLogin.setPreferredSize(new Dimension(130, 15));
		jTextFieldLogin.setText("jTextFieldLogin");
		jTextFieldLogin.setPreferredSize(new Dimension(80, 21));
		jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		jPanel10.add(jLabelLogin, 0);
		jPanel10.add(jTextFieldLogin, 1);
		jLabelPassword.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelPassword.setText("Password");
		jLabelPassword.setPreferredSize(new Dimension(130, 15));
		jPasswordField.setPreferredSize(new Dimension(80, 21));
		jPanel14.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		jPanel14.add(jLabelPassword, 0);
		jPanel14.add(jPasswordField, 1);
		jButtonAddDoctor.setText("Ajouter le Docteur");
		jButtonAddDoctor.setPreferredSize(new Dimension(139, 25));
		jButtonAddDoctor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonAddDoctor_actionPerformed(e);
			}
		});

		jPanel15.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 9));
		jPanel15.add(jButtonAddDoctor, 0);
		jPanel17.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		// The 1000-pixel preferred height makes this last row the tallest entry in the vertical
		// box.
		jPanel17.setPreferredSize(new Dimension(10, 1000));
		jLabelDoctorName2.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelDoctorName2.setText("Nom Docteur");
		jLabelDoctorName2.setPreferredSize(new Dimension(105, 15));
		jComboDoctorName.setPreferredSize(new Dimension(150, 21));
		jPanel18.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 5));
		jPanel18.add(jLabelDoctorName2, 0);
		jPanel18.add(jComboDoctorName, 1);
		// A FlowLayout gives the separator its full 1000-pixel preferred width, so it spans any
		// narrower frame and is clipped at the edges.
		jSeparator4.setPreferredSize(new Dimension(1000, 2));
		jPanel20.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel20.add(jSeparator4, 0);
		jSeparator5.setPreferredSize(new Dimension(1000, 2));
		jPanel21.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel21.add(jSeparator5, 0);
		jButtonDeleteDoctor.setText("Supprimer le Docteur");
		jButtonDeleteDoctor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonDeleteDoctor_actionPerformed(e);
			}
		});

		jPanel22.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 5));
		jPanel22.add(jButtonDeleteDoctor, 0);
		jTextFieldDepotDir.setText("jTextFieldDepotDir");
		jTextFieldDepotDir.setMaximumSize(new Dimension(3050, 21));
		jTextFieldDepotDir.setPreferredSize(new Dimension(500, 21));
		jButtonDepotDir.setText("Sélectionner");
		jButtonDepotDir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonDepotDir_actionPerformed(e);
			}
		});

		// In this horizontal box the label panel is capped at 115 pixels wide, the text field may
		// stretch up to 3050, and 10-pixel spacer panels sit on both sides of the button.
		jPanelDepotDir.setLayout(new BoxLayout(jPanelDepotDir, BoxLayout.X_AXIS));
		jPanelDepotDir.add(jPanel24, 0);
		jPanelDepotDir.add(jTextFieldDepotDir, 1);
		jPanelDepotDir.add(jPanel25, 2);
		jPanelDepotDir.add(jButtonDepotDir, 3);
		jPanelDepotDir.add(jPanel26, 4);
		jLabelDepotDir.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelDepotDir.setText("Rép. de Dépôt");
		jLabelDepotDir.setMinimumSize(new Dimension(130, 15));
		jLabelDepotDir.setPreferredSize(new Dimension(130, 15));
		jPanel24.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel24.add(jLabelDepotDir, 0);
		// A 32767 maximum height leaves the height unbounded while the width stays capped.
		jPanel24.setMaximumSize(new Dimension(115, 32767));
		jPanel25.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel25.setMaximumSize(new Dimension(10, 32767));
		jPanel26.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel26.setMaximumSize(new Dimension(10, 32767));
		jPanel26.setPreferredSize(new Dimension(4, 10));
		jTextFieldSaveDir.setText("jTextFieldSaveDir");
		jTextFieldSaveDir.setMaximumSize(new Dimension(5000, 21));
		jTextFieldSaveDir.setPreferredSize(new Dimension(500, 21));
		jButtonSaveDir.setText("Sélectionner");
		jButtonSaveDir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonSaveDir_actionPerformed(e);
			}
		});

		// Same pattern as the deposit row, except that the label panel is capped at 105 pixels and
		// the field at 5000.
		jPanelSaveDir.setLayout(new BoxLayout(jPanelSaveDir, BoxLayout.X_AXIS));
		jPanelSaveDir.add(jPanel29, 0);
		jPanelSaveDir.add(jTextFieldSaveDir, 1);
		jPanelSaveDir.add(jPanel30, 2);
		jPanelSaveDir.add(jButtonSaveDir, 3);
		jPanelSaveDir.add(jPanel32, 4);
		jLabelSaveDir.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelSaveDir.setText("Rép. de Sauvegarde");
		jLabelSaveDir.setMinimumSize(new Dimension(130, 15));
		jLabelSaveDir.setPreferredSize(new Dimension(130, 15));
		jPanel29.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel29.add(jLabelSaveDir, 0);
		jPanel29.setMaximumSize(new Dimension(105, 32767));
		jPanel30.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel30.setMaximumSize(new Dimension(10, 32767));
		jPanel32.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel32.setMaximumSize(new Dimension(10, 32767));
		jPanel32.setPreferredSize(new Dimension(4, 10));
		jPanel33.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		// The 5-pixel maximum height keeps this spacer from growing vertically while it stays free
		// to stretch sideways.
		jPanel33.setMaximumSize(new Dimension(32767, 5));
		jPanel33.setMinimumSize(new Dimension(10, 5));
		jPanel33.setPreferredSize(new Dimension(10, 5));

		// initializeSelroTo overwrites this title and size when the full constructor runs.
		this.setTitle("UploadUsersUpdate - extends JFrame");
		this.setLocation(new Point(180, 52));
		this.setSize(new Dimension(520, 455));
	}

	/**
	 * Although these fields are declared after the methods, their initializers run before either
	 * constructor body, so initializeComponent and initializeSelroTo see them already set.
	 */
	private boolean DEBUG = Debug.isSet(this);
	/**
	 * The platform line separator splits the error dialogs below into a message line and a retry
	 * line.
	 */
	public static final String CR_LF = System.getProperty("line.separator");
	
	private static final String BLANK = " ";

	/**
	 * Created over the content pane in initializeSelroTo.
	 */
	private ClipboardManager clipboard = null;
	/**
	 * Null when the frame is built from main or the no-arg constructor; close() then skips the
	 * autocomplete refresh.
	 */
	UploaderMain uploaderMain = null;
	/**
	 * Holds the doctor name as it was when the name field last gained focus; starts empty.
	 */
	private String name_previous = "";
	/**
	 * Read once from preferences in initializeSelroTo. When true, the directory widgets are
	 * disabled, focusLost does nothing, and the add action skips directory creation and checks.
	 */
	private boolean isCommonDirs = false;
	/**
	 * Keeps only the latest list window, so the next click can dispose it before opening another.
	 */
	private UploadListDoctors uploadListDoctors = null;

	
	
		/**
	 * 
	 * Constructeurs
	 * 
	 *********************************************************************************/
	public UploadUsersUpdate2(UploaderMain uploaderMain) {
		// Stored before setup so that close(), which can fire from any listener added later, sees
		// the caller.
		this.uploaderMain = uploaderMain;
		this.initializeComponent();
		// The order matters. initializeComponent builds the widgets with placeholder texts and
		// sizes, and initializeSelroTo then replaces them. Combo items are loaded last, from the
		// store.
		this.initializeSelroTo();
		setVisible(true);

		
		// A fresh store is read after the frame is shown, so the combo holds every name the store
		// returns at open time.
		DoctorsStore doctorsStore = new DoctorsStore(); 
		List<String> doctorNames = doctorsStore.getDoctorNames();
		for ( int i = 0; i < doctorNames.size(); i++) {
			jComboDoctorName.addItem(doctorNames.get(i));
		}
			
	}

	
	
	
	/**
	 * Depends on initializeComponent having run, because every statement dereferences its widgets.
	 */
	public void initializeSelroTo() {
			this.setSize(new Dimension(540, 485));
			// A failure to build the frame icon is printed and ignored, so the window still opens;
			// the logo load below has no such guard.
			try {
				this.setIconImage(UploaderMain.createImageIcon(Parms.ICON).getImage());			
			} catch( RuntimeException e1) {
				e1.printStackTrace();
			}
			jLabelMiniIcon.setIcon(null);
			jLabelMiniIcon.setIcon(UploaderMain.createImageIcon(Parms.LOGO));
			jPanelUsersList.setBorder(new TitledBorder("Logins"));

			// Clearing the design-time texts makes the form start empty.
			jTextFieldDoctorName.setText(null);
			jTextFieldLogin.setText(null);
			jPasswordField.setText(null);
			jTextFieldDepotDir.setText(null);
			jTextFieldSaveDir.setText(null);
				
			isCommonDirs = UserPreferencesManager.getIsCommonDirs();
			if (isCommonDirs) {
				jLabelDepotDir.setEnabled(false);
				jLabelSaveDir.setEnabled(false);
				jTextFieldDepotDir.setEnabled(false);
				jTextFieldSaveDir.setEnabled(false);
				jButtonDepotDir.setEnabled(false);
				jButtonSaveDir.setEnabled(false);
			} else {
				jLabelDepotDir.setEnabled(true);
				jLabelSaveDir.setEnabled(true);
				jTextFieldDepotDir.setEnabled(true);
				jTextFieldSaveDir.setEnabled(true);
				jButtonDepotDir.setEnabled(true);
				jButtonSaveDir.setEnabled(true);
			}

			jButtonClose.setText("Fermer");
			clipboard = new ClipboardManager(contentPane);

			// Runs once the button texts are set.
			ButtonResizer buttonResizer = new ButtonResizer(jPanelUsersList);
			buttonResizer.setWidthToMax();
			
			// keyListenerAdder walks the component tree as it stands now, so it must come after
			// all widgets are added; components added later get no Escape listener.
			keyListenerAdder();
			
			// Every move or resize triggers a save, so a drag writes the settings many times.
			addComponentListener(new ComponentAdapter() {
				public void componentMoved(ComponentEvent e) {
					saveSettings();
				}
	
				public void componentResized(ComponentEvent e) {
					saveSettings();
				}
			});
	
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					close();
				}
			});

			setTitle("Simplify - Gérer les Logins");		
			// Loading comes after the 540x485 size is set, so stored window settings can override
			// it.
			WindowSettingMgr.load(this);
			
			
		}
	
		/**
		 * Fills the entry fields from outside without touching the password field or
		 * name_previous; the next focus on the name field records whatever name was set here.
		 */
		public void setDoctorValues(String name, String login, String depotDir, String saveDir) {
			jTextFieldDoctorName.setText(name);
			jTextFieldLogin.setText(login);
			jTextFieldDepotDir.setText(depotDir);
			jTextFieldSaveDir.setText(saveDir);
		}

		/**
		 * Adding the listener to every component lets Escape close the window whichever component
		 * has the focus.
		 */
		private void keyListenerAdder() {
			Component comp = null;
			List<Component> components = SwingUtil.getAllComponants(this);
			for (int i = 0; i < components.size(); i++) {
				comp = components.get(i);
				comp.addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent e) {
						keyReleased_actionPerformed(e);
					}
				});
				
			}
		}

		
		
		
		public void saveSettings() {
			WindowSettingMgr.save(this);
		}

		/**
		 * After disposing, a fresh store read hands the main window the names as they now stand,
		 * including additions and deletions made here.
		 */
		private void close() {
			setVisible(false);
			this.dispose();
		
			if (uploaderMain != null) {
				DoctorsStore doctorsStore = new DoctorsStore();
				uploaderMain.updateAutoCompleteLoginBox(doctorsStore.getDoctorNames());
			}
		}

		
		/**
		 * Disposing the previous list window first means this button never leaves two of them open
		 * at once.
		 */
		private void jButtonListDoctors_actionPerformed(ActionEvent e) {
			if (uploadListDoctors != null) {
				uploadListDoctors.dispose();
			}
			uploadListDoctors = new UploadListDoctors(this);
		}

		/**
		 * The trim result is discarded, so name_previous keeps the text exactly as shown.
		 */
		private void jTextFieldDoctorName_focusGained(FocusEvent e) {
			name_previous = jTextFieldDoctorName.getText();
			name_previous.trim();	
		}

		/**
		 * If the name changed since focus was gained, both directories are rebuilt from the user
		 * home. With home "/home/u" and name "Dupont" they become "/home/u/Dupont_DEPOT" and
		 * "/home/u/Dupont_SAUVEGARDE". An unchanged name leaves hand-picked directories alone.
		 */
		private void jTextFieldDoctorName_focusLost(FocusEvent e) {
			if (isCommonDirs) {
				return;
			}
			if (!name_previous.equals(jTextFieldDoctorName.getText())) {
				String rootDir = UserPreferencesManager.getUserHome();
				
				jTextFieldDepotDir.setText(rootDir + File.separatorChar + jTextFieldDoctorName.getText() + "_DEPOT");
				jTextFieldSaveDir.setText(rootDir + File.separatorChar + jTextFieldDoctorName.getText() + "_SAUVEGARDE");
			} else {
				name_previous = jTextFieldDoctorName.getText();
			}

		}

		/**
		 * Uses a save dialog limited to directories; on cancel or error the field keeps its
		 * current text.
		 */
		private void jButtonDepotDir_actionPerformed(ActionEvent e) {


		    JFileChooser saveTo = JFileChooserFactory.getInstance();
		    saveTo.setMultiSelectionEnabled(false);	    
		    saveTo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = saveTo.showSaveDialog(this);
			if ( returnVal == JFileChooser.APPROVE_OPTION ) {
				File directory = saveTo.getSelectedFile();
				jTextFieldDepotDir.setText(directory.toString());
		    }
		}

		private void jButtonSaveDir_actionPerformed(ActionEvent e) {


		    JFileChooser saveTo = JFileChooserFactory.getInstance();
		    saveTo.setMultiSelectionEnabled(false);	    
		    saveTo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = saveTo.showSaveDialog(this);
			if ( returnVal == JFileChooser.APPROVE_OPTION ) {
				File directory = saveTo.getSelectedFile();
				jTextFieldSaveDir.setText(directory.toString());			    
		    }
		}

		private void jButtonClose_actionPerformed(ActionEvent e) {
			close();
		}

		
		/**
		 * The checks run in order and each failure shows a dialog and returns before anything is
		 * stored: name, login, password, then (unless directories are common) the directories.
		 */
		private void jButtonAddDoctor_actionPerformed(ActionEvent e) {

			String fieldContent = jTextFieldDoctorName.getText();
			fieldContent = fieldContent.trim();
			// The class matches double quote, slash, colon, asterisk, question mark, angle
			// brackets and vertical bar; in the regex the backslash only escapes the slash. For
			// example "Dr: A/B" becomes "Dr- A-B". The cleaned name is written back into the
			// field, and that field is what gets stored.
			fieldContent = fieldContent.replaceAll("[\"\\/:*?<>|]", "-");
			jTextFieldDoctorName.setText(fieldContent);
			if (fieldContent.equals("")) {
				JOptionPane.showMessageDialog(this, "Veuillir remplir le champ Docteur SVP.");
				return;
			}

			// The checks use a trimmed copy, but the store and password calls later read the login
			// field text as typed.
			fieldContent = jTextFieldLogin.getText();
			fieldContent = fieldContent.trim();
			if (fieldContent.equals("")) {
				JOptionPane.showMessageDialog(this, "Veuillir remplir le champ Login SVP.");
				return;
			} 
			if (fieldContent.contains(";")) {
				JOptionPane.showMessageDialog(this, "Ne pas utiliser de ';' pour le login SVP");
				return;
			}


			// The password passes when it is non-empty after trimming; the value saved later is
			// the untrimmed field content.
			fieldContent = new String(jPasswordField.getPassword());
			fieldContent = fieldContent.trim();
			if (fieldContent.equals("")) {
				JOptionPane.showMessageDialog(this, "Veuillir remplir le champ Password SVP.");
				return;
			}

			DoctorsStore doctorsStore = new DoctorsStore();
			
			if (!isCommonDirs) {
				File depotDir = new File(jTextFieldDepotDir.getText());
				File saveDir = new File(jTextFieldSaveDir.getText());

				// mkdirs runs before the checks, so a path that cannot be created shows up as a
				// non-directory. Directories made here remain if a later check fails, except in
				// the equal-path case.
				depotDir.mkdirs();
				saveDir.mkdirs();
				
				String errorBadDirectory = "Ce nom de répertoire est invalide: ";
				String errorSameDirectory = "Les répertoires doivent être tous différents !";
				String errorPleaseRetry = "Veuillez recommencer SVP.";
				
				if (!depotDir.isDirectory()) {
					JOptionPane.showMessageDialog(this, errorBadDirectory + jTextFieldDepotDir.getText() + CR_LF + errorPleaseRetry);
					return;
				}
				
				if (!saveDir.isDirectory()) {
					JOptionPane.showMessageDialog(this, errorBadDirectory + jTextFieldSaveDir.getText() + CR_LF + errorPleaseRetry);
					return;
				}

				// When both fields name the same path, the one directory just made is deleted
				// again; File.delete removes it only if it is empty.
				if (depotDir.equals(saveDir)) {
					JOptionPane.showMessageDialog(this, errorSameDirectory + CR_LF + errorPleaseRetry);
					depotDir.delete();
					saveDir.delete();
					return;
				}
				// Also rejects directories already used by any other stored doctor; see
				// isUniqueDirectories.
				if (!isUniqueDirectories(doctorsStore)) { //je compare avec les reps existants pour les docteurs enregistrés
					JOptionPane.showMessageDialog(this, errorSameDirectory + CR_LF + errorPleaseRetry);
					return;
				}

			} 
			
			// A store failure shows the exception and returns before the password is saved or the
			// form is cleared, so the user can retry with the same input.
			try {
				doctorsStore.add(
					jTextFieldDoctorName.getText(), 
					jTextFieldLogin.getText(), 
					jTextFieldDepotDir.getText(),
					jTextFieldSaveDir.getText()
				);
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(contentPane, e1.toString());
				return;
			}

			UserPreferencesManager.setPassword(jTextFieldLogin.getText(), new String(jPasswordField.getPassword()));
		
			jTextFieldDoctorName.setText(null);
			jTextFieldLogin.setText(null);
			jPasswordField.setText(null);
			jTextFieldDepotDir.setText(null);
			jTextFieldSaveDir.setText(null);

			// The combo is rebuilt from the store rather than appended to, so it matches the
			// store's current list and order.
			List<String> doctorNames = doctorsStore.getDoctorNames();
			
			jComboDoctorName.removeAllItems();
			for ( int i = 0; i < doctorNames.size(); i++) {
				jComboDoctorName.addItem(doctorNames.get(i));
			}
		}

		/**
		 * Collects the deposit and backup directories of every stored doctor whose name differs
		 * from the name field. Excluding that name lets an existing doctor be saved again with its
		 * own directories. Each stored path is trimmed and compared case-insensitively with the
		 * two field texts, so a stored "C:\Dr\A_DEPOT" matches a field "c:\dr\a_depot" and the
		 * method returns false.
		 */
		public boolean isUniqueDirectories(DoctorsStore doctorsStore) {
			List<String> directories = new Vector<String>();
			
			List<String> listDoctors = doctorsStore.getDoctorNames();
			
			for ( int i = 0; i < listDoctors.size(); i++) {
				String doctorName = listDoctors.get(i);
				if (!doctorName.equals(jTextFieldDoctorName.getText())) { // pas comparer avec soi meme
					directories.add(doctorsStore.getDepotDirectory(doctorName));
					directories.add(doctorsStore.getSaveDirectory(doctorName));
				}
			}

			for ( int i = 0; i < directories.size(); i++) {
				String directory = directories.get(i);
				directory = directory.trim();
				if (directory.equalsIgnoreCase(jTextFieldDepotDir.getText()) || directory.equalsIgnoreCase(jTextFieldSaveDir.getText())) {
					System.out.println("directory: "+directory);
					System.out.println("depot    : "+jTextFieldDepotDir.getText());
					System.out.println("save     : "+jTextFieldSaveDir.getText());
					
					return false;
				}
			}
			return true;
		}

		/**
		 * Nothing changes unless the user answers yes; closing the dialog counts as no.
		 */
		private void jButtonDeleteDoctor_actionPerformed(ActionEvent e) {
			int reponse = JOptionPane.showConfirmDialog(this, "Etes-vous certain de supprimer ce Docteur ?", "Confirmation", JOptionPane.YES_NO_OPTION);
			if (reponse != JOptionPane.YES_OPTION) {
				return;
			}
			
			String doctorName = (String)jComboDoctorName.getSelectedItem();
			// The item leaves the combo before the store is touched, so a store failure below
			// still leaves it out of the list.
			jComboDoctorName.removeItem(doctorName);
			
			DoctorsStore doctorsStore = new DoctorsStore();

			// The login must be read before remove(), because the password entry is keyed by login
			// and the store can no longer supply it afterwards. The password goes only once the
			// store removal succeeded.
			String login = doctorsStore.getLogin(doctorName);
			try {
				doctorsStore.remove(doctorName);
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(contentPane, e1.toString());
				return;
			}
			UserPreferencesManager.removePassword(login);
			

		}

		/**
		 * Only a released Escape key acts; it goes through the close button handler, which ignores
		 * its event argument, so null is passed.
		 */
		private void keyReleased_actionPerformed(KeyEvent e) {
			int id = e.getID();
			if (id == KeyEvent.KEY_RELEASED) {
				int keyCode = e.getKeyCode();
				if (keyCode == KeyEvent.VK_ESCAPE) {
				jButtonClose_actionPerformed(null);
				}
			} 
		}
		
		/**
		 * Look-and-feel decoration must be set before any frame is created for it to apply. A
		 * failure to load the system look and feel is printed, and the default one stays in use.
		 */
		public static void main(String[] args) {

			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);

			// use the platform's look and feel
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception ex) {
				System.out.println("Failed loading L&F: ");
				System.out.println(ex);
			}

			// Passing null means close() will not refresh any main window.
			new UploadUsersUpdate2(null);
		}


}
