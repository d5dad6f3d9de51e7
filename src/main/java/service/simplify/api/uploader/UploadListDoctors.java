/*
 * Shows a window holding a four-column read-only table of doctors (name, login, deposit directory
 * and save directory) read from DoctorsStore. A double click on a row pushes that row's values
 * into a parent UploadUsersUpdate2 window. initializeComponent lays out an instruction label, a
 * table in a scroll pane between 12-pixel margins, and a Close button. initializeSelroTo then adds
 * the icon, the listeners and the saved bounds, and queues createTable on the event thread, which
 * replaces the placeholder table with a sortable one. Escape, the title-bar close box and the
 * Close button all end in dispose, and once initializeSelroTo has run, each move or resize saves
 * the bounds through WindowSettingMgr.
 */
package service.simplify.api.uploader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import service.simplify.api.parms.Parms;
import service.simplify.api.uploader.tools.DoctorsStore;
import service.simplify.api.uploader.tools.JTableUtil;
import service.simplify.api.uploader.tools.TableClipboardManager;
import service.simplify.api.uploader.tools.TableModelNonEditable;
import service.simplify.api.uploader.tools.TableSorter;
import service.simplify.api.uploader.tools.WindowSettingMgr;


/**
 * JFrame sur lequel il y a la liste des Docteurs et leur sous-repertoires
 */
public class UploadListDoctors extends JFrame {
   /**
    * The content pane is cast to JPanel and given a BorderLayout: the instruction row goes NORTH,
    * the table area CENTER and the button area SOUTH.
    */
   private JPanel contentPane;
   private JPanel jPanelButtons = new JPanel();
   private JLabel jLabelHowTo = new JLabel();
   private JPanel jPanelUp = new JPanel();
   /**
    * Starts as a 20x4 empty placeholder. createTable later assigns a new sortable table to this
    * field, so listeners that read jTable1 when an event fires get the new table.
    */
   private JTable jTable1 = new JTable();
   private JScrollPane jScrollPane1 = new JScrollPane();
   private JPanel jPanelMiddle = new JPanel();
   /**
    * jMiddle1 and jMiddle3 are 12-pixel-wide margins on either side of the scroll pane. Their
    * maximum height of 32767 lets them stretch vertically in the X_AXIS BoxLayout.
    */
   private JPanel jMiddle1 = new JPanel();
   private JPanel jMiddle3 = new JPanel();
   /**
    * A 5-pixel-tall vertical spacer placed above the button row.
    */
   private JPanel jPanel12 = new JPanel();
   private JButton jButtonClose = new JButton();
   private JPanel jPanel8 = new JPanel();
   /**
    * A 1x10 spacer added after the Close button, so the button sits a little way from the right
    * edge of the trailing FlowLayout.
    */
   private JPanel jPanel9 = new JPanel();
   JPopupMenu popupMenu;

   /**Construct the frame*/
   public UploadListDoctors() {
      // This constructor skips initializeSelroTo, so it shows only the empty placeholder table.
      initializeComponent();
setVisible(true);

   }
   /**Component initialization*/
   private void initializeComponent() {
      contentPane = (JPanel) getContentPane();
      contentPane.setLayout(new BorderLayout(0,0));
      jLabelHowTo.setText("Double Cliquez sur un Docteur pour le modifier : ");
      jPanelUp.setLayout(new FlowLayout(FlowLayout.LEFT,12,10));
      jTable1.setToolTipText("toolTip");
      jTable1.setModel(new DefaultTableModel(20,4));
      jPanelMiddle.setLayout(new BoxLayout(jPanelMiddle,BoxLayout.X_AXIS));
      jPanelMiddle.setMinimumSize(new Dimension(56, 32));
      jMiddle1.setLayout(new FlowLayout(FlowLayout.CENTER,5, 5));
      jMiddle1.setMaximumSize(new Dimension(12, 32767));
      jMiddle1.setMinimumSize(new Dimension(12, 10));
      jMiddle1.setPreferredSize(new Dimension(12, 10));
      jMiddle3.setLayout(new FlowLayout(FlowLayout.CENTER,5, 5));
      jMiddle3.setMaximumSize(new Dimension(12, 32767));
      jMiddle3.setMinimumSize(new Dimension(12, 10));
      jMiddle3.setPreferredSize(new Dimension(12, 10));
      jPanel12.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      jPanel12.setMinimumSize(new Dimension(1, 5));
      jPanel12.setPreferredSize(new Dimension(1, 5));
      jButtonClose.setText("Fermer");
      jButtonClose.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            jButtonClose_actionPerformed(e);
         }
      });
      // TRAILING right-aligns the Close button, and the vertical gap of 12 leaves room above and
      // below it.
      jPanel8.setLayout(new FlowLayout(FlowLayout.TRAILING,5, 12));
      jPanel9.setLayout(new FlowLayout(FlowLayout.CENTER,5, 5));
      jPanel9.setMinimumSize(new Dimension(1, 10));
      jPanel9.setPreferredSize(new Dimension(1, 10));
      jPanelUp.add(jLabelHowTo, null);
      jPanelMiddle.add(jMiddle1, 0);
      jPanelMiddle.add(jScrollPane1, 1);
      jPanelMiddle.add(jMiddle3, 2);
      jPanel8.add(jButtonClose, null);
      jPanel8.add(jPanel9, null);
      jPanelUp.setMaximumSize(new Dimension(32767, 12));
      jPanelButtons.add(jPanel12, null);
      jPanelButtons.add(jPanel8, null);
      // The BoxLayout is set after the two children were added. BoxLayout reads the children at
      // layout time, so they still stack as spacer above button row.
      jPanelButtons.setLayout(new BoxLayout(jPanelButtons,BoxLayout.Y_AXIS));
      jPanelButtons.setMinimumSize(new Dimension(10, 27));
      jPanelButtons.setPreferredSize(new Dimension(10, 56));
      // Adding the table to the viewport makes the placeholder table the scroll pane's view.
      jScrollPane1.getViewport().add(jTable1, null);
      contentPane.add(jPanelButtons, BorderLayout.SOUTH);
      contentPane.add(jPanelUp, BorderLayout.NORTH);
      contentPane.add(jPanelMiddle, BorderLayout.CENTER);
      setTitle("UploadListDoctors - extends JFrame");
      setLocation(new Point(104, 67));
      setSize(new Dimension(669, 515));
   }
   /**Close the dialog on a button event*/
   private void jButtonClose_actionPerformed(ActionEvent e) {
     dispose();
   }
   /**Main method*/
   public static void main(String[] args) {
      // Look-and-feel decorations are requested before any window is built, because they only
      // apply to frames and dialogs created afterwards.
      JFrame.setDefaultLookAndFeelDecorated(true);
      JDialog.setDefaultLookAndFeelDecorated(true);
      // mise en place du look and feel système
      try {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception e) {
         System.out.println("Failed loading L&F: ");
         System.out.println(e);
      }
      // No parent is passed, so double clicks fill nothing: the instanceof test in createTable is
      // false for null.
      new UploadListDoctors(null);
   }


   // ============================================


   private Font m_font = new Font("Tahoma", Font.PLAIN, 12);
