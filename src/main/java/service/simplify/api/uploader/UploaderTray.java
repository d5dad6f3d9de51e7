/*
 * Starts the uploader as a single instance with a tray menu. The constructor binds a server socket
 * on the configured port and exits with a warning when the bind fails, treating that as another
 * instance holding the port. The socket stays in a field and is never closed, so the port stays
 * taken while this process runs. main then builds the tray menu and icon, and creates the main
 * window, which is given this object; setConnectedImage and setDisconnectedImage swap the tray
 * image.
 */
package service.simplify.api.uploader;

import java.awt.AWTException;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.ServerSocket;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import service.simplify.api.parms.Parms;
import service.simplify.api.uploader.tools.UserPreferencesManager;

/**
 * Entry point of the uploader.
 * <p/>
 * It refuses to start a second instance and then opens the uploader main window.
 */
public class UploaderTray
{

    private ServerSocket serverSocket = null;
    private UploaderMain uploaderMain = null;
    private TrayIcon trayIcon = null;

    public UploaderTray()
    {
        // The returned port is not kept; the bind below reads UserPreferencesManager.PORT.
        UserPreferencesManager.getSocketServerPort(); // we avoid
        // concurrent
        // execution of two
        // uploaders
        boolean isRunning = this.isProgramAlreadyRunning();
        if( isRunning )
        {
            String message = "Simplify HttpsUploader est déjà lancé ! "
                    + "Veuillez utiliser Simplify HttpsUploader à partir de la barre des taches.";
            JOptionPane.showMessageDialog( null, message, this.httpsUploaderTitle(), JOptionPane.WARNING_MESSAGE );
            // Exits with status -1 before any tray icon or window is created.
            System.exit( -1 );
        }
    }

    private boolean isProgramAlreadyRunning()
    {
        try
        {
            // Binding throws an IOException when the port is already bound, whether by another
            // uploader or by any other program, and every such failure counts as already running.
            this.serverSocket = new ServerSocket( UserPreferencesManager.PORT );
            return false;

        }
        catch( IOException e )
        {
            System.out.println( "program already started: " + e.getMessage() );
            return true;
        }
    }

    private void startAsTray( String[] args )
    {
        // For example "1.6.0" starts with "1." and gives 6 from the character after it, while
        // "17.0.2" or "9-ea" split on '.', '-' or '+' gives 17 or 9.
        String javaVersionProperty = System.getProperty( "java.version" );
        // "1.x..." up to Java 8, "x", "x.y.z" or "x-ea" from Java 9 on
        int javaVersion = javaVersionProperty.startsWith( "1." )
                ? Integer.parseInt( javaVersionProperty.substring( 2, 3 ) )
                : Integer.parseInt( javaVersionProperty.split( "[.\\-+]" )[0] );
        if( javaVersion >= 5 )
        {
            System.setProperty( "javax.swing.adjustPopupLocationToFit", "false" );
        }

        PopupMenu menu = new PopupMenu( Parms.HTTPS_UPLOADER_TITLE );

        MenuItem menuItem = new MenuItem( "HttpsUploader Console" );
        menuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                // Restores the window from the minimized state before showing it; the field is
                // read at click time, after startAsTray has assigned it.
                UploaderTray.this.uploaderMain.setState( JFrame.NORMAL );
                UploaderTray.this.uploaderMain.setVisible( true );
            }
        } );
        menu.add( menuItem );
        menu.addSeparator();

        menuItem = new MenuItem( "Quitter (Arrête les Uploads)" );
        menuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                // The warning appears only while connected; either way the process exits with
                // status 0, which ends every thread, the upload thread included.
                if( UploaderMain.isConnected() )
                {
                    JOptionPane.showMessageDialog( UploaderTray.this.uploaderMain,
                            "Attention ! Les traitements & Uploads sont à présent arrêtés." );
                }
                System.exit( 0 );
            }
        } );
        menu.add( menuItem );

        // Without a system tray on the desktop the program runs with its window alone.
        if( SystemTray.isSupported() )
        {
            // The tray starts with the black-and-white image; setConnectedImage later swaps in
            // Parms.ICON.
            this.trayIcon = new TrayIcon( new ImageIcon( UploaderTray.class.getResource( Parms.ICON_BLACK_AND_WHITE ) ).getImage(),
                    Parms.HTTPS_UPLOADER_TITLE, menu );
            this.trayIcon.setImageAutoSize( true );
            try
            {
                // A failed add is only printed, and startup still goes on to create the main
                // window.
                SystemTray.getSystemTray().add( this.trayIcon );
            }
            catch( AWTException e )
            {
                e.printStackTrace();
            }
        }

        // Created after the tray icon, so the image setters find trayIcon set whenever the tray is
        // supported.
        this.uploaderMain = new UploaderMain( this, args );

    }

    public void setConnectedImage()
    {
        // trayIcon is null when the desktop has no system tray, so both image setters then do
        // nothing.
        if( this.trayIcon != null ) this.trayIcon.setImage( UploaderMain.createImageIcon( Parms.ICON ).getImage() );
    }

    public void setDisconnectedImage()
    {
        if( this.trayIcon != null ) this.trayIcon.setImage( UploaderMain.createImageIcon( Parms.ICON_BLACK_AND_WHITE ).getImage() );
    }

    private String httpsUploaderTitle()
    {
        return "Simplify HttpsUploader";
    }

    public static void main( String[] args )
    {
        // decorated look and feel for frames and dialogs, set before any UI classes are created
        JFrame.setDefaultLookAndFeelDecorated( true );
        JDialog.setDefaultLookAndFeelDecorated( true );

        try
        {
            UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
        }
        catch( Exception ex )
        {
            System.out.println( "Failed loading L&F: " );
            System.out.println( ex );
        }

        // Construction runs the single-instance check, which may exit, before startAsTray builds
        // any tray or window.
        UploaderTray uploaderTray = new UploaderTray();
        uploaderTray.startAsTray( args );
    }

}
