package service.simplify.api.uploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

import service.simplify.api.ReturnCode;
import service.simplify.api.SimplifyApi;
import service.simplify.api.parms.AudioParms;
import service.simplify.api.uploader.tools.ApiDateUtil;
import service.simplify.api.uploader.tools.ClientLogger;
import service.simplify.api.uploader.tools.DoctorsStore;
import service.simplify.api.uploader.tools.FileUtil;
import service.simplify.api.uploader.tools.UserPreferencesManager;

/**
 * This task reads a predefined inbound directory (depotDir) and uploads each file found to the
 * Simplify API.
 * <p/>
 * As each file is processed, it is saved to another directory (saveDir).
 * <p/>
 * The files in the depotDir must have an allowed audio extension in order to be uploaded to
 * the API.
 */
public class UploaderTask extends Thread implements Runnable
{

    /**
     * Platform line separator, used to break the directory error dialogs onto two lines.
     */
    public static final String CR_LF = System.getProperty( "line.separator" ); // it's
    // os-portable
    public static final String SEP = System.getProperty( "file.separator" );
    /**
     * Gates only the output of debug(); the label lines printed in treat(File) go to standard
     * output regardless.
     */
    protected boolean DEBUG = true; // set to true to print messages

    // main directories
    private File depotDir = null; // inbound directory from client computer
    private File saveDir = null; // save directory of sent files to API
    private File logDir = null; // logging client messages

    // only for extension add mode
    private File depotDirForExtension = null; // picks the files to add the extension

    // cross objects
    private UploaderMain uploaderMain = null;
    private SimplifyApi simplifyApi;
    private ClientLogger clientLogger = null;
    private JFrame dummyFrame = null; // to make appear dialogs in the right position
    /**
     * Both mode flags are read once at the start of run(), so later preference changes only apply
     * when run() starts again.
     */
    private boolean isExtensionAddModeOn = false;
    private boolean isCommonDirs = false;

    /**
     * All dialogs and progress monitors of this task use dummyFrame as their parent.
     */
    public UploaderTask( UploaderMain uploaderMain )
    {
        this.dummyFrame = new JFrame();
        try
        {
            // A failure to load the icon is only printed; the task is still built.
            this.dummyFrame.setIconImage( UploaderMain.createImageIcon( "images/green_light.gif" ).getImage() );
        }
        catch( RuntimeException e1 )
        {
            e1.printStackTrace();
        }
        this.uploaderMain = uploaderMain;
        this.simplifyApi = UploaderMain.getSimplifyApi();

        this.logDir = new File( UserPreferencesManager.getLogDir() );
        // The log path is fixed here, once per task, from ApiDateUtil.getMonth(). A task that runs
        // across a month change keeps writing to the file named when it started.
        String logFile = this.logDir + UploaderTask.SEP + "simplify_" + ApiDateUtil.getMonth() + ".log";
        try
        {
            this.clientLogger = new ClientLogger( logFile );
        }
        catch( IOException e )
        {
            // A logger failure is reported and disconnects, so run() ends before any file is sent.
            JOptionPane.showMessageDialog( this.dummyFrame, "Logging impossible: " + e.getMessage() );
            this.uploaderMain.disconnect();
        }

    }

