/*
 * Builds a small dialog that collects a proxy username and password, with an error line at the top
 * and Ok and Annuler buttons. The two-argument constructor lays out the widgets, then
 * initializeSelroTo sets the error text, hooks Enter and Escape key releases on the dialog and its
 * components, and shows the dialog modally, so that constructor returns only after the dialog is
 * disposed. The caller then reads getUsername, getpassword and getEscapeAsked. Ok, Enter and
 * closing the window keep the typed text with escapeAsked false; Annuler and Escape clear both
 * fields and set escapeAsked to true.
 */
package service.simplify.api.uploader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.UIManager;

import service.simplify.api.uploader.tools.SwingUtil;

public class ProxyUsernameAsker extends JDialog {

	private JPanel contentPane;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JLabel jLabelUsername;
	private JTextField jTextFieldUsername;
	private JPanel jPanel4;
	private JLabel jLabelPassword;
	private JPasswordField jPasswordField1;
	private JPanel jPanel5;
	private JSeparator jSeparator2;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JPanel jPanel10;
	private JPanel jPanel11;
	private JPanel jPanel12;
	private JButton jButtonOk;
	private JButton jButtonEscape;
	private JPanel jPanel13;
	private JPanel jPanel14;
	private JLabel jLabelProxy;
	private JPanel jPanel15;
	private JLabel jLabelError;
	private JPanel jPanel17;
	private JPanel jPanel18;

