/*
 * Builds and drives the uploader's login window: a login and password form with connect and
 * disconnect buttons, a status light and menus, which logs in through the API object and, on
 * success, starts a background task that processes the deposit directory. Setup runs in three
 * steps: initializeComponent for the designer layout, initializeSelroTo for icons, menus and
 * listeners, and then a swap of the plain login combo for an auto-completing one filled from the
 * stored names. Connection state lives in two static fields, IS_CONNECTED and simplifyApi. connect
 * sets them, disconnect clears the flag, and other classes read them through the static getters.
 * Closing the window only hides the frame, and the Quit menu is the only way out of the process.
 */
package service.simplify.api.uploader;

import com.selroto.utilx.Debug;
import com.selroto.utilx.http.HttpTransfer;
import com.selroto.utilx.http.HttpTransferOne;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import service.simplify.api.ReturnCode;
import service.simplify.api.SimplifyApi;
import service.simplify.api.parms.Parms;
import service.simplify.api.uploader.tools.AutoComplete;
import service.simplify.api.uploader.tools.ButtonResizer;
import service.simplify.api.uploader.tools.ClipboardManager;
import service.simplify.api.uploader.tools.DoctorsStore;
import service.simplify.api.uploader.tools.UserPreferencesManager;
import service.simplify.api.uploader.tools.WindowSettingMgr;
import service.simplify.api.version.Version;

/**
 * Main frame holding the login form; the two-argument constructor, used by main, is the only one
 * that also builds the menus, the listeners and the auto-complete login box.
 */
public class UploaderMain extends JFrame {

    private JPanel        contentPane;
    private JPanel        jPanelCenter               = new JPanel();
    private JButton       jButtonConnect             = new JButton();
    private JButton       jButtonDeconnect           = new JButton();
    private JPanel        jPanelSouth                = new JPanel();
    private JPanel        jPanelWest                 = new JPanel();
    private JLabel        jLabelLogo                 = new JLabel();
    private JPanel        jPanelEast                 = new JPanel();
    private JPanel        jPanelLogin                = new JPanel();
    private JPanel        jPanel11                   = new JPanel();
    private JPanel        jPanel30                   = new JPanel();
    private JPanel        jPanelLeft                 = new JPanel();
    private JPanel        jPanelRight                = new JPanel();
    private JLabel        jLabelLogon                = new JLabel();
    private JPanel        jPanelLoginLabel           = new JPanel();
    private JLabel        jLabelPassword             = new JLabel();
    private JPanel        jPanelLabelPassword        = new JPanel();
    /**
     * Placeholder from the designer layout; the tray constructor removes it from jPanelLoginField
     * and puts autoCompleteLoginBox in its slot.
     */
    private JComboBox jComboBoxLogin = new JComboBox();
    private JPanel        jPanelLoginField           = new JPanel();
    private JPasswordField jPasswordField      = new JPasswordField();
    private JPanel        jPanelPasswordField    = new JPanel();
    private JPanel        jPanel24                   = new JPanel();
    private JPanel        jPanel25                   = new JPanel();
    private JLabel        jLabelStatusConnection     = new JLabel();
    private JPanel        jPanel26                   = new JPanel();
    private JPanel        jPanel27                   = new JPanel();
    private JPanel        jPanel28                   = new JPanel();
    /**
     * Only read when Parms.askPassword is true: its state when the connect button is pressed
     * decides whether the typed password is stored or removed for that login.
     */
    private JCheckBox     jCheckBoxRememberPassword = new JCheckBox();
    private JPanel        jPanelCheckBoxRememberPassword = new JPanel();
    private JLabel        jLabelRememberPassword = new JLabel();
    private JPanel        jPanelLabelRememberPassword = new JPanel();

    /**
     * Builds only the designer layout and shows it; initializeSelroTo is skipped, so there are no
     * menus, window listeners or login auto-completion on this path.
     */
    public UploaderMain() {
        initializeComponent();
        this.setVisible(true);
    }

