/*
 * A Swing window for editing three user preferences for adding an extension to sound files: an
 * on/off flag, the extension text, and an intermediate depot directory. The application-facing
 * constructor builds the layout with initializeComponent and then calls initializeSelroTo. That
 * method loads the current values from UserPreferencesManager, greys out fields according to the
 * checkbox and the common-directory setting, attaches keyboard and window listeners, and restores
 * the saved window geometry. Valider validates the directory and extension, writes the three
 * values back through UserPreferencesManager, and disposes the window. Annuler, the Escape key and
 * the window close box all dispose it without writing anything.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import service.simplify.api.parms.Parms;
import service.simplify.api.uploader.tools.ButtonResizer;
import service.simplify.api.uploader.tools.ClipboardManager;
import service.simplify.api.uploader.tools.JFileChooserFactory;
import service.simplify.api.uploader.tools.SwingUtil;
import service.simplify.api.uploader.tools.UserPreferencesManager;
import service.simplify.api.uploader.tools.WindowSettingMgr;

/**
 * A JFrame rather than a modal dialog, so it does not block other windows; both constructors make
 * it visible as soon as it is built.
 */
public class UploaderAddExtension extends JFrame
{
   private JPanel   contentPane;
   private JLabel   jLabelMiniIcon;
   private JPanel   jPanelNorth;
   private JPanel   jPanelCenterMain;
   private JPanel   jPanelWest;
   private JPanel   jPanelEast;
   private JPanel   jPanelExtension;
   private JButton  jButtonClose;
   private JButton  jButtonSbmit;
   private JButton  jButtonHelp;
   private JPanel   jPanelButtons;
   /**
    * jPanel27 and jPanel16 are 5x5 spacers between the buttons, jPanel24 holds the directory
    * label, jPanel25 and jPanel26 are narrow horizontal spacers, and jPanel34 is a vertical filler
    * under the form rows.
    */
   private JPanel   jPanel27;
   private JLabel   jLabelActivateAddExtension;
   private JCheckBox  jCheckBoxActivateAddExtension;
   private JPanel   jPanel9;
   private JLabel   jLabelExtensionToAdd;
   private JTextField   jTextFieldExtensionToAdd;
   private JPanel   jPanel10;
   private JTextField   jTextFieldDepotDirForExtension;
   private JButton  jButtonDepotDir;
   private JPanel   jPanelDepotDir;
   private JLabel   jLabelDepotDirForExtension;
   private JPanel   jPanel24;
   private JPanel   jPanel25;
   private JPanel   jPanel26;
   private JPanel   jPanel34;
   private JPanel   jPanel16;
   //Construct the frame
   public UploaderAddExtension()
   {
      // Every component must exist and be placed before setVisible, because the frame is laid out
      // from these components when it is shown.
      initializeComponent();
      setVisible(true);
   }
   //Component initialization
   private void initializeComponent()
   {
      // The cast relies on JFrame's default content pane being a JPanel.
      contentPane = (JPanel) this.getContentPane();
      jLabelMiniIcon        = new JLabel();
      jPanelNorth           = new JPanel();
      jPanelCenterMain      = new JPanel();
      jPanelWest            = new JPanel();
      jPanelEast            = new JPanel();
      jPanelExtension       = new JPanel();
      jButtonClose          = new JButton();
      jButtonSbmit          = new JButton();
      jButtonHelp           = new JButton();
      jPanelButtons         = new JPanel();
      jPanel27              = new JPanel();
      jLabelActivateAddExtension = new JLabel();
      jCheckBoxActivateAddExtension = new JCheckBox();
      jPanel9               = new JPanel();
      jLabelExtensionToAdd  = new JLabel();
      jTextFieldExtensionToAdd = new JTextField();
      jPanel10              = new JPanel();
      jTextFieldDepotDirForExtension = new JTextField();
      jButtonDepotDir       = new JButton();
      jPanelDepotDir        = new JPanel();
      jLabelDepotDirForExtension = new JLabel();
      jPanel24              = new JPanel();
      jPanel25              = new JPanel();
      jPanel26              = new JPanel();
      jPanel34              = new JPanel();
      jPanel16              = new JPanel();
      // The form and buttons go in the center, the logo goes north, and the west and east panels
      // act as 12-pixel side margins.
      contentPane.setLayout(new BorderLayout(0,0));
      contentPane.add(jPanelCenterMain, BorderLayout.CENTER);
      contentPane.add(jPanelNorth, BorderLayout.NORTH);
      contentPane.add(jPanelWest, BorderLayout.WEST);
      contentPane.add(jPanelEast, BorderLayout.EAST);
      // This designer-time icon is cleared and replaced with Parms.LOGO in initializeSelroTo.
      jLabelMiniIcon.setIcon(new ImageIcon("C:\\safelogic\\simplify_api\\java.src\\service\\simplify\\api\\uploader\\images\\logo.gif"));
      jLabelMiniIcon.setMaximumSize(new Dimension(225, 45));
      jLabelMiniIcon.setMinimumSize(new Dimension(225, 45));
      jLabelMiniIcon.setPreferredSize(new Dimension(225, 45));
      jPanelNorth.setLayout(new FlowLayout(FlowLayout.LEADING,12,12));
      jPanelNorth.add(jLabelMiniIcon, 0);
      jPanelCenterMain.setLayout(new BorderLayout(0,0));
      // The buttons sit in the south of the central panel and the form rows fill the rest of it.
      jPanelCenterMain.add(jPanelButtons, BorderLayout.SOUTH);
      jPanelCenterMain.add(jPanelExtension, BorderLayout.CENTER);
      jPanelWest.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      jPanelWest.setMinimumSize(new Dimension(12, 12));
      jPanelWest.setPreferredSize(new Dimension(12, 12));
      jPanelEast.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      jPanelEast.setMinimumSize(new Dimension(12, 12));
      jPanelEast.setPreferredSize(new Dimension(12, 12));
      // Rows stack top to bottom in index order: activation checkbox, extension, depot directory,
      // then jPanel34, whose 1000-pixel preferred height fills the space below the rows.
      jPanelExtension.setLayout(new BoxLayout(jPanelExtension, BoxLayout.Y_AXIS));
      jPanelExtension.add(jPanel9, 0);
      jPanelExtension.add(jPanel10, 1);
      jPanelExtension.add(jPanelDepotDir, 2);
      jPanelExtension.add(jPanel34, 3);
      // The placeholder "Title" border is replaced by the real title in initializeSelroTo.
      jPanelExtension.setBorder(new TitledBorder("Title"));
      jButtonClose.setText("Annuler");
      // Each button listener only forwards to a named handler; the keyboard handler calls these
      // same handlers with a null event, so none of them may read their ActionEvent argument.
      jButtonClose.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            jButtonClose_actionPerformed(e);
         }
      });
      jButtonSbmit.setText("Valider");
      jButtonSbmit.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            jButtonSbmit_actionPerformed(e);
         }
      });
      jButtonHelp.setText("Aide");
      jButtonHelp.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            jButtonHelp_actionPerformed(e);
         }
      });
      // The horizontal gap is zero, so the 5x5 jPanel27 and jPanel16 are what separate Valider,
      // Annuler and Aide; buttons align to the trailing edge with 12 pixels of vertical gap.
      jPanelButtons.setLayout(new FlowLayout(FlowLayout.TRAILING,0,12));
      jPanelButtons.add(jButtonSbmit, 0);
      jPanelButtons.add(jPanel27, 1);
      jPanelButtons.add(jButtonClose, 2);
      jPanelButtons.add(jPanel16, 3);
      jPanelButtons.add(jButtonHelp, 4);
      jPanel27.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      jPanel27.setMinimumSize(new Dimension(5, 5));
      jPanel27.setPreferredSize(new Dimension(5, 5));
      jLabelActivateAddExtension.setHorizontalAlignment(SwingConstants.TRAILING);
      jLabelActivateAddExtension.setText("Activer l'Ajout d'Extension");
      jLabelActivateAddExtension.setMinimumSize(new Dimension(180, 15));
      jLabelActivateAddExtension.setPreferredSize(new Dimension(180, 15));
      // Keeps the enabled state of the extension and directory fields in step with the checkbox
      // each time it toggles.
      jCheckBoxActivateAddExtension.addItemListener(new ItemListener()
      {
          public void itemStateChanged(ItemEvent e)
          {
             jCheckBoxActivateAddExtension_itemStateChanged(e);
          }
      });
      jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT,4,5));
      jPanel9.add(jLabelActivateAddExtension, 0);
      jPanel9.add(jCheckBoxActivateAddExtension, 1);
      jLabelExtensionToAdd.setHorizontalAlignment(SwingConstants.TRAILING);
      jLabelExtensionToAdd.setText("Extension à ajouter");
      jLabelExtensionToAdd.setMinimumSize(new Dimension(180, 15));
      jLabelExtensionToAdd.setPreferredSize(new Dimension(180, 15));
      // This designer default is cleared and overwritten from the preferences in
      // initializeSelroTo.
      jTextFieldExtensionToAdd.setText(".wav");
      jTextFieldExtensionToAdd.setPreferredSize(new Dimension(60, 21));
      jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
      jPanel10.add(jLabelExtensionToAdd, 0);
      jPanel10.add(jTextFieldExtensionToAdd, 1);
      jTextFieldDepotDirForExtension.setText("jTextFieldDepotDirForExtension");
      // The 3050-pixel maximum width lets the horizontal BoxLayout stretch the field as the window
      // widens, while its height stays near 21.
      jTextFieldDepotDirForExtension.setMaximumSize(new Dimension(3050, 21));
      jTextFieldDepotDirForExtension.setPreferredSize(new Dimension(500, 21));
      jButtonDepotDir.setText("Sélectionner");
      jButtonDepotDir.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            jButtonDepotDir_actionPerformed(e);
         }
      });
      // One horizontal row: the label panel (capped at 115 pixels wide), the path field, a spacer,
      // the Sélectionner button, and a trailing spacer.
      jPanelDepotDir.setLayout(new BoxLayout(jPanelDepotDir, BoxLayout.X_AXIS));
      jPanelDepotDir.add(jPanel24, 0);
      jPanelDepotDir.add(jTextFieldDepotDirForExtension, 1);
      jPanelDepotDir.add(jPanel25, 2);
      jPanelDepotDir.add(jButtonDepotDir, 3);
      jPanelDepotDir.add(jPanel26, 4);
      jLabelDepotDirForExtension.setHorizontalAlignment(SwingConstants.TRAILING);
      jLabelDepotDirForExtension.setText("Rép. de Dépôt Intermédiaire");
      jLabelDepotDirForExtension.setMinimumSize(new Dimension(180, 15));
      jLabelDepotDirForExtension.setPreferredSize(new Dimension(180, 15));
      jPanel24.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      jPanel24.add(jLabelDepotDirForExtension, 0);
      // 32767 is Short.MAX_VALUE, so the height is effectively unbounded and only the width is
      // capped.
      jPanel24.setMaximumSize(new Dimension(115, 32767));
      jPanel25.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      jPanel25.setMaximumSize(new Dimension(10, 32767));
      jPanel26.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      jPanel26.setMaximumSize(new Dimension(10, 32767));
      jPanel26.setPreferredSize(new Dimension(4, 10));
      jPanel34.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      jPanel34.setMinimumSize(new Dimension(10, 5));
      jPanel34.setPreferredSize(new Dimension(10, 1000));
      jPanel16.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      jPanel16.setMinimumSize(new Dimension(5, 5));
      jPanel16.setPreferredSize(new Dimension(5, 5));
      // The designer title and size are replaced in initializeSelroTo, and its final
      // WindowSettingMgr.load call may also change the location and size.
      this.setTitle("UploaderAddExtension - extends JFrame");
      this.setLocation(new Point(160, 103));
      this.setSize(new Dimension(483, 266));
   }
   /**
    * Instance field initializers run before any constructor body, even though these lines come
    * after initializeComponent in the file, so the null assigned to clipboard here cannot
    * overwrite the object created in initializeSelroTo.
    */
   private  boolean DEBUG = Debug.isSet(this);
   /**
    * The platform line separator, used to break lines inside the message dialogs.
    */
   public static final String CR_LF = System.getProperty("line.separator");
   private static final String BLANK  = " ";
   private ClipboardManager clipboard        = null;
   private JFrame parentFrame = null;
   /**
    * Holds the flag as loaded from preferences; Valider saves the checkbox state, not this field.
    */
   private boolean isExtensionAddModeOn;

   /**
    * This is the constructor the application uses; the no-argument constructor skips
    * initializeSelroTo and shows the bare designer layout with placeholder texts.
    */
   public UploaderAddExtension(JFrame parentFrame)
   {
      // main passes null here, so parentFrame can be null.
      this.parentFrame = parentFrame;
      initializeComponent();
      // Runs after the components exist but before setVisible, so preference values and saved
      // geometry are applied before the window first appears.
      initializeSelroTo();
      setVisible(true);
   }

   public void initializeSelroTo()
   {
      // This size is used only until WindowSettingMgr.load at the end of this method applies any
      // stored geometry.
      this.setSize(new Dimension(664, 276));

      // A RuntimeException while loading the window icon is printed and ignored, so the window
      // still opens; the logo load a few lines below has no such guard.
      try
      {
         this.setIconImage(UploaderMain.createImageIcon(Parms.ICON).getImage());
      }
      catch (RuntimeException e1)
      {
         e1.printStackTrace();
      }
      // Clears the designer icon before installing the logo.
      jLabelMiniIcon.setIcon(null);
      jLabelMiniIcon.setIcon(UploaderMain.createImageIcon(Parms.LOGO));

      String titleForBorder = "Ajout d'Extension aux fichiers son - (Uniquement en mode \"Même Répertoire pour tous les Dr\")";
      jPanelExtension.setBorder(new TitledBorder(titleForBorder));
      // ================================================================
      // INITIALISATION DES CHAMPS
      jTextFieldExtensionToAdd.setText(null);
      // Both fields are cleared and then refilled from preferences, so none of the designer texts
      // survive.
      jTextFieldDepotDirForExtension.setText(null);
      isExtensionAddModeOn             = UserPreferencesManager.getIsExtensionAddModeOn();
      jCheckBoxActivateAddExtension.setSelected(isExtensionAddModeOn);
      jTextFieldExtensionToAdd.setText(UserPreferencesManager.getExtenssionToAdd());
      jTextFieldDepotDirForExtension.setText(UserPreferencesManager.getDepotDirForExtension());
      // Calling the handler directly covers the case where setSelected does not fire an event. For
      // example, if the loaded flag is false, the box is already unselected, no ItemEvent fires,
      // and without this call the fields would stay enabled.
      jCheckBoxActivateAddExtension_itemStateChanged(null);
      // If not commonDirs ==> Grey Fields
      boolean isCommonDirs = UserPreferencesManager.getIsCommonDirs();
      // This runs after the enablement step above, so it overrides it. With the checkbox disabled
      // the user cannot re-enable anything, and only Annuler and Aide remain usable.
      if(!isCommonDirs)
      {
         // Set the Fields as disabled/grey
         jLabelActivateAddExtension.setEnabled(false);
         jCheckBoxActivateAddExtension.setEnabled(false);
         jLabelExtensionToAdd.setEnabled(false);
         jLabelDepotDirForExtension.setEnabled(false);
         jButtonDepotDir.setEnabled(false);
         jTextFieldExtensionToAdd.setEnabled(false);
         jTextFieldDepotDirForExtension.setEnabled(false);
         jButtonSbmit.setEnabled(false);
      }
      // The clipboard manager is attached to the whole content pane.
      clipboard = new ClipboardManager(contentPane);

      // ===========================================================
      ButtonResizer buttonResizer = new ButtonResizer(jPanelExtension);

      // Applied to the form panel after all its buttons have been added.
      buttonResizer.setWidthToMax();
      // ===========================================================
      keyListenerAdder();
      // ===========================================================
      this.addComponentListener(new ComponentAdapter()
      {
         public void componentMoved(ComponentEvent e)
         {
            saveSettings();
         }
         public void componentResized(ComponentEvent e)
         {
            saveSettings();
         }
      });
      // The close box goes through close(), which disposes the window instead of only hiding it.
      this.addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            close();
         }
      });
      // ================================================================
      this.setTitle("Simplify - Ajout d'Extension aux fichiers son");

      // Called last so that stored bounds override the hard-coded size set at the start of this
      // method.
      WindowSettingMgr.load(this);
   }
   // ============================================================================================
   private void keyListenerAdder()
   {
      Component comp;
      // Key events go to the focused component, so a listener is attached to every component; this
      // makes Escape and F1 work wherever the focus is.
      List<Component> components = SwingUtil.getAllComponants(this);

      for (int i = 0; i < components.size(); i++)
      {
         comp = components.get(i);

         comp.addKeyListener(new KeyAdapter()
         {
            @Override
            public void keyReleased(KeyEvent e)
            {
               keyReleased_actionPerformed(e);
            }
         });
      }
   }
   public void saveSettings()
   {
      WindowSettingMgr.save(this);
   }
   private void close()
   {
      // The window is hidden and then disposed, which frees its native resources; a closed
      // instance is not shown again.
      this.setVisible(false);
      this.dispose();
   }
   private void keyReleased_actionPerformed(KeyEvent e)
   {
      int id = e.getID();

      if (id == KeyEvent.KEY_RELEASED)
      {
         int keyCode = e.getKeyCode();
         // Escape acts like Annuler and F1 like Aide; both pass a null event, which the handlers
         // ignore.
         if (keyCode == KeyEvent.VK_ESCAPE) // 1b
            jButtonClose_actionPerformed(null);
         if (keyCode == KeyEvent.VK_F1)
            jButtonHelp_actionPerformed(null);
      }
   }
   private void jButtonSbmit_actionPerformed(ActionEvent e)
   {
      // While connected, saving is refused with a message and the window stays open with nothing
      // written.
      if(UploaderMain.isConnected())
      {
         JOptionPane.showMessageDialog(this, "Il est interdit de modifier les Préférences en mode Connecté. "
               + CR_LF + "Veuillez SVP vous déconnecter pour modifier les Préférences.");
         return;
      }

      String errorBadDirectory = "Ce nom de répertoire est invalide: ";
      String errorSameDirectory = "Les répertoires doivent être différents des répertoires Dépôt/Save/log.";
      String errorPleaseRetry = "Veuillez recommencer pour sauver les Préférences.";
      File depotDirForExtension = new File(jTextFieldDepotDirForExtension.getText());
      File depotDir    = new File(UserPreferencesManager.getDepotDir());
      File saveDir     = new File(UserPreferencesManager.getSaveDir());
      File logDir      = new File(UserPreferencesManager.getLogDir());
      // isDirectory is true only for an existing directory, so a missing path or a path to a file
      // stops the save.
      if(!depotDirForExtension.isDirectory())
      {
         JOptionPane.showMessageDialog(this, errorBadDirectory +
               jTextFieldDepotDirForExtension.getText() + CR_LF +
               errorPleaseRetry);
         return;
      }
      // ==================================================
      if(depotDirForExtension.equals(depotDir)
            || depotDirForExtension.equals(saveDir)
            || depotDirForExtension.equals(logDir))
      {
         JOptionPane.showMessageDialog(this, errorSameDirectory + CR_LF +
               errorPleaseRetry);
         return;
      }
      // ==================================================
      String extension = jTextFieldExtensionToAdd.getText();
      // The extension must begin with a dot. For example, "wav" is rejected, while ".WAV" passes
      // this check.
      if(extension==null || !extension.startsWith("."))
      {
         JOptionPane.showMessageDialog(this, "L'Extension doit débuter par un \".\"" + CR_LF +
               errorPleaseRetry);
         return;
      }
      // Lowercasing is used only for the comparison below. The text saved afterwards is the
      // original field text, so ".WAV" passes the check here but is stored as ".WAV".
      extension = extension.toLowerCase();

      // Any extension other than .dss, .mp3 or .wav triggers only a warning; after the user
      // dismisses it, saving continues.
      if(!extension.equals(".dss") && !extension.equals(".mp3") && !extension.equals(".wav"))
      {
         JOptionPane.showMessageDialog(this, "Attention : L'Extension choisie n'a pas la valeur habituelle: .wav / .dss / .mp3" + CR_LF +
               "Extension choisie: " + jTextFieldExtensionToAdd.getText());
      }
      // ================================================================
      // ECRITURE DES CHAMPS
      UserPreferencesManager.setExtensionsAddModeOn(jCheckBoxActivateAddExtension.isSelected());
      UserPreferencesManager.setExtenssionToAdd(jTextFieldExtensionToAdd.getText());
      UserPreferencesManager.setDepotDirForExtension(jTextFieldDepotDirForExtension.getText());
      JOptionPane.showMessageDialog(this, "Les Préférences ont été enregistrées !");
      setVisible(false);
      this.dispose();
   }
   private void jCheckBoxActivateAddExtension_itemStateChanged(ItemEvent e)
   {
      // Only the extension and directory controls are toggled; the checkbox's own label and the
      // Valider button are left unchanged.
      if(jCheckBoxActivateAddExtension.isSelected())
      {
         jLabelExtensionToAdd.setEnabled(true);
         jLabelDepotDirForExtension.setEnabled(true);
         jButtonDepotDir.setEnabled(true);
         jTextFieldExtensionToAdd.setEnabled(true);
         jTextFieldDepotDirForExtension.setEnabled(true);
      }
      else
      {
         jLabelExtensionToAdd.setEnabled(false);
         jLabelDepotDirForExtension.setEnabled(false);
         jButtonDepotDir.setEnabled(false);
         jTextFieldExtensionToAdd.setEnabled(false);
         jTextFieldDepotDirForExtension.setEnabled(false);
      }
   }
   private void jButtonClose_actionPerformed(ActionEvent e)
   {
      close();
   }
   private void jButtonDepotDir_actionPerformed(ActionEvent e)
   {
      // The selection mode is set before each display, so the chooser returned by the factory
      // always offers only single directories here.
      JFileChooser saveTo = JFileChooserFactory.getInstance();

      saveTo.setMultiSelectionEnabled(false);
      saveTo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      // If the user cancels, the field keeps its previous text; a chosen path is checked only when
      // Valider is pressed.
      int returnVal = saveTo.showSaveDialog(this);

      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
         File directory = saveTo.getSelectedFile();

         jTextFieldDepotDirForExtension.setText(directory.toString());
      }
   }
   private void jButtonHelp_actionPerformed(ActionEvent e)
   {
      // The help text lists the three steps of the mode and states that it needs a depot directory
      // shared by all doctors.
      String message = "Ce mode avancé permet de: " + CR_LF +
      " 1) Scanner un Répertoire de Dépôt Intérmédiaire." + CR_LF +
      " 2) Ajouter à tous les fichiers de ce répertoire une extension. Ex: \".wav\"." + CR_LF +
      " 3) Transférer les fichiers avec l'extension vers le Répertoire de Dépôt habituel." + CR_LF + CR_LF +
      "N.B: Ce mode ne peut être activé que si tous les docteurs partagent le même Répertoire de Dépôt (Cf. Menu Préférences).";
      JOptionPane.showMessageDialog(this, message);
   }
   public static void main(String[] args)
   {
      // Frame and dialog decoration must be requested before any window is created for it to take
      // effect.
      JFrame.setDefaultLookAndFeelDecorated(true);
      JDialog.setDefaultLookAndFeelDecorated(true);
      try
      {
         // If the system look and feel cannot be loaded, the error is printed and Swing's default
         // look and feel is used.
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception ex)
      {
         System.out.println("Failed loading L&F: ");
         System.out.println(ex);
      }
      // Starts the window on its own with no parent frame, using the same constructor path as the
      // application.
      new UploaderAddExtension(null);
   }
}