	/**
	* Creates the dialog.
	* @param w the owner frame
	*/
	public ProxyUsernameAsker(Frame w) 
	{
		super(w);
		initializeComponent();

		// This constructor shows the dialog non-modal and without the key and window listeners of
		// initializeSelroTo. It returns at once, and Enter and Escape do nothing.
		setVisible(true);
	}
	private void initializeComponent() {
		// The cast holds because a JDialog's default content pane is a JPanel.
		contentPane = (JPanel)this.getContentPane();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		jLabelUsername = new JLabel();
		jTextFieldUsername = new JTextField();
		jPanel4 = new JPanel();
		jLabelPassword = new JLabel();
		jPasswordField1 = new JPasswordField();
		jPanel5 = new JPanel();
		jSeparator2 = new JSeparator();
		jPanel8 = new JPanel();
		jPanel9 = new JPanel();
		jPanel10 = new JPanel();
		jPanel11 = new JPanel();
		jPanel12 = new JPanel();
		jButtonOk = new JButton();
		jButtonEscape = new JButton();
		jPanel13 = new JPanel();
		jPanel14 = new JPanel();
		jLabelProxy = new JLabel();
		jPanel15 = new JPanel();
		jLabelError = new JLabel();
		jPanel17 = new JPanel();
		jPanel18 = new JPanel();

		//======== this ========
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		//======== jPanel1 ========
		{
			// Vertical stack, top to bottom: the header row (jPanel1), the form (jPanel2) and an
			// empty 100-pixel-high bottom area (jPanel3).
			contentPane.add(jPanel1, 0);
			contentPane.add(jPanel2, 1);
			contentPane.add(jPanel3, 2);
			jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));
			// Header row: the title label on the left inside jPanel15, the red error label on the
			// right inside jPanel17.
			jPanel1.add(jPanel15, 0);
			jPanel1.add(jPanel17, 1);
		}

		//======== jPanel2 ========
		{
			jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));
			// Form rows, top to bottom: username, password, a separator line, and the button row.
			jPanel2.add(jPanel4, 0);
			jPanel2.add(jPanel5, 1);
			jPanel2.add(jPanel8, 2);
			jPanel2.add(jPanel13, 3);
		}

		//======== jPanel3 ========
		{
			jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.X_AXIS));
			jPanel3.setMinimumSize(new Dimension(0, 100));
			jPanel3.setPreferredSize(new Dimension(0, 100));
		}

		//---- jLabelUsername ----
		jLabelUsername.setText("Username");
		// Both labels get the same fixed 51 x 15 size, and each row starts with an empty padding
		// panel, so the username and password fields begin at the same horizontal position.
		jLabelUsername.setMaximumSize(new Dimension(51, 15));
		jLabelUsername.setMinimumSize(new Dimension(51, 15));
		jLabelUsername.setPreferredSize(new Dimension(51, 15));

		//---- jTextFieldUsername ----
		jTextFieldUsername.setPreferredSize(new Dimension(100, 21));
		jTextFieldUsername.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jTextFieldUsername_actionPerformed(e);
			}
		});

		//======== jPanel4 ========
		{
			jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			// jPanel11 is an empty padding panel before the label; jPanel12 plays the same part in
			// the password row.
			jPanel4.add(jPanel11, 0);
			jPanel4.add(jLabelUsername, 1);
			jPanel4.add(jTextFieldUsername, 2);
		}

		//---- jLabelPassword ----
		jLabelPassword.setText("Password");
		jLabelPassword.setMaximumSize(new Dimension(51, 15));
		jLabelPassword.setMinimumSize(new Dimension(51, 15));
		jLabelPassword.setPreferredSize(new Dimension(51, 15));

		//---- jPasswordField1 ----
		jPasswordField1.setPreferredSize(new Dimension(100, 21));
		jPasswordField1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jPasswordField1_actionPerformed(e);
			}
		});

		//======== jPanel5 ========
		{
			jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			jPanel5.add(jPanel12, 0);
			jPanel5.add(jLabelPassword, 1);
			jPanel5.add(jPasswordField1, 2);
		}

		//---- jSeparator2 ----
		jSeparator2.setMaximumSize(new Dimension(32767, 2));
		jSeparator2.setPreferredSize(new Dimension(100, 2));

		//======== jPanel8 ========
		{
			jPanel8.setLayout(new BoxLayout(jPanel8, BoxLayout.X_AXIS));
			// The separator sits between two empty panels capped at 10 pixels wide, so it stops
			// short of both edges; the row itself is capped at 2 pixels high so it takes no spare
			// height in the vertical box.
			jPanel8.add(jPanel10, 0);
			jPanel8.add(jSeparator2, 1);
			jPanel8.add(jPanel9, 2);
			jPanel8.setMaximumSize(new Dimension(32767, 2));
			jPanel8.setPreferredSize(new Dimension(120, 2));

			//======== jPanel9 ========
			{
				jPanel9.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
				jPanel9.setMaximumSize(new Dimension(10, 32767));
			}

			//======== jPanel10 ========
			{
				jPanel10.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
				jPanel10.setMaximumSize(new Dimension(10, 32767));
			}

			//======== jPanel11 ========
			{
				jPanel11.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			}

			//======== jPanel12 ========
			{
				jPanel12.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			}
		}

		//---- jButtonOk ----
		jButtonOk.setText("Ok");
		jButtonOk.setPreferredSize(new Dimension(73, 25));
		jButtonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonOk_actionPerformed(e);
			}
		});

		//---- jButtonEscape ----
		jButtonEscape.setText("Annuler");
		jButtonEscape.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonEscape_actionPerformed(e);
			}
		});

		//======== jPanel13 ========
		{
			// Right-aligned with a vertical gap of 10; jPanel14 is a 1-pixel-wide spacer after
			// Annuler that keeps it off the right edge.
			jPanel13.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 10));
			jPanel13.add(jButtonOk, 0);
			jPanel13.add(jButtonEscape, 1);
			jPanel13.add(jPanel14, 2);

			//======== jPanel14 ========
			{
				jPanel14.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
				jPanel14.setPreferredSize(new Dimension(1, 10));
			}
		}

		//---- jLabelProxy ----
		jLabelProxy.setText("Informations de Proxy");

		//======== jPanel15 ========
		{
			jPanel15.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 10));
			jPanel15.add(jPanel18, 0);
			jPanel15.add(jLabelProxy, 1);
			// Caps the title column at 130 pixels so the error label gets the rest of the header
			// width.
			jPanel15.setMaximumSize(new Dimension(130, 32767));
		}

		//---- jLabelError ----
		jLabelError.setForeground(new Color(255, 0, 0));
		jLabelError.setText("jLabelError ");

		//======== jPanel17 ========
		{
			jPanel17.setLayout(new FlowLayout(FlowLayout.TRAILING, 10, 10));
			jPanel17.add(jLabelError, 0);
		}

		//======== jPanel18 ========
		{
			jPanel18.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

			//---- setTitle() ----
			this.setTitle("Informations de Proxy");
			// The two-argument constructor later replaces this size and position in
			// initializeSelroTo.
			this.setLocation(new Point(259, 140));
			this.setSize(new Dimension(360, 175));
		}
	}

	/**
	 * Stays false unless jButtonEscape_actionPerformed runs; callers read it through
	 * getEscapeAsked once the dialog has closed.
	 */
	private boolean escapeAsked = false;

	/**
	 * Owner used to center the dialog; it stays null when the one-argument constructor is used.
	 */
	private Frame w = null;

	/**
	* Creates the dialog.
	* @param w the owner frame
	* @param errorMessage the error message to display
	*/
	public ProxyUsernameAsker(Frame w, String errorMessage) 
	{
		super(w);
		// Must be set before initializeSelroTo, which centers the dialog on this owner.
		this.w = w;
		initializeComponent();
		initializeSelroTo(errorMessage);
	}

	/* safe logic */
	public void initializeSelroTo(String errorMessage) {

		// A null message, as main passes, leaves the label with no text.
		jLabelError.setText(errorMessage);
		
		// Key events go to the focused component, so a listener on the dialog alone would miss
		// keys typed in the fields; keyListenerAdder covers those.
		addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				this_keyReleased(e);
		   }
		});
		
		// add listeners to all components to be able to listen to
		// "enter" key in all cases
		keyListenerAdder();
		
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});

		this.setSize(new Dimension(360, 183));
		// Centers on w; with a null owner the dialog is centered on the screen.
		this.setLocationRelativeTo(w);
		// setModal must come before setVisible: a modal dialog's setVisible(true) blocks the
		// calling thread until the dialog is hidden or disposed, which is what lets the caller
		// read the fields right after construction.
		this.setModal(true);
		this.setVisible(true);
	}

	/**
	 * Attaches one key-release listener to each component in the list SwingUtil.getAllComponants
	 * returns for this dialog; it must run after initializeComponent has added every widget, since
	 * a component added later gets no listener.
	 */
	private void keyListenerAdder() {

		List<Component> components = SwingUtil.getAllComponants(this);
		int i=0;
		int nb = components.size();
		while (i < nb) {
			Component comp = components.get(i);
			comp.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					this_keyReleased(e);
			   }
			});
			i++;
		}
	}

	public String getUsername() { return jTextFieldUsername.getText(); }

	/**
	 * Copies the password characters into a new String; an empty field gives an empty string.
	 */
	public String getpassword() { return new String(jPasswordField1.getPassword()); }

	public boolean getEscapeAsked() { return escapeAsked; }

	/**
	 * dispose ends a modal setVisible call, so closing by any route releases the waiting
	 * constructor.
	 */
	public void close() { this.dispose(); }

	private void jTextFieldUsername_actionPerformed(ActionEvent e) {

	}

	private void jPasswordField1_actionPerformed(ActionEvent e) {

	}

	/**
	 * Leaves the typed values and escapeAsked untouched; the caller reads them after dispose.
	 */
	private void jButtonOk_actionPerformed(ActionEvent e) {
		close();
	}

	private void jButtonEscape_actionPerformed(ActionEvent e) {
		// Clearing both fields means a caller that ignores getEscapeAsked reads empty strings
		// after a cancel.
		jTextFieldUsername.setText(null);
		jPasswordField1.setText(null);
		escapeAsked = true;
		close();
	}


	/**
	 * Called only from keyReleased listeners; Enter acts as Ok and Escape as Annuler, passing null
	 * because neither handler reads its event.
	 */
	private void this_keyReleased(KeyEvent e) {
		
		int id = e.getID();
		if (id == KeyEvent.KEY_RELEASED) {
			
			int keyCode = e.getKeyCode();
			
			if(keyCode == KeyEvent.VK_ENTER) {
				jButtonOk_actionPerformed(null);
			}
			
			if(keyCode == KeyEvent.VK_ESCAPE) {
				jButtonEscape_actionPerformed(null);
			}
		}
	}

	/**
	* Main entry point when run as a stand-alone program.
	* @param args the command line arguments
	*/
	public static void main(String[] args) 
	{
		// Demo: opens an owner frame whose button shows the modal dialog with no error message;
		// the decoration flags must be set before any window is created, since they apply only to
		// windows made afterwards.
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		try {
			// A failure to load the system look and feel is printed and the default one is kept.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			System.out.println("Failed loading L&F: ");
			System.out.println(ex);
		}
		final JFrame w = new JFrame("Owner Window");
		JButton btn = new JButton("Show Dialog");
		btn.addActionListener(
		new ActionListener()
		{
           public void actionPerformed(ActionEvent e)
           {
		// Runs on the Swing event thread; the modal dialog pumps events while open, so the owner
		// frame keeps repainting until the dialog is disposed.
		new ProxyUsernameAsker(w, null);
           }	
        }
		);

		JPanel p = new JPanel();
		p.add(btn);
		w.getContentPane().add(p);
		w.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		w.setSize(500, 360);
		w.setLocation(150, 36);
		w.setVisible(true);
	}

}