    /**
     * The content pane stacks the west, east, center, south and filler panels vertically, and the
     * center row holds the titled login panel between spacer panels. jPanelLeft and jPanelRight
     * are three-row grids, so each label on the left lines up row by row with the login box, the
     * password field and the remember box on the right.
     */
    private void initializeComponent() {
        //<editor-fold defaultstate="collapsed" desc="Contrôles Formulaire Designer">
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        jPanelCenter.setLayout(new BoxLayout(jPanelCenter, BoxLayout.X_AXIS));
        jButtonConnect.setText("Connexion");
        jButtonConnect.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonConnect_actionPerformed(e);
            }
        });
        jButtonDeconnect.setText("Déconnexion");
        jButtonDeconnect.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonDeconnect_actionPerformed(e);
            }
        });
        jPanelSouth.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 10));
        jPanelWest.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // On the tray constructor path, initializeSelroTo replaces these file-path icons with
        // classpath icons: the logo comes from Parms.LOGO and the status light from
        // images/red_light.gif.
        jLabelLogo.setIcon(new ImageIcon("C:\\safelogic\\simplify_api\\java.src\\service\\simplify\\api\\uploader\\images\\logo.gif"));
        jLabelLogo.setMinimumSize(new Dimension(225, 45));
        jLabelLogo.setPreferredSize(new Dimension(225, 45));
        jPanelEast.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 5));
        jPanelLogin.setLayout(new BoxLayout(jPanelLogin, BoxLayout.Y_AXIS));
        jPanelLogin.add( jPanel30, 0 );
        jPanelLogin.setBorder(new TitledBorder("Title"));
        jPanel11.setLayout(new FlowLayout(FlowLayout.TRAILING, 0, 10));
        jPanel11.setMaximumSize(new Dimension(10, 32767));
        jPanel30.setLayout(new BoxLayout(jPanel30, BoxLayout.X_AXIS));
        jPanel30.add(jPanelLeft, 0);
        jPanel30.add(jPanelRight, 1);
        jPanelLeft.setLayout(new GridLayout(3, 0, 0, 0));
        jPanelRight.setLayout(new GridLayout(3, 0, 0, 0));
        jLabelLogon.setText("Login");
        jPanelLoginLabel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 8));
        jLabelPassword.setText("Mot de Passe");
        jPanelLabelPassword.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 8));
        jComboBoxLogin.setPreferredSize(new Dimension(150, 21));
        jPanelLoginField.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        // Placeholder text, cleared by initializeSelroTo through setText(null).
        jPasswordField.setText("jPasswordField");
        jPasswordField.setPreferredSize(new Dimension(150, 21));
        jPasswordField.addFocusListener( new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                jPasswordField_focusGained(e);
            }
            public void focusLost(FocusEvent e) {
                jPasswordField_focusLost(e);
            }
        });
        jPanelPasswordField.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        jPanel24.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        jPanel24.setMaximumSize(new Dimension(8, 32767));
        jPanel24.setPreferredSize(new Dimension(8, 10));
        jPanel25.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        jPanel25.setPreferredSize(new Dimension(10, 1000));
        jLabelStatusConnection.setIcon(new ImageIcon("C:\\safelogic\\simplify_api\\java.src\\service\\simplify\\api\\uploader\\images\\red_light.gif"));
        jPanel26.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 5));
        jPanel27.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        jPanel27.setMaximumSize(new Dimension(8, 32767));
        jPanel27.setPreferredSize(new Dimension(8, 10));
        jPanel28.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        jPanel28.setPreferredSize(new Dimension(1, 10));
        jCheckBoxRememberPassword.addItemListener( new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jCheckBoxRememberPassword_itemStateChanged(e);
            }
        });
        jPanelCheckBoxRememberPassword.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 5));
        jLabelRememberPassword.setText("Mémoriser mon Mot de Passe");
        jPanelLabelRememberPassword.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 8));
        // Title, location and size are provisional: the tray constructor resizes to 322x290, and
        // initializeSelroTo sets the title from Parms and then calls WindowSettingMgr.load.
        this.setTitle("UploaderMain - extends JFrame");
        this.setLocation(new Point(158, 110));
        this.setSize(new Dimension(412, 257));
        contentPane.add(jPanelWest, 0);
        contentPane.add(jPanelEast, 1);
        contentPane.add(jPanelCenter, 2);
        contentPane.add(jPanelSouth, 3);
        contentPane.add(jPanel25, 4);
        jPanelSouth.add(jButtonConnect, 0);
        jPanelSouth.add(jButtonDeconnect, 1);
        jPanelSouth.add(jPanel28, 2);
        jPanelEast.add(jLabelLogo, 0);
        jPanelEast.add(jPanel26, 1);
        jPanel26.add(jLabelStatusConnection, 0);
        jPanelCenter.add(jPanel24, 0);
        jPanelCenter.add(jPanelLogin, 1);
        jPanelCenter.add(jPanel11, 2);
        jPanelCenter.add(jPanel27, 3);
        jPanelLoginLabel.add(jLabelLogon, 0);
        jPanelLeft.add(jPanelLoginLabel, 0);
        jPanelLabelPassword.add(jLabelPassword, 0);
        jPanelLeft.add(jPanelLabelPassword, 1);
        jPanelLoginField.add(jComboBoxLogin, 0);
        jPanelRight.add(jPanelLoginField, 0);
        jPanelPasswordField.add(jPasswordField, 0);
        jPanelRight.add(jPanelPasswordField, 1);
        jPanelCheckBoxRememberPassword.add(jCheckBoxRememberPassword, 0);
        jPanelLeft.add(jPanelCheckBoxRememberPassword, 2);
        jPanelLabelRememberPassword.add(jLabelRememberPassword, 0);
        jPanelRight.add(jPanelLabelRememberPassword, 2);
        //</editor-fold>
    }

    private boolean DEBUG = Debug.isSet(this);
    public static final String CR_LF = System.getProperty("line.separator");
    private static final String BLANK = " ";
    private static JMenuBar menuBar;
    private UploaderFollowUp uploaderFollowUp;
    private UploaderPref uploaderPref;
    private SystemInfo systemInfo;
    UploadUsersUpdate2 uploadUsersUpdate;
    UploaderAddExtension uploaderAddExtension;
    /**
     * Static connection state shared by every instance and read by other classes through
     * isConnected and getSimplifyApi; connect sets both, while disconnect clears the flag but
     * keeps the last API object.
     */
    private static boolean IS_CONNECTED = false;
    private static SimplifyApi simplifyApi;
    private ClipboardManager clipboard = null;
    /**
     * Replaced wholesale by updateAutoCompleteLoginBox; connect, the connect button and the
     * password focus handler read this field at each use, so they see the current box.
     */
    public AutoComplete autoCompleteLoginBox = null;
    /**
     * Null when started from main; every use is null-checked, so the frame works without a tray.
     */
    private UploaderTray uploaderTray = null;

    /**
     * The order of steps matters. The autostart check and the proxy flag run before any UI is
     * built. The layout and menus come next. The auto-connect or setVisible runs last, once the
     * login box has been swapped in.
     */
    public UploaderMain(UploaderTray uploaderTray, String[] args) {
        this.uploaderTray = uploaderTray;

        // si autostart, quitter si l'utilisateur n'a pas activé l'autostart dans ses préférences
        if (args.length == 1 && args[0].equalsIgnoreCase("autostart")) {
            // Example: args {AUTOSTART} matches because case is ignored, and the process exits
            // with status -1 if the autostart preference is off. args {autostart, x} has length 2
            // and is treated as a normal start.
            boolean autostart = UserPreferencesManager.getAutostart();
            if ( !autostart ) {
                System.exit(-1);
            }
        }

        // si le fichier askProxyAtEachLogin.txt existe dans le répertoire, alors Parms.askProxyAtEachLogin = true
        File askProxyAtEachLogin = new File(System.getProperty("user.dir") + File.separatorChar+ "askProxyAtEachLogin.txt");
        // The flag depends only on whether the file exists in the working directory, not on its
        // content; it is rechecked at each start and read by getProxyAuthorizationFromUser.
        if ( askProxyAtEachLogin.exists() ) {
            Parms.askProxyAtEachLogin = true;
        } else {
            Parms.askProxyAtEachLogin = false;
        }

        initializeComponent();
        // Overrides the designer size. It runs before initializeSelroTo, so WindowSettingMgr.load
        // there is applied after it.
        this.setSize(new Dimension(322, 290));
        this.initializeSelroTo();

        // initialisation de l'objet de saisie à l'aide des auto-completion
        DoctorsStore doctorsStore = new DoctorsStore();
        // The stored names feed the auto-complete list, and the autostart branch below takes the
        // first entry as the name to connect with.
        List<String> doctorNames = doctorsStore.getDoctorNames();
        autoCompleteLoginBox = new AutoComplete(doctorNames.toArray());
        autoCompleteLoginBox.setMinimumSize(new Dimension(150, 21));
        autoCompleteLoginBox.setPreferredSize(new Dimension(150, 21));
        autoCompleteLoginBox.setEditable(true);
        
        autoCompleteLoginBox.addFocusListener( new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                autoCompleteLoginBox_focusGained(e);
            }
            public void focusLost(FocusEvent e) {
                autoCompleteLoginBox_focusLost(e);
            }
        });

        // The swap uses the same slot (index 0), so the new box sits where the designer combo was.
        jPanelLoginField.remove(jComboBoxLogin);
        jPanelLoginField.add(autoCompleteLoginBox, 0);

        // si en paramètre Parms.askPassword = false, on ne saisi pas le Mot de Passe
        if (!Parms.askPassword) {
            // Removing these panels leaves one used row in each three-row grid, and the connect
            // button then reads the password from stored preferences instead of the field.
            jPanelLeft.remove(jPanelLabelPassword);
            jPanelLeft.remove(jPanelCheckBoxRememberPassword);
            jPanelRight.remove(jPanelPasswordField);
            jPanelRight.remove(jPanelLabelRememberPassword);
        }

        // On autostart the frame is never shown. With no stored names nothing happens. Otherwise
        // the first name is mapped to its login, the saved password is read and connect runs at
        // once, so a refused login only shows connect's error dialog.
        if (args.length == 1 && args[0].equalsIgnoreCase("autostart")) {
            if (doctorNames == null || doctorNames.isEmpty() ) {
                // donnée de connexion non renseignée, connexion impossible.
            } else {
                String login = doctorsStore.getLogin( doctorNames.get(0));
                String password = UserPreferencesManager.getPassword(login);
                connect(login, password);
            }
        } else {
            this.setVisible(true);
        }

    }

    /**
     * Second setup stage after initializeComponent. It swaps in classpath icons, clears the
     * password placeholder, builds the File and Options menus, hooks the window listeners, sets
     * the title and loads window settings. It leaves the form disconnected: red light, connect
     * enabled, disconnect disabled.
     */
    public void initializeSelroTo() {
        //<editor-fold defaultstate="collapsed" desc="SelroTo">
        try {
            this.setIconImage(createImageIcon("images/red_light.gif").getImage());
        } catch (RuntimeException e1) {
            e1.printStackTrace();
        }

        // logo défini dans les paramètres
        jLabelLogo.setIcon(null);
        // A missing Parms.LOGO resource gives a null icon, which leaves the label empty rather
        // than failing.
        jLabelLogo.setIcon(createImageIcon(Parms.LOGO));

        this.jPanelLogin.setBorder(new TitledBorder("Connexion au Service"));
        this.jPasswordField.setText(null);
        this.clipboard = new ClipboardManager(contentPane);

        menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        // Accelerators: F3 opens Suivi, Alt+F4 hides the frame, F2 opens preferences, F5 system
        // info and F6 login management; Quit, Extensions and About have none.
        JMenu menuFile = new JMenu("Fichier");
        menuBar.add(menuFile);

        //
        // Menu Suivi
        //
        JMenuItem itemSuivi = new JMenuItem("Suivi");
        itemSuivi.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent e)
          {
              menuSuivi_actionPerformed(e);
          }
        });
        itemSuivi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        menuFile.add(itemSuivi);

        //
        // Menu Close
        //
        JMenuItem itemClose = new JMenuItem("Fermer la fenêtre");
        itemClose.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent e)
          {
              menuClose_actionPerformed(e);
          }
        });
        // Alt+F4 runs the same hide-only handler as the window-close listener below, so it does
        // not stop uploads.
        itemClose.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK));
        menuFile.add(itemClose);

        //
        // Menu Quit
        //
        JMenuItem itemQuit = new JMenuItem("Quitter (Arrête les Uploads)");
        itemQuit.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent e)
          {
              menuQuit_actionPerformed(e);
          }
        });
        // Quit is the only entry here that ends the process.
        menuFile.add(itemQuit);

        JMenu menuOptions = new JMenu("Options");
        menuBar.add(menuOptions);

        //
        // Menu Préférences
        //
        JMenuItem itemPref = new JMenuItem("Préférences");
        itemPref.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent e)
          {
              menuPref_actionPerformed(e);
          }
        });
        itemPref.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        menuOptions.add(itemPref);

        //
        // Menu Infos Système
        //
        JMenuItem itemSystem = new JMenuItem("Infos Système");
        itemSystem.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent e)
          {
              menuSystem_actionPerformed(e);
          }
        });
        itemSystem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        menuOptions.add(itemSystem);

        //
        // Menu Logins
        //
        JMenuItem itemLogins = new JMenuItem("Gérer les Logins");
        itemLogins.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent e)
          {
              menuLogins_actionPerformed(e);
          }
        });
        itemLogins.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
        menuOptions.add(itemLogins);

        //
        // Menu Extensions
        //
        JMenuItem itemExt = new JMenuItem("Ajout d'Extension");
        itemExt.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent e)
          {
              menuExt_actionPerformed(e);
          }
        });
        menuOptions.add(itemExt);

        //
        // Menu APropos
        //
        JMenuItem itemAbout = new JMenuItem("A propos");
        itemAbout.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent e)
          {
              menuAbout_actionPerformed(e);
          }
        });
        menuOptions.add(itemAbout);

        ButtonResizer buttonResizer = new ButtonResizer(contentPane);
        buttonResizer.setWidthToMax();
        
        // Every move or resize event calls saveSettings, so dragging the window writes settings
        // once per event.
        this.addComponentListener( new ComponentAdapter() {
            public void componentMoved(ComponentEvent e) {
                saveSettings();
            }
            public void componentResized(ComponentEvent e) {
                saveSettings();
            }
        });
        
        // Routes window closing to the Close menu handler, so the frame is only hidden and the
        // process keeps running together with any upload task it started.
        this.addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                menuClose_actionPerformed(null);
            }
        });

        this.setTitle(Parms.HTTPS_UPLOADER_TITLE);

        // Called after setTitle and after the constructor's setSize, so neither call overwrites
        // what it applies.
        WindowSettingMgr.load(this);

        this.jLabelStatusConnection.setIcon(createImageIcon("images/red_light.gif"));
        this.jButtonConnect.setEnabled(true);
        this.jButtonDeconnect.setEnabled(false);