/**
 * Assigned only inside createTable, which runs later through invokeLater, so this field may still
 * be null right after construction.
 */
public TableClipboardManager clipboard = null;
   /**
    * The window that a double click fills. It is acted on only when it is an UploadUsersUpdate2.
    */
   private Frame parentFrame = null;

   /**
    * Constructeur
    */
   public UploadListDoctors(Frame parentFrame) {
      initializeComponent();
      // parentFrame is set after initializeSelroTo, which is fine because it is only read when a
      // row is double clicked.
      initializeSelroTo();
      this.parentFrame = parentFrame;
      setVisible(true);
   }

   /**
    * initialisation non générée
    */
   public void initializeSelroTo() {
      try {
// Any RuntimeException while loading the icon just prints a stack trace, so the window still
// builds with the default icon.
setIconImage(
     UploaderMain.createImageIcon(Parms.ICON)
     .getImage());
      } catch (RuntimeException e1) {
         e1.printStackTrace();
      }
      // Asks the toolkit to re-lay out the contents continuously while the window border is being
      // dragged.
      Toolkit.getDefaultToolkit().setDynamicLayout(true);
      jScrollPane1.setAutoscrolls(true);
      // createTable is deferred to the event thread, and until it runs the frame shows the 20x4
      // placeholder.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            createTable();
         }
      });
      // Shows the placeholder for now; createTable sets the viewport view again with its own new
      // table.
      jScrollPane1.setViewportView(jTable1);

      jButtonClose.setText("Fermer");
      // Escape released while the Close button has focus also closes the window, through
      // this_keyReleased.
      jButtonClose.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent e) {
            this_keyReleased(e);
         }
      });

      // Set (resize, move) listeners
      addWindowListener( new WindowAdapter() {
                              // Closing from the title bar takes the same dispose path as the
                              // Close button.
                              public void windowClosing(WindowEvent e) {
                                 jButtonClose_actionPerformed(null);
                              }
                             });
      // Bounds are written on every move and resize event, so the stored values track the window
      // without any separate save step.
      addComponentListener(new ComponentAdapter() {
         public void componentMoved(ComponentEvent e) {
            saveSettings();
         }
         public void componentResized(ComponentEvent e) {
            saveSettings();
         }
      });

      // Replaces the designer title set in initializeComponent.
      this.setTitle("Liste des Docteurs");
      // Set last window location and size
      WindowSettingMgr.load(this);
   }

   /**
    * Creates the table of the doctors
    */
