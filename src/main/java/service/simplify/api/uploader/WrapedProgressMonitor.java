/*
 * Wraps a Swing ProgressMonitor behind the same getters and setters, so callers need not check
 * whether progress dialogs are shown. Parms.SHOW_PROGRESS_DIALOG is read once, in the constructor.
 * When it is false no monitor is created, and each method returns at once, with 0, null or false
 * as its result.
 */
package service.simplify.api.uploader;

import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.swing.ProgressMonitor;

import service.simplify.api.parms.Parms;

/**
 * Wrap ProgressMonitor so that the dialog can be switched off with Parms.SHOW_PROGRESS_DIALOG
 */
public class WrapedProgressMonitor
{
    
    /**
     * Null exactly when dialogs were switched off at construction; every method tests it first.
     */
    ProgressMonitor progressMonitor = null;

    public WrapedProgressMonitor(Component parentComponent, Object message, String note, int min, int max)
    {
        if( Parms.SHOW_PROGRESS_DIALOG )
        {
            // min and max bound the values later given to setProgress; UploaderTask passes 0 to
            // 100 and a percentage of files done.
            this.progressMonitor = new ProgressMonitor( parentComponent, message, note, min, max);
        }
        else
        {
            this.progressMonitor = null;
        }
    }

    public void close()
    {
        if( this.progressMonitor == null ) return;
        this.progressMonitor.close();
    }

    public AccessibleContext getAccessibleContext()
    {
        if( this.progressMonitor == null ) return null;
        return this.progressMonitor.getAccessibleContext();
    }

    public int getMaximum()
    {
        // Returns 0 when there is no monitor, whatever range was passed to the constructor;
        // getMinimum does the same.
        if( this.progressMonitor == null ) return 0;
        return this.progressMonitor.getMaximum();
    }

    public int getMillisToDecideToPopup()
    {
        if( this.progressMonitor == null ) return 0;
        return this.progressMonitor.getMillisToDecideToPopup();
    }

    public int getMillisToPopup()
    {
        if( this.progressMonitor == null ) return 0;
        return this.progressMonitor.getMillisToPopup();
    }

    public int getMinimum()
    {
        if( this.progressMonitor == null ) return 0;
        return this.progressMonitor.getMinimum();
    }

    public String getNote()
    {
        if( this.progressMonitor == null ) return null;
        // Null when there is no monitor, even after setNote, since the note is not stored in this
        // wrapper.
        return this.progressMonitor.getNote();
    }

    public boolean isCanceled()
    {
        // False when switched off, so a caller's cancel check never stops its loop.
        if( this.progressMonitor == null ) return false;
        return this.progressMonitor.isCanceled();
    }

    public void setMaximum(int m)
    {
        if( this.progressMonitor == null ) return;
        this.progressMonitor.setMaximum( m);
    }

    public void setMillisToDecideToPopup(int millisToDecideToPopup)
    {
        if( this.progressMonitor == null ) return;
        this.progressMonitor.setMillisToDecideToPopup( millisToDecideToPopup);
    }

    public void setMillisToPopup(int millisToPopup)
    {
        if( this.progressMonitor == null ) return;
        this.progressMonitor.setMillisToPopup( millisToPopup);
    }

    public void setMinimum(int m)
    {
        if( this.progressMonitor == null ) return;
        this.progressMonitor.setMinimum( m);
    }

    public void setNote(String note)
    {
        if( this.progressMonitor == null ) return;
        this.progressMonitor.setNote( note);
    }

    public void setProgress(int nv)
    {
        if( this.progressMonitor == null ) return;
        this.progressMonitor.setProgress( nv);
    }



}
