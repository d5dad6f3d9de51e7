/*
 * Shows a table built by SystemPropsTableCreator inside a frame with a Fermer button; Escape or
 * closing the window disposes it. The one-argument constructor builds a placeholder layout, then
 * initializeSelroTo sets the icon and title, posts createTable to the event queue, wires the close
 * handlers and calls WindowSettingMgr.load, and each later move or resize calls
 * WindowSettingMgr.save. createTable swaps in the built table and creates the
 * TableClipboardManager for it. The no-argument constructor shows only the 50-row placeholder,
 * without these steps.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import service.simplify.api.parms.Parms;
import service.simplify.api.uploader.tools.SystemPropsTableCreator;
import service.simplify.api.uploader.tools.TableClipboardManager;
import service.simplify.api.uploader.tools.WindowSettingMgr;

public class SystemInfo extends JFrame {

	private JPanel contentPane;
	private JPanel jPanelButtons;
	private JPanel jPanelUp;
	private JTable jTable1;
	private JScrollPane jScrollPane1;
	private JPanel jPanelMiddle;
	private JPanel jMiddle1;
	private JPanel jMiddle3;
	private JPanel jPanel12;
	private JButton jButtonClose;
	private JPanel jPanel8;
	private JPanel jPanel9;
	JPopupMenu popupMenu;

	/**
	* Creates the frame.
	*/
	public SystemInfo() 
	{
		initializeComponent();

		setVisible(true);
	}
	private void initializeComponent() {
		contentPane = (JPanel)this.getContentPane();
		jPanelButtons = new JPanel();
		jPanelUp = new JPanel();
		jTable1 = new JTable();
		jScrollPane1 = new JScrollPane();
		jPanelMiddle = new JPanel();
		jMiddle1 = new JPanel();
		jMiddle3 = new JPanel();
		jPanel12 = new JPanel();
		jButtonClose = new JButton();
		jPanel8 = new JPanel();
		jPanel9 = new JPanel();

		//======== this ========
		contentPane.setLayout(new BorderLayout(0, 0));
		// Buttons at the bottom, a 12-pixel spacer at the top, and the table, flanked by 12-pixel
		// side strips, filling the center.
		contentPane.add(jPanelButtons, BorderLayout.SOUTH);
		contentPane.add(jPanelUp, BorderLayout.NORTH);
		contentPane.add(jPanelMiddle, BorderLayout.CENTER);

		//======== jPanelButtons ========
		{
			jPanelButtons.setLayout(new BoxLayout(jPanelButtons, BoxLayout.Y_AXIS));
			jPanelButtons.add(jPanel12, 0);
			jPanelButtons.add(jPanel8, 1);
			jPanelButtons.setMinimumSize(new Dimension(10, 27));
			jPanelButtons.setPreferredSize(new Dimension(10, 56));
		}

		//======== jPanelUp ========
		{
			jPanelUp.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			jPanelUp.setMaximumSize(new Dimension(32767, 12));
			jPanelUp.setMinimumSize(new Dimension(10, 12));
			jPanelUp.setPreferredSize(new Dimension(10, 12));
		}

		//---- jTable1 ----
		jTable1.setToolTipText("toolTip");
		// Placeholder model of 50 empty rows and 2 columns, shown until createTable replaces the
		// table.
		jTable1.setModel(new DefaultTableModel(50, 2));

		//---- jScrollPane1 ----
		jScrollPane1.setViewportView(jTable1);

		//======== jPanelMiddle ========
		{
			jPanelMiddle.setLayout(new BoxLayout(jPanelMiddle, BoxLayout.X_AXIS));
			jPanelMiddle.add(jMiddle1, 0);
			jPanelMiddle.add(jScrollPane1, 1);
			jPanelMiddle.add(jMiddle3, 2);
			jPanelMiddle.setMinimumSize(new Dimension(56, 32));
		}

		//======== jMiddle1 ========
		{
			jMiddle1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			jMiddle1.setMaximumSize(new Dimension(12, 32767));
			jMiddle1.setMinimumSize(new Dimension(12, 10));
			jMiddle1.setPreferredSize(new Dimension(12, 10));
		}

		//======== jMiddle3 ========
		{
			jMiddle3.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			jMiddle3.setMaximumSize(new Dimension(12, 32767));
			jMiddle3.setMinimumSize(new Dimension(12, 10));
			jMiddle3.setPreferredSize(new Dimension(12, 10));
		}

		//======== jPanel12 ========
		{
			jPanel12.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			jPanel12.setMinimumSize(new Dimension(1, 5));
			jPanel12.setPreferredSize(new Dimension(1, 5));
		}

		//---- jButtonClose ----
		jButtonClose.setText("jButtonClose");
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonClose_actionPerformed(e);
			}
		});

		//======== jPanel8 ========
		{
			// Right-aligned with 12-pixel vertical gaps; jPanel9 is a 1-pixel spacer after the
			// button.
			jPanel8.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 12));
			jPanel8.add(jButtonClose, 0);
			jPanel8.add(jPanel9, 1);

			//======== jPanel9 ========
			{
				jPanel9.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
				jPanel9.setMinimumSize(new Dimension(1, 10));
				jPanel9.setPreferredSize(new Dimension(1, 10));
			}
		}

		//---- setTitle() ----
		this.setTitle("SystemInfo - extends JFrame");
		this.setLocation(new Point(78, 29));
		this.setSize(new Dimension(669, 560));
	}

	/**
	 * Font handed to SystemPropsTableCreator for the table.
	 */
	private Font m_font = new Font("Tahoma",Font.PLAIN,13);
	/**
	 * Stays null until the posted createTable task runs, so code reading it right after
	 * construction may see null.
	 */
	public TableClipboardManager clipboard = null;
	/**
	* Creates the frame.
	* @param w unused owner frame
	*/
	public SystemInfo(Frame w) 
	{
		initializeComponent();
		initializeSelroTo();
		// Shown only after initializeSelroTo, so the saved settings are applied before the frame
		// first appears.
		setVisible(true);

	}

	public void initializeSelroTo() {

		// set the logo icon
		try {
			// Any RuntimeException while loading the icon is printed and the frame keeps its
			// default icon.
			this.setIconImage(UploaderMain.createImageIcon(Parms.ICON).getImage());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// Toolkit-wide setting: where the platform supports it, containers in every window of the
		// application lay out again while a resize drag is still in progress.
		Toolkit.getDefaultToolkit().setDynamicLayout(true);
		jScrollPane1.setAutoscrolls(true);

		// Posted rather than called directly, so the table is built on the Swing event thread
		// after this method has finished.
		SwingUtilities.invokeLater(
								new Runnable() {
								public void run() {
									createTable();
								}
		});

		// put the table inside the JScrollPane
		jScrollPane1.setViewportView(jTable1);

		jButtonClose.setText("Fermer");
		
		// Only the button and, later, the created table get this listener, so Escape closes the
		// frame only when one of them has focus.
		jButtonClose.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				this_keyReleased(e);
		   }
		});
		
		addWindowListener(new WindowAdapter()  {


		public void windowClosing(WindowEvent e) {
			// Disposes instead of relying on the JFrame default close operation, which only hides
			// the window.
			jButtonClose_actionPerformed(null);
		}
		});

		// Every move or resize event calls saveSettings, so a single drag can write the settings
		// many times.
		addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				saveSettings();
			}
			public void componentResized(ComponentEvent e) {
				saveSettings();
			}

		});

		this.setTitle("Infos Système");
		
		/* load saved window settings */
		WindowSettingMgr.load(this);
	}

	
	private void createTable() {
		
		SystemPropsTableCreator systemPropsTableCreator = new SystemPropsTableCreator(m_font);
		// Replaces the field, so the key listener and clipboard below attach to the new table, not
		// the placeholder.
		jTable1 = systemPropsTableCreator.create();
		
		jTable1.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				this_keyReleased(e);
		   }
		});
		
		jTable1.requestFocusInWindow();  
		
		// put the table inside the JScrollPane
		jScrollPane1.setViewportView(jTable1);
		
		// The table's parent used below is the scroll pane's viewport, which the setViewportView
		// call just installed.
		Color tableBackground = jTable1.getBackground();

		// paint the "holes" (that is, the unused space) with the table's background
		jTable1.getParent().setBackground(tableBackground);
		
		// Adds 5 pixels between columns and 1 pixel between rows.
		jTable1.setIntercellSpacing(new Dimension(5, 1));

		// Created last, against the final table.
		clipboard = new TableClipboardManager(jTable1);
		
	}
	
	/**
	 * save the window settings
	 */
	public void saveSettings() {

		WindowSettingMgr.save(this);
	}
	private void jButtonClose_actionPerformed(ActionEvent e) {
		this.dispose();
	}
	
	private void this_keyReleased(KeyEvent e) {
		
		int id = e.getID();
		if (id == KeyEvent.KEY_RELEASED) {
			
			int keyCode = e.getKeyCode();
			
			if(keyCode == KeyEvent.VK_ESCAPE) {
				jButtonClose_actionPerformed(null);
			}
			
		}
		
	}	


	/**
	 * Passes a null owner, which the one-argument constructor ignores.
	 */
	public static void main(String[] args) 
	{
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		
		new SystemInfo(null);

	}

}
