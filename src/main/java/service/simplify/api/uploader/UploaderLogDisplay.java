/*
 * Displays one text file, in practice the newest log chosen by UploaderFollowUp, in a read-only
 * scrolling text area with a Close button. The File constructor builds the layout, stores the file
 * and calls initializeSelroTo. That method reads the whole file through getContent, sets up
 * Escape-to-close, saves window settings on every move or resize, restores the saved bounds and
 * shows the window. The no-argument constructor and main only build and show the layout with
 * placeholder texts.
 */
package service.simplify.api.uploader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import service.simplify.api.parms.Parms;
import service.simplify.api.uploader.tools.ClipboardManager;
import service.simplify.api.uploader.tools.WindowSettingMgr;

public class UploaderLogDisplay extends JFrame {
	private JPanel contentPane;
	private JPanel jPanelButtons;
	private JPanel jPanelUp;
	private JTextArea jTextArea;
	private JScrollPane jScrollPane1;
	private JPanel jPanelMiddle;
	private JPanel jMiddle1;
	private JPanel jMiddle3;
	private JPanel jPanel12;
	private JButton jButtonClose;
	private JPanel jPanel8;
	private JPanel jPanel9;

	/**Construct the frame*/
	public UploaderLogDisplay() {
		initializeComponent();
		this.setVisible(true);
	}
	/**Component initialization*/
	private void initializeComponent()  {
		contentPane = (JPanel) this.getContentPane();
		jPanelButtons = new JPanel();
		jPanelUp = new JPanel();

		jTextArea = new JTextArea();
		jScrollPane1 = new JScrollPane();
		jPanelMiddle = new JPanel();
		jMiddle1 = new JPanel();
		jMiddle3 = new JPanel();
		jPanel12 = new JPanel();
		jButtonClose = new JButton();
		jPanel8 = new JPanel();
		jPanel9 = new JPanel();
		// BorderLayout lets the center panel with the text area take all space left over by the
		// fixed-height strips at top and bottom.
		contentPane.setLayout(new BorderLayout(0, 0));
		contentPane.add(jPanelButtons, BorderLayout.SOUTH);
		contentPane.add(jPanelUp, BorderLayout.NORTH);
		contentPane.add(jPanelMiddle, BorderLayout.CENTER);
		jPanelButtons.setLayout(new BoxLayout(jPanelButtons, BoxLayout.Y_AXIS));
		jPanelButtons.add(jPanel12, 0);
		jPanelButtons.add(jPanel8, 1);
		jPanelButtons.setMinimumSize(new Dimension(10, 27));
		jPanelButtons.setPreferredSize(new Dimension(10, 56));
		jPanelUp.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanelUp.setMaximumSize(new Dimension(32767, 12));
		jPanelUp.setMinimumSize(new Dimension(10, 12));
		jPanelUp.setPreferredSize(new Dimension(10, 12));

		jTextArea.setText("jTextArea");
		jTextArea.setEditable(false);
		jScrollPane1.setViewportView(jTextArea);
		// The text area sits between two 12-pixel side spacers, which act as left and right
		// margins.
		jPanelMiddle.setLayout(new BoxLayout(jPanelMiddle, BoxLayout.X_AXIS));
		jPanelMiddle.add(jMiddle1, 0);
		jPanelMiddle.add(jScrollPane1, 1);
		jPanelMiddle.add(jMiddle3, 2);
		jPanelMiddle.setMinimumSize(new Dimension(56, 32));
		jMiddle1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jMiddle1.setMaximumSize(new Dimension(12, 32767));
		jMiddle1.setMinimumSize(new Dimension(12, 10));
		jMiddle1.setPreferredSize(new Dimension(12, 10));
		jMiddle3.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jMiddle3.setMaximumSize(new Dimension(12, 32767));
		jMiddle3.setMinimumSize(new Dimension(12, 10));
		jMiddle3.setPreferredSize(new Dimension(12, 10));
		jPanel12.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel12.setMinimumSize(new Dimension(1, 5));
		jPanel12.setPreferredSize(new Dimension(1, 5));
		jButtonClose.setText("jButtonClose");
		jButtonClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonClose_actionPerformed(e);
			}
		});
		jPanel8.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 12));
		jPanel8.add(jButtonClose, 0);
		jPanel8.add(jPanel9, 1);
		jPanel9.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel9.setMinimumSize(new Dimension(1, 10));
		jPanel9.setPreferredSize(new Dimension(1, 10));
		this.setTitle("UploaderLogDisplay - extends JFrame");
		this.setLocation(new Point(109, 77));
		this.setSize(new Dimension(669, 560));
	}

	protected boolean DEBUG = true;
    public static final String CR_LF = System.getProperty("line.separator");

    private ClipboardManager clipboard = null;
	/**
	 * Set only by the two-argument constructor; it stays null for the no-argument preview, which
	 * never reads a file.
	 */
	private File file = null;

	/**
	 * The file must be set before initializeSelroTo, which reads it at once.
	 */
	public UploaderLogDisplay(Frame frame, File file) {
		initializeComponent();
		this.file = file;
		initializeSelroTo();
	}

	public void initializeSelroTo() {
		try {
			this.setIconImage(UploaderMain.createImageIcon(Parms.ICON).getImage());
		} catch (RuntimeException e1) {
			e1.printStackTrace();
		}
	    // A toolkit-wide setting that makes containers re-lay out continuously while being
	    // resized, not only when the drag ends. It affects every window of the application.
	    Toolkit.getDefaultToolkit().setDynamicLayout(true);
		clipboard = new ClipboardManager(contentPane);
		jTextArea.setEditable(false);
		try {
			// If reading fails, the stack trace is printed and the area keeps its placeholder text
			// from initializeComponent.
			jTextArea.setText(getContent(file));
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		System.out.println(jTextArea.getMargin());
		// Insets order is top, left, bottom, right, so the text gets 10 pixels of horizontal
		// padding and 3 pixels of vertical padding.
		jTextArea.setMargin(new Insets(3, 10, 3, 10));
		jButtonClose.setText("Fermer");

		// keyListener
		jTextArea.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {
			keyReleased_actionPerformed(e);
		    }
		});
		jButtonClose.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {
			keyReleased_actionPerformed(e);
		    }
		});

		// Every move or resize is saved right away, so the last position is kept however the
		// window is later closed.
		this.addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				saveSettings();
			}
			public void componentResized(ComponentEvent e) {
				saveSettings();
			}
		});
		WindowSettingMgr.load(this, new Point(1,1));
		this.setTitle("Simplify Logs");
		// setText leaves the caret after the text. moveCaretPosition(0) selects back to the start,
		// and setSelectionEnd(0) then collapses that selection, so the log opens at its top with
		// nothing highlighted.
		jTextArea.moveCaretPosition(0);
		jTextArea.setSelectionEnd(0);
		this.setVisible(true);
	}

	public void saveSettings() {
		WindowSettingMgr.save(this);
	}

	/**
	 * Reads the file line by line with the platform default charset and appends CR_LF after every
	 * line, including the last. A file "a\nb" therefore becomes "a"+CR_LF+"b"+CR_LF. Mixed "\r\n",
	 * "\n" or "\r" endings all become CR_LF, and an empty file yields "".
	 */
	public static String getContent(File fileIn) throws IOException {
		String text = "";
		InputStream is = new FileInputStream(fileIn);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = null;
		while ((line = br.readLine()) != null) {
			text = text + line + CR_LF;
		}
		br.close();
		return text;
	}

	/**
	 * Disposes the frame, which releases its resources. Unlike the follow-up window, there is no
	 * setVisible(false) before it.
	 */
	private void jButtonClose_actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * Attached to both the text area and the Close button, so Escape works whether the focus is on
	 * the text or on the button.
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
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch(Exception ex) {
			System.out.println("Failed loading L&F: ");
			System.out.println(ex);
		}
		new UploaderLogDisplay();
	}
}