    /**
     * Send the files to the API.
     */
    @Override
    public synchronized void run()
    {

        this.isCommonDirs = UserPreferencesManager.getIsCommonDirs(); // for all doctors
        this.isExtensionAddModeOn = UserPreferencesManager.getIsExtensionAddModeOn(); // .000 for example

        // Polls about every 500 ms while connected. Each failure path below calls
        // uploaderMain.disconnect() and returns instead of retrying.
        while( UploaderMain.isConnected() )
        {
            try
            {
                // wait awhile
                Thread.sleep( 500 );
            }
            catch( InterruptedException e ) // looks like we can't get the thread asleep :^)
            {
                // An interrupted sleep is only printed and the loop goes on.
                e.printStackTrace();
            }

            if( this.isCommonDirs ) // common directories for all doctors opening
            {
                // Directories are read from the preferences again on every pass, so path changes
                // apply on the next pass.
                this.depotDir = new File( UserPreferencesManager.getDepotDir() );
                this.saveDir = new File( UserPreferencesManager.getSaveDir() );
                this.depotDirForExtension = new File( UserPreferencesManager.getDepotDirForExtension() );

                try
                {
                    this.testDirectories(); // we check if the directories exist
                }
                catch( FileNotFoundException e )
                {
                    // we stop the whole process when a directory missed
                    this.uploaderMain.disconnect();
                    this.interrupt(); // we break the loop
                    return;
                }

                // we treat the files in depotDirForExtension and put the
                // new ones in depotDir
                File[] filesNoExtension = this.depotDirForExtension.listFiles();
                // Runs before depotDir is listed, so the renamed copies are uploaded in the same
                // pass.
                this.treatAddForExtension( filesNoExtension ); // to add the extension
                if( UploaderMain.isConnected() == false )
                {
                    return; // the extension add failed or was cancelled
                }

                File[] files = this.depotDir.listFiles();
                this.treat( files ); // treat each file (add to log and send to Simplify API)
            }
            else // one depot & one save directory for each doctor
            {

                DoctorsStore doctorsStore = new DoctorsStore();
                List<String> listDoctors = doctorsStore.getDoctorNames();

                for( int i = 0; i < listDoctors.size(); i++ )
                {
                    // An error or a cancel for the previous doctor disconnected: the doctors after
                    // it are not logged in.
                    if( UploaderMain.isConnected() == false )
                    {
                        return;
                    }
                    String login = doctorsStore.getLogin( listDoctors.get( i ) );
                    String password = UserPreferencesManager.getPassword( login );
                    // Logging off before each login sends each doctor's files under that doctor's
                    // session.
                    this.simplifyApi.httpsLogoff();
                    String loginStatus = this.simplifyApi.httpsLogin( login, password );
                    // A failed login for one doctor stops the whole task. The doctors after it are
                    // not handled on this pass.
                    if( loginStatus.equals( ReturnCode.OK ) == false )
                    {
                        String errorLabel = ReturnCode.getErrorLabel( this.simplifyApi.getErrorCode() );
                        JOptionPane.showMessageDialog( this.dummyFrame,
                                errorLabel + " Docteur: " + listDoctors.get( i ) );
                        this.uploaderMain.disconnect();
                        this.interrupt(); // we break the loop
                        return;
                    }
                    this.depotDir = new File( doctorsStore.getDepotDirectory( listDoctors.get( i ) ) );
                    this.saveDir = new File( doctorsStore.getSaveDirectory( listDoctors.get( i ) ) );

                    try
                    {
                        // In this mode depotDirForExtension is never set; testDirectories() only
                        // checks it when common directories are on.
                        this.testDirectories(); // we check if the directories exist
                    }
                    catch( FileNotFoundException e )
                    {
                        // we stop the whole process when a directory missed
                        this.uploaderMain.disconnect();
                        this.interrupt(); // we break the loop
                        return;
                    }

                    this.debug( "" );
                    this.debug( "login   : " + login );
                    this.debug( "depotDir: " + this.depotDir );
                    this.debug( "saveDir : " + this.saveDir );

                    File[] files = this.depotDir.listFiles();
                    this.treat( files ); // treat each file (add to log and send to Simplify API)
                }
            }

        }
    }

    /**
     * Send the files to Simplify server
     * 
     * @param files
     */
    public void treat( File[] files )
    {
        // An empty depot opens no progress dialog.
        if( files.length == 0 )
        {
            return; // no file
        }

        WrapedProgressMonitor progressMonitor = new WrapedProgressMonitor( this.dummyFrame, null, null, 0, 100 );
        progressMonitor.setMillisToPopup( 0 );
        int nbFiles = files.length;
        for( int i = 0; i < files.length; i++ )
        {
            try
            {
                Thread.sleep( 100 );
            }
            catch( InterruptedException e ) // looks like we can't get the thread asleep :^)
            {
                e.printStackTrace();
            }
            // Integer percentage before the current file, for example 3 files give 0, 33, 66. The
            // bar never shows 100 inside the loop.
            int progressValue = i * 100 / nbFiles;
            progressMonitor.setNote( files[i].getName() );
            progressMonitor.setProgress( progressValue );

            try
            {
                // Checked again before every file, so a directory removed mid-pass stops the pass
                // before the next file is touched.
                this.testDirectories(); // we check if the directories exist
            }
            catch( FileNotFoundException e )
            {
                // we stop the whole process when a directory missed
                progressMonitor.close();
                this.uploaderMain.disconnect();
                this.interrupt(); // we break the loop
                return; // we break the loop
            }
            try
            {
                // An exception on one file ends the pass and disconnects; the remaining files stay
                // in depotDir.
                this.treat( files[i] ); // treating: send to API and store in saveDir
            }
            catch( Exception e )
            {
                // we stop the whole process when exception occurs
                JOptionPane.showMessageDialog( this.dummyFrame, e.getMessage() );
                progressMonitor.close();
                this.uploaderMain.disconnect();
                this.interrupt(); // we break the loop
                return; // we break the loop
            }
            // Cancel is checked only after the current file is fully handled, so the file in
            // progress is never left half moved.
            if( progressMonitor.isCanceled() )
            {
                progressMonitor.close();
                this.uploaderMain.disconnect();
                this.interrupt(); // we break the loop
                return; // we break the loop
            }
            this.debug( "" + files[i] );
        }
        this.debug( "" );
        progressMonitor.close();
    }

