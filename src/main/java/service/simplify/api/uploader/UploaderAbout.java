/*
 * Builds a fixed-size About window: a logo label on top, then a titled three-row block with
 * version text, a site button and an email-support row, and at the bottom a SystemInfo button and
 * a Close button. Both constructors only lay out the components through initializeComponent and
 * then show the frame. Close disposes this window, and SystemInfo opens a separate SystemInfo
 * window.
 */
package service.simplify.api.uploader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class UploaderAbout extends JFrame {
   /**
    * BorderLayout content pane: the center block sits between a 12-pixel top spacer and a 12-pixel
    * west spacer, plus an east panel, with the buttons at the bottom.
    */
   private JPanel contentPane;
   private JPanel jPanelNorth = new JPanel();
   private JPanel jPanelCenter = new JPanel();
   private JPanel jPanelButtons = new JPanel();
   private JPanel jPanelWest = new JPanel();
   private JPanel jPanelEst = new JPanel();
   private JPanel jPanel8 = new JPanel();
   private JLabel jLabelLogo = new JLabel();
   private JPanel jPanel9 = new JPanel();
   private JPanel jPanel10 = new JPanel();
   private JLabel jLabelVersion = new JLabel();
   private JButton jButtonUrlAbout = new JButton();
   private JPanel jPanelAbout = new JPanel();
   private JPanel jPanel19 = new JPanel();
   private JPanel jPanel34 = new JPanel();
   private JButton jButtonClose = new JButton();
   private JButton jButtonSystemInfo = new JButton();
   private JPanel jPanel30 = new JPanel();
   private JPanel jPanel31 = new JPanel();
   private JLabel jLabelEmailSupport = new JLabel();
   private JButton jButtonEmailSupport = new JButton();
   private JPanel jPanel32 = new JPanel();

   /**Construct the frame*/
   public UploaderAbout() {
      initializeComponent();
setVisible(true);

   }
   /**Component initialization*/
   private void initializeComponent() {
      contentPane = (JPanel) getContentPane();
      contentPane.setLayout(new BorderLayout(0,0));
      // 12-pixel-tall spacer across the top of the window.
      jPanelNorth.setLayout(new FlowLayout(FlowLayout.CENTER,5, 5));
      jPanelNorth.setMinimumSize(new Dimension(10, 12));
      jPanelNorth.setPreferredSize(new Dimension(10, 12));
      jPanelCenter.setLayout(new BorderLayout(0,0));
      // Vertical stack: a 5-pixel spacer, then the row of buttons.
      jPanelButtons.setLayout(new BoxLayout(jPanelButtons,BoxLayout.Y_AXIS));
      jPanelButtons.setMinimumSize(new Dimension(10, 56));
      jPanelButtons.setPreferredSize(new Dimension(10, 56));
      jPanelWest.setLayout(new FlowLayout(FlowLayout.CENTER,5, 5));
      jPanelWest.setMinimumSize(new Dimension(12, 10));
      jPanelWest.setPreferredSize(new Dimension(12, 10));
      jPanelEst.setLayout(new FlowLayout(FlowLayout.CENTER,5, 5));
      jPanel8.setLayout(new BorderLayout(0,0));
      jLabelLogo.setHorizontalAlignment(SwingConstants.CENTER);
      jLabelLogo.setText("jLabelLogo");
      // GridLayout(1, 0) means one row with as many columns as components. It holds only the logo
      // label, at 76 pixels tall.
      jPanel9.setLayout(new GridLayout(1, 0, 0, 0));
      jPanel9.setMinimumSize(new Dimension(10, 76));
      jPanel9.setPreferredSize(new Dimension(10, 76));
      jPanel10.setLayout(new BorderLayout(0,0));
      // 105 pixels tall. Placed at jPanel8's NORTH, it keeps this height instead of stretching.
      jPanel10.setMinimumSize(new Dimension(10, 105));
      jPanel10.setPreferredSize(new Dimension(10, 105));
      jLabelVersion.setHorizontalAlignment(SwingConstants.TRAILING);
      jLabelVersion.setText("jLabelVersion");
      // With no border and no focus ring painted, the button looks like right-aligned link text.
      jButtonUrlAbout.setBorderPainted(false);
      jButtonUrlAbout.setFocusPainted(false);
      jButtonUrlAbout.setHorizontalAlignment(SwingConstants.TRAILING);
      jButtonUrlAbout.setMargin(new Insets(0, 0, 0, 0));
      jButtonUrlAbout.setText("www.vendor.example");
      // The rows fill in add order: version label, site button, then the email row.
      jPanelAbout.setLayout(new GridLayout(3, 1, 0, 0));
      jPanelAbout.setBorder(new TitledBorder("Title"));
      jPanelAbout.setMinimumSize(new Dimension(10, 5));
      jPanelAbout.setPreferredSize(new Dimension(10, 5));
      jPanel19.setLayout(new FlowLayout(FlowLayout.CENTER,5, 5));
      jPanel34.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      jPanel34.setMinimumSize(new Dimension(1, 5));
      jPanel34.setPreferredSize(new Dimension(1, 5));
      jButtonClose.setText("Close");
      jButtonClose.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            jButtonClose_actionPerformed(e);
         }
      });
      jButtonSystemInfo.setText("SystemInfo");
      jButtonSystemInfo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            jButtonSystemInfo_actionPerformed(e);
         }
      });
      jPanel30.setLayout(new FlowLayout(FlowLayout.TRAILING,5, 12));
      // Preferred size is fixed at 281x51, and the FlowLayout's vertical gap of 12 spaces the
      // buttons inside that height.
      jPanel30.setMinimumSize(new Dimension(281, 51));
      jPanel30.setPreferredSize(new Dimension(281, 51));
      jPanel31.setLayout(new FlowLayout(FlowLayout.CENTER,5, 5));
      jPanel31.setMinimumSize(new Dimension(1, 10));
      jPanel31.setPreferredSize(new Dimension(1, 10));
      jLabelEmailSupport.setText("jLabelEmailSupport");
      jButtonEmailSupport.setBorderPainted(false);
      jButtonEmailSupport.setHorizontalAlignment(SwingConstants.TRAILING);
      jButtonEmailSupport.setMargin(new Insets(0, 0, 0, 0));
      jButtonEmailSupport.setText("contact@vendor.example");
      // Zero gaps keep the email label and its button together at the right edge.
      jPanel32.setLayout(new FlowLayout(FlowLayout.TRAILING,0, 0));
      // SystemInfo comes before Close, followed by a 1-pixel spacer that keeps Close off the right
      // edge.
      jPanel30.add(jButtonSystemInfo, null);
      jPanel30.add(jButtonClose, null);
      jPanel30.add(jPanel31, null);
      jPanel9.add(jLabelLogo, null);
      jPanel32.add(jLabelEmailSupport, null);
      jPanel32.add(jButtonEmailSupport, null);
      jPanelAbout.add(jLabelVersion, null);
      jPanelAbout.add(jButtonUrlAbout, null);
      jPanelAbout.add(jPanel32, null);
      jPanel10.add(jPanelAbout, BorderLayout.CENTER);
      jPanel10.add(jPanel19, BorderLayout.NORTH);
      // At jPanel8's NORTH the about block gets its preferred height, and the rest of jPanel8
      // stays empty.
      jPanel8.add(jPanel10, BorderLayout.NORTH);
      jPanelCenter.add(jPanel8, BorderLayout.CENTER);
      jPanelCenter.add(jPanel9, BorderLayout.NORTH);
      jPanelButtons.add(jPanel34, null);
      jPanelButtons.add(jPanel30, null);
      contentPane.add(jPanelCenter, BorderLayout.CENTER);
      contentPane.add(jPanelNorth, BorderLayout.NORTH);
      contentPane.add(jPanelButtons, BorderLayout.SOUTH);
      contentPane.add(jPanelWest, BorderLayout.WEST);
      contentPane.add(jPanelEst, BorderLayout.EAST);
       setTitle("UploaderAbout- extends JFrame");
       setLocation(new Point(203, 171));
       setSize(new Dimension(418, 288));
       // The window cannot be resized, so its 418x288 size holds.
       setResizable(false);
   }
   private void jButtonClose_actionPerformed(ActionEvent e) {
      // Only this About window is released; other windows stay open.
      dispose();
   }
   /**Main method*/
   public static void main(String[] args) {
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
      // main shows the window with no parent frame.
      new UploaderAbout(null);
   }


   // ============================================


   public static final String CR_LF = System.getProperty("line.separator"); // line separator
private Font m_font;

   /**
    * Constructeur
    * @param parentFrame Frame
    */
   public UploaderAbout(Frame parentFrame) {
      initializeComponent();
      setVisible(true);
   }

   private void jButtonSystemInfo_actionPerformed(ActionEvent e) {
      // Each click creates a new SystemInfo window, and nothing keeps a reference to it.
      new SystemInfo(null);
   }
}