//</editor-fold>
    }

    /** Returns an ImageIcon, or null if the path was invalid. */
    public static ImageIcon createImageIcon( String path) {
        // Class.getResource resolves a relative path against this class's package, so
        // images/red_light.gif is looked up under service/simplify/api/uploader/images on the
        // classpath; a path starting with / is taken from the classpath root.
        URL imgURL = UploaderMain.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println( "Couldn't find file: " + path);
            return null;
        }
    }
    
    public void saveSettings() {
        WindowSettingMgr.save(this);
    }

    /**
     * Static so other classes can check the state without a frame reference; it reflects the last
     * connect or disconnect of any instance.
     */
    public static boolean isConnected()
    {
        return IS_CONNECTED;
    }

    public static SimplifyApi getSimplifyApi()
    {
        return simplifyApi;
    }

    /**
     * Each call starts a new UploaderTask thread that is given this frame. synchronized only
     * serializes the start and does not stop an earlier task, and connect calls this after each
     * accepted login.
     */
    private synchronized void scanDepotDir()
    {
        // le traitement du répertoire de dépôt tourne dans son propre Thread
        UploaderTask uploaderTask = new UploaderTask(this);
        uploaderTask.start();
    }

    /**
     * Resets the UI to the state initializeSelroTo leaves it in, so connect can run again. Before
     * the first connect simplifyApi is still null and the logoff call is skipped; the API object
     * itself is kept afterwards.
     */
    public void disconnect() {
        if (simplifyApi != null) simplifyApi.httpsLogoff();
        IS_CONNECTED = false;
        this.jButtonConnect.setEnabled(true);
        this.jButtonDeconnect.setEnabled(false);
        this.autoCompleteLoginBox.setEnabled(true);
        this.jPasswordField.setEnabled(true);
        // effacer le mot de passe saisi
        this.jPasswordField.setText(null);
        // Unticking changes only the box; the stored password changes only when the connect button
        // is pressed.
        this.jCheckBoxRememberPassword.setSelected(false);
        this.jLabelStatusConnection.setIcon(createImageIcon("images/red_light.gif"));
        
        try {
            this.setIconImage(createImageIcon("images/red_light.gif").getImage());
        } catch (RuntimeException e1) {
            e1.printStackTrace();
        }
        if (uploaderTray!= null) uploaderTray.setDisconnectedImage();
    }
    
    /**
     * Builds a fresh AutoComplete from the given logins and puts it in slot 0, where the old box
     * was. The frame is hidden during the swap and shown again so the new box gets laid out, and
     * it ends visible even if it was hidden before the call. Assigning the field last makes
     * connect and the password handler read the new box.
     */
    public void updateAutoCompleteLoginBox(List<String> logins)
    {
        this.setVisible(false);
        jPanelLoginField.remove(autoCompleteLoginBox);
        AutoComplete autoCompleteLoginBox = new AutoComplete(logins.toArray());
        autoCompleteLoginBox.setMinimumSize(new Dimension(150, 21));
        autoCompleteLoginBox.setPreferredSize(new Dimension(150, 21));
        autoCompleteLoginBox.setEditable(true);
        jPanelLoginField.add(autoCompleteLoginBox, 0);
        this.autoCompleteLoginBox = autoCompleteLoginBox;
        this.setVisible(true);
        this.repaint();
    }

    /** The login for which the password field was last filled. */
    private String passwordFieldLogin = null;

    /**
     * When the password field gains focus, it is filled from the password stored for the login
     * currently shown, and the remember box is ticked. An empty stored password counts as none.
     * A password already in the field for that same login is kept.
     */
    private void jPasswordField_focusGained(FocusEvent e) {
        // Example: with login A shown, the field filled and passwordFieldLogin equal to A, focus
        // returns with no change. After switching to login B, B's stored password is loaded, or
        // the field is cleared and the box unticked if none is stored.
        String login = (String) autoCompleteLoginBox.getSelectedItem();
        if (login != null && login.equals(passwordFieldLogin) && jPasswordField.getPassword().length > 0) {
            return;
        }
        // Recorded before the stored password is read, so a later focus on the same login keeps
        // whatever the user has typed since.
        passwordFieldLogin = login;

        String storedPassword = UserPreferencesManager.getPassword(login);

        if (storedPassword != null && !storedPassword.equals("")) {
            this.jPasswordField.setText(storedPassword);
            this.jCheckBoxRememberPassword.setSelected(true);
        } else {
            this.jPasswordField.setText(null);
            this.jCheckBoxRememberPassword.setSelected(false);
        }
    }

    private void jPasswordField_focusLost(FocusEvent e) {
    }

    /**
     * Trace output only; focus on the login box has no other effect.
     */
    public void autoCompleteLoginBox_focusGained(FocusEvent e) {
        System.out.println("autoCompleteLoginBox_focusGained");
    }

    public void autoCompleteLoginBox_focusLost(FocusEvent e) {
        System.out.println("autoCompleteLoginBox_focusLost");
    }

    /**
     * Each dialog menu disposes the instance held in its field before creating a new one, so this
     * frame tracks at most one dialog of each kind. Suivi, Préférences and Infos Système get a
     * null parent, while Logins and Extensions get this frame.
     */
    private void menuSuivi_actionPerformed(ActionEvent e) {
        if (uploaderFollowUp != null) uploaderFollowUp.dispose();
        uploaderFollowUp = new UploaderFollowUp(null);
    }

    private void menuPref_actionPerformed(ActionEvent e) {
        if (uploaderPref != null) uploaderPref.dispose();
        uploaderPref = new UploaderPref(null);
    }

    private void menuSystem_actionPerformed(ActionEvent e) {
        if (systemInfo != null) systemInfo.dispose();
        systemInfo = new SystemInfo(null);
    }

    private void menuLogins_actionPerformed(ActionEvent e) {
        if (uploadUsersUpdate != null) uploadUsersUpdate.dispose();
        uploadUsersUpdate = new UploadUsersUpdate2(this);
    }

    private void menuExt_actionPerformed(ActionEvent e) {
        if (uploaderAddExtension != null) uploaderAddExtension.dispose();
        uploaderAddExtension = new UploaderAddExtension(this);
    }

    /**
     * The version text comes from Version.getVersionWithDate and is shown in a modal message box.
     */
    private void menuAbout_actionPerformed(ActionEvent e) {
            JOptionPane.showMessageDialog(this,
                                        "Simplify Https Uploader " + CR_LF +
                                        "(c) Copyright Simplify, 2008 - " + Version.getVersionWithDate());
    }

    private void menuClose_actionPerformed(ActionEvent e) {
        this.setVisible(false);
    }

    /**
     * The warning appears only while connected; the exit status is 0 either way, unlike the -1
     * used when autostart is turned off.
     */
    private void menuQuit_actionPerformed(ActionEvent e) {
        if ( isConnected()) {
            JOptionPane.showMessageDialog(this,
                                        "Attention ! Les traitements & Uploads sont à présent arrêtés.");
        }
        System.exit(0);
    }

    /**
     * Puts proxy credentials on httpTransfer and returns true when they are ready, or false when
     * the user cancels. Without the ask-each-login flag it takes the stored proxy username and
     * password and returns true without testing them. With the flag it keeps showing
     * ProxyUsernameAsker until a test request through the transfer succeeds or the user escapes.
     */
    private boolean getProxyAuthorizationFromUser(HttpTransfer httpTransfer) {

        // si on ne demande pas les authorizations via une 'popup', simplement tenter la connexion
        if ( !Parms.askProxyAtEachLogin ) {
            httpTransfer.setHttpProxyUsername(UserPreferencesManager.getProxyUsername());
            httpTransfer.setHttpProxyPassword(UserPreferencesManager.getProxyPassword());
            return true;
        }

        String errorMessage = null;

            // Each failed test reopens the asker with the message Connexion Refusée. There is no
            // retry limit, so only success or escape ends the loop.
            while ( true ) {
                ProxyUsernameAsker proxyUsernameAsker = new ProxyUsernameAsker(this, errorMessage);
                // The wait cursor set here is still on when this method returns, and connect
                // resets it to the default right after the call.
                this.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR ));
    
                // Annulation du paramètrage du proxy
                if ( proxyUsernameAsker.getEscapeAsked() ) {
                    return false;
                }

                // test handshake HTTP
                if ( proxyUsernameAsker.getUsername() != null && proxyUsernameAsker.getUsername().length() > 1 ) {
                    // Applied only for a username of at least two characters; a null, empty or
                    // one-character entry such as a leaves the credentials already on the transfer
                    // in place for the test.
                    httpTransfer.setHttpProxyUsername(proxyUsernameAsker.getUsername());
                    httpTransfer.setHttpProxyPassword(proxyUsernameAsker.getpassword());
                }
                // The test target is a fixed external address reached through httpTransfer, and
                // reaching it is taken as proof that the proxy accepted the credentials.
                boolean isHttpOk = httpTransfer.isHttpReachable("http://www.google.com");
                System.out.println("isHttpOk: " + isHttpOk);
                
                if (isHttpOk) {
                    proxyUsernameAsker.close();
                    return true;
                } else {
                    proxyUsernameAsker.close();
                    errorMessage = "Connexion Refusée.";
                }
            }
    }

    /**
     * Checks the login, gets the password for the current mode, stores or removes it according to
     * the remember box, and then calls connect.
     */
    private void jButtonConnect_actionPerformed(ActionEvent e) {
        String login =  (String) autoCompleteLoginBox.getSelectedItem();

        // An empty login stops here with a message, before the API is used.
        if (login == null || login.length() == 0) {
            JOptionPane.showMessageDialog(this, "Veuillez saisir votre Login SVP.");
            return;
        }

        String password = null;
        // Without password entry, the shown name is mapped to a login through DoctorsStore and the
        // password saved for that login is used. With password entry, the typed characters are
        // used as they are.
        if ( !Parms.askPassword ) {
            DoctorsStore doctorsStore = new DoctorsStore();
            login = doctorsStore.getLogin( login );
            password = UserPreferencesManager.getPassword(login);
        } else {
            password = new String( jPasswordField.getPassword());
        }

        // contrôle la saisie du mot de passe
        if ( password == null || password.length() == 0 )
        {
            // Covers both a blank field and, in the no-entry mode, a login with no saved password.
            JOptionPane.showMessageDialog(this, "Veuillez saisir votre Mot de Passe SVP.");
            return;
        }
        
        // mise en mémoire ou effacement du mot de passe
        if ( Parms.askPassword ) {
            // The password is stored or removed before the login attempt, so a wrong password is
            // still saved when the box is ticked.
            if ( this.jCheckBoxRememberPassword.isSelected() ) {
                UserPreferencesManager.setPassword(login, password);
            } else {
                UserPreferencesManager.removePassword(login);
            }
        }
        
        connect( login, password );
    }

    /**
     * Shared by the connect button and autostart. It applies proxy settings from preferences and
     * logs in with a new API object kept in the static field. On success it switches the UI to the
     * connected state and starts the deposit task.
     */
    private void connect( String login, String password ) {
        // init proxy si activation de la case a cocher
        HttpTransfer httpTransfer = new HttpTransferOne();
        // Proxy settings apply only when the system-proxies preference is on and an address is
        // stored. Proxy authentication is asked for only in that case, and a cancel there returns
        // before any login is tried.
        if ( UserPreferencesManager.getUseSystemProxies() ) {
            String  proxyAddress = UserPreferencesManager.getProxyAddress();
            int     proxyPort = UserPreferencesManager.getProxyPort();
            if ( proxyAddress != null ) {
                httpTransfer.setHttpProxyAddress( proxyAddress );
                httpTransfer.setHttpProxyPort( proxyPort );
                System.out.println("proxyAddress :"+proxyAddress+":");
                System.out.println("proxyPort    :"+proxyPort+":");
                if ( UserPreferencesManager.getUseProxyAuth() ) {
                    boolean isAuthorizationOk = getProxyAuthorizationFromUser( httpTransfer );
                    this.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR ));
                    System.out.println( "isAuthorizationOk: " + isAuthorizationOk );
                    // si échec de l'authentification, ne pas lancer la connexion
                    if ( !isAuthorizationOk) {
                        return;
                    }
                }
            }
        }

        // Each attempt replaces the static API object, even an attempt that then fails, so
        // getSimplifyApi returns the object of the last attempt.
        simplifyApi = new SimplifyApi( );

        this.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR ));

        String result = simplifyApi.httpsLogin( login, password );
        this.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR ));
        System.out.println( "Résultat de httpsLogin : " + result );
        // Any result other than ReturnCode.OK leaves IS_CONNECTED and the UI unchanged, and the
        // API's error code is turned into the label shown in the dialog.
        if ( !result.equals( ReturnCode.OK ) )
        {
            System.out.println( "Impossible de se connecter. Raison : " + result );
            System.out.println( "Error Code       : " + simplifyApi.getErrorCode() );
            System.out.println( "Exception Message: " + simplifyApi.getExceptionMessage() );
            String errorlabel = ReturnCode.getErrorLabel(simplifyApi.getErrorCode());
            JOptionPane.showMessageDialog(this,"La Connexion est refusée :" + CR_LF + errorlabel);
            return;
        }

        // Set only after the login is accepted; the next steps disable the login and password
        // inputs so they cannot change while connected.
        IS_CONNECTED = true;

        this.jButtonConnect.setEnabled(false);
        this.jButtonDeconnect.setEnabled(true);
        this.autoCompleteLoginBox.setEnabled(false);
        this.jPasswordField.setEnabled(false);
        this.jLabelStatusConnection.setIcon(createImageIcon("images/green_light.gif"));
        try {
            this.setIconImage(createImageIcon("images/green_light.gif").getImage());
        } catch (RuntimeException e1) {
            e1.printStackTrace();
        }
        // Also on autostart: the tray shows connected only once the login is accepted.
        if (uploaderTray!= null) uploaderTray.setConnectedImage();

        // Started last, after IS_CONNECTED is set and getSimplifyApi returns the object that was
        // just accepted.
        scanDepotDir();
    }

    private void jButtonDeconnect_actionPerformed(ActionEvent e) {
        disconnect();
    }

    /**
     * Only logs the new state; the box takes effect when the connect button is pressed.
     */
    private void jCheckBoxRememberPassword_itemStateChanged(ItemEvent e) {
        System.out.println("\njCheckBoxRememberPassword_itemStateChanged(ItemEvent e) called.");
        System.out.println( ">>" + (e.getStateChange() == ItemEvent.SELECTED ? "selected" : "unselected" ));
    }

    //<editor-fold defaultstate="collapsed" desc="main">
    public static void main(String[] args) {
        // The decoration flags are set before any frame is created because they apply only to
        // frames and dialogs made afterwards; if the system look and feel fails to load, the error
        // is printed and startup continues with the default.
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception ex) {
            System.out.println("Failed loading L&F: ");
            System.out.println(ex);
        }

        // No tray is passed, so connect and disconnect skip the tray icon updates.
        new UploaderMain(null, args);
    }
    //</editor-fold>
}