    /**
     * Adds the extension (.000) for example
     * 
     * @param files
     */
    public void treatAddForExtension( File[] files )
    {
        // With the mode off this is a no-op, whatever files are passed in.
        if( this.isExtensionAddModeOn == false )
        {
            return; // let's get out...
        }
        if( files.length == 0 )
        {
            return; // no file
        }
        WrapedProgressMonitor progressMonitor = new WrapedProgressMonitor( this.dummyFrame, null, null, 0, 100 );
        progressMonitor.setMillisToPopup( 0 );
        int nbFiles = files.length;
        for( int i = 0; i < files.length; i++ )
        {
            try
            {
                Thread.sleep( 100 );
            }
            catch( InterruptedException e ) // looks like we can't get the thread asleep :^)
            {
                e.printStackTrace();
            }
            int progressValue = i * 100 / nbFiles;
            progressMonitor.setNote( files[i].getName() + " - Ajout d'extension..." );
            progressMonitor.setProgress( progressValue );

            try
            {
                this.testDirectories(); // we check if the directories exist
            }
            catch( FileNotFoundException e )
            {
                // we stop the whole process when a directory missed
                progressMonitor.close();
                this.uploaderMain.disconnect();
                this.interrupt(); // we break the loop
                return; // we break the loop
            }
            try
            {
                File file = files[i];
                FileUtil fileUtil = new FileUtil();
                boolean isUnLocked = fileUtil.isUnlockedForWrite( file );
                // A file still locked for writing is skipped, not waited for. It stays in place
                // and is retried on the next pass.
                if( isUnLocked == false )
                {
                    try
                    {
                        Thread.sleep( 500 );
                    }
                    catch( InterruptedException e ) // looks like we can't get the thread asleep :^)
                    {
                        e.printStackTrace();
                    }
                    continue;
                }
                // we copy the file to depotDir with extension (.000)
                String extension = UserPreferencesManager.getExtenssionToAdd();
                // The configured suffix is appended to the full name. For example "rec01" with
                // ".000" becomes "rec01.000" in depotDir.
                File fileDepotDir = new File( this.depotDir + UploaderTask.SEP + file.getName() + extension );
                // Copy before delete: if the copy throws, the original is kept. A same-named file
                // already in depotDir is replaced.
                FileUtils.copyFile( file, fileDepotDir );

                // we delete the file to add the extension to
                FileUtils.forceDelete( file );
            }
            catch( Exception e )
            {
                // we stop the whole process when exception occurs
                JOptionPane.showMessageDialog( this.dummyFrame, e.getMessage() );
                progressMonitor.close();
                this.uploaderMain.disconnect();
                this.interrupt(); // we break the loop
                return; // we break the loop
            }
            if( progressMonitor.isCanceled() )
            {
                progressMonitor.close();
                this.uploaderMain.disconnect();
                this.interrupt(); // we break the loop
                return; // we break the loop
            }
            this.debug( "" + files[i] );
        }
        this.debug( "" );
        progressMonitor.close();
    }