private void createTable() {
// Four columns, filled as name, login, depot and save. The double-click handler reads them back at
// the same indexes 0 to 3.
int columnsNumber = 4; //=> champ nom, login, RepertoireDepot, RepertoireSave
Object[] colName = new Object[columnsNumber];
           colName[0] = "Nom Docteur";
           colName[1] = "Login";
           colName[2] = "Répertoire de Dépôt";
           colName[3] = "Répertoire de Sauvegarde";

// recherche des Docteurs et de leur info configurée
DoctorsStore doctorsStore = new DoctorsStore();

System.out.println("doctors: "+doctorsStore.getDoctorNames());

// One row is built per name, in the order the store returns. An empty list yields a table with
// headers and zero rows.
List<String> list = doctorsStore.getDoctorNames();
  //create data array
  Object[][] data = new Object[list.size()][columnsNumber];
for(int i = 0; i < list.size(); i++) {
     String name = list.get(i);
// Each attribute is looked up by the doctor's name, so every name must be a key that DoctorsStore
// can resolve.
String login = doctorsStore.getLogin(list.get(i));
String depotDir = doctorsStore.getDepotDirectory(list.get(i));
String saveDir = doctorsStore.getSaveDirectory(list.get(i));

     data[i][0] = name;
data[i][1] = login;
data[i][2] = depotDir;
data[i][3] = saveDir;

}

   // The data goes into a non-editable model wrapped by TableSorter, so the table's model is the
   // sorter and not the raw model.
   TableSorter sorter = new TableSorter(
         new TableModelNonEditable(data,colName));
   // Replaces the placeholder in the field. The old table stays on screen until setViewportView is
   // called further down.
   jTable1 = new JTable(sorter);// create the table

   jTable1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
         // The test is >= 2, so a triple click also fires and fills the parent again with the same
         // row.
         if(e.getClickCount()>=2) {
            // Values are read through the table's model, which is the sorter, at the selected row
            // index.
            TableModel tm = jTable1.getModel();
            int row = jTable1.getSelectedRow();
            String name = (String)tm.getValueAt(row,0);
            String login = (String)tm.getValueAt(row,1);
            String depotDir = (String)tm.getValueAt(row,2);
            String saveDir = (String)tm.getValueAt(row,3);

            // If the parent is null or of any other type, the click does nothing.
            if(parentFrame instanceof UploadUsersUpdate2) {
               // alimente les éléments (champs)
               UploadUsersUpdate2 uploadUsersUpdate2 = (UploadUsersUpdate2)parentFrame;
               uploadUsersUpdate2.setDoctorValues(name,login,depotDir,saveDir);

               // Hiding and then showing the parent re-displays it with its fields filled;
               // setVisible(true) on a window brings it to the front.
               uploadUsersUpdate2.setVisible(false);
               uploadUsersUpdate2.setVisible(true);
            }
         }
      }
   });

   // set the font and font size
   Font fontHeader = new Font(m_font.getName(), Font.PLAIN,
         m_font.getSize());

   JTableHeader jTableHeader = jTable1.getTableHeader();
   jTableHeader.setFont(fontHeader);
   sorter.setTableHeader(jTableHeader);

   jTable1.setFont(m_font);

   jTable1.setColumnSelectionAllowed(false);
   jTable1.setRowSelectionAllowed(true);
   jTable1.setAutoscrolls(true);
   jTable1.setShowHorizontalLines(false);
   jTable1.setShowVerticalLines(true);
   jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  // With auto-resize off, columns keep their own widths instead of being squeezed into the
  // viewport, so long directory paths scroll horizontally. JTableUtil then computes those widths.
  jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  JTableUtil.calcColumnWidths(jTable1, 1.0);

   // Escape released while the table has focus closes the window, just like the Close button.
   jTable1.addKeyListener(new KeyAdapter() {
      /**
       * Invoked when a key has been released.
       *
       * @param e
       */
      public void keyReleased(KeyEvent e) {
         this_keyReleased(e);
      }
   });
   // The new table requests focus so that Escape works without a click first.
   jTable1.requestFocusInWindow();
   jScrollPane1.setViewportView(jTable1);
   // the viewport takes the background of the table
   Color tableBackground = jTable1.getBackground();
   // This must come after setViewportView. Before that call the new table has no parent; after it,
   // the parent is the viewport, whose background is matched so the empty area below the rows
   // looks like part of the table.
   jTable1.getParent().setBackground(tableBackground);
   jTable1.setIntercellSpacing(new Dimension(5,1));

   // Bound to this particular table; each run of createTable creates a new manager for the new
   // table.
   clipboard = new TableClipboardManager(jTable1);
}

/**
 * Saves the window location and size
 */
public void saveSettings() {
   // Called on every move and resize event, so it can run many times while the window is being
   // dragged.
   WindowSettingMgr.save(this);
}

/**
 * fermer la forme si Esc est presse
 * @param e KeyEvent
 */
private void this_keyReleased(KeyEvent e) {
   // Acts only on KEY_RELEASED events and only on Escape; every other key falls through the switch
   // with no effect.
   int id = e.getID();
   if (id == KeyEvent.KEY_RELEASED) {
      int keyCode = e.getKeyCode();
      switch (keyCode) {
      case KeyEvent.VK_ESCAPE:
         jButtonClose_actionPerformed(null);
         break;
      }
   }
}



} // [END] Formulaire UploadListDoctors