    /**
     * Send a file to API and move it to another directory (saveDir)
     * 
     * @param file
     * @throws Exception
     */
    private void treat( File file ) throws Exception
    {
        // Lower-cased only to match extensions; the label below uses the original name.
        String sFileName = file.getName().toLowerCase();

        FileUtil fileUtil = new FileUtil();
        boolean isUnLocked = fileUtil.isUnlockedForWrite( file );
        // A locked file returns without logging. It stays in depotDir and is retried on a later
        // pass.
        if( isUnLocked == false )
        {
            try
            {
                Thread.sleep( 1000 );
            }
            catch( InterruptedException e ) // looks like we can't get the thread asleep :^)
            {
                e.printStackTrace();
            }
            return; // we'll handle it next time
        }

        // do the file have a valid extension?
        Set extensionsSet = AudioParms.getAllowedAudioExtensionsAsSet();
        String extension = sFileName.toLowerCase();
        extension = StringUtils.substringAfterLast( extension, "." );
        // For example "Note.WAV" gives "wav". A disallowed file is logged and moved to saveDir
        // without being sent, so it is not picked up again.
        if( extensionsSet.contains( extension ) == false ) // not an allowed extension
        {
            this.clientLogger.log( "BAD EXTENSION - " + file );
            this.moveToSaveDirectory( file );
            return; // bad extension
        }

        // file went through all the tests
        // we send to https
        String label = file.getName();
        // For example a 70-character name keeps its first 64 characters. This can drop the
        // extension from the label, but the full file path is still sent.
        label = this.cut64( label ); // in case we have a label which is > than 64 characters
        System.out.println( "label: " + label );
        System.out.println( "label length: " + label.length() );
        int jobId = this.simplifyApi.httpsSendFile( "login", label, file.toString() );
        // On -1 the file stays in depotDir, so it is sent again and logged again on every
        // following pass until a send succeeds.
        if( jobId == -1 ) // error in send
        {
            String errorCode = this.simplifyApi.getErrorCode();
            String exception = this.simplifyApi.getExceptionMessage();

            this.clientLogger.log( "ERROR: " + errorCode + " - " + file + " - " + "Exception: " + exception );
            // we don't move the file to save directory if we have a problem

        }
        else
        {
            // when send is OK
            this.moveToSaveDirectory( file ); // file is treated, messy directory is less...
            // The file is moved only after a job id is returned, so an OK log line always follows
            // a completed move.
            this.clientLogger.log( "OK (Job " + jobId + ")- " + file );
        }
    }

    /**
     * moves the file from depotDir to saveDir when it has been sent to API
     * 
     * @param file
     * @throws IOException
     */
    private void moveToSaveDirectory( File file ) throws IOException
    {
        File fileSave = new File( this.saveDir + UploaderTask.SEP + file.getName() );
        // Copy then delete: if the copy throws, the file stays in depotDir and the caller stops
        // the pass. A same-named file in saveDir is replaced.
        FileUtils.copyFile( file, fileSave ); // moves the file to saveDir
        FileUtils.forceDelete( file ); // deletes it from depotDir
    }

    /**
     * Let's control the directories are ok
     */
    private void testDirectories() throws FileNotFoundException
    {
        final String errorBadDirectory = "Ce répertoire est invalide: ";
        final String errorInterrupt = "Traitement des Fichiers à Uploader impossible.";

        // The dialog is shown here before throwing; callers only stop and disconnect, so the user
        // sees the message once.
        if( this.depotDir.isDirectory() == false )
        {
            JOptionPane.showMessageDialog( this.dummyFrame, errorBadDirectory + this.depotDir + CR_LF + errorInterrupt );
            throw new FileNotFoundException( this.depotDir.toString() );
        }
        if( this.saveDir.isDirectory() == false )
        {
            JOptionPane.showMessageDialog( this.dummyFrame, errorBadDirectory + this.saveDir + CR_LF + errorInterrupt );
            throw new FileNotFoundException( this.saveDir.toString() );

        }
        if( this.logDir.isDirectory() == false )
        {
            JOptionPane.showMessageDialog( this.dummyFrame, errorBadDirectory + this.logDir + CR_LF + errorInterrupt );
            throw new FileNotFoundException( this.logDir.toString() );
        }
        // depotDirForExtension is only assigned in common-directory mode, hence both flags.
        if( ( this.isExtensionAddModeOn ) && ( this.isCommonDirs ) )
        {
            if( this.depotDirForExtension.isDirectory() == false )
            {
                JOptionPane.showMessageDialog( this.dummyFrame, errorBadDirectory + this.depotDirForExtension + CR_LF
                        + errorInterrupt );
                throw new FileNotFoundException( this.depotDirForExtension.toString() );
            }
        }
    }

    /**
     * cut the entry to 64 characters
     * 
     * @param in
     * @return
     */
    public String cut64( String in )
    {
        // Null passes through unchanged, and names of 64 characters or fewer are returned as they
        // are.
        if( in == null )
        {
            return null;
        }
        if( in.length() <= 64 )
        {
            return in;
        }
        return in.substring( 0, 64 );
    }

    private void debug( String s )
    {
        if( this.DEBUG )
        {
            System.out.println( s );
        }
    }

}
