/*
 * Returns a new JFileChooser on each call; nothing is cached or shared.
 */
package service.simplify.api.uploader.tools;

import javax.swing.JFileChooser;

public class JFileChooserFactory {

    protected JFileChooserFactory() {
    }

    public static JFileChooser getInstance() {
        return new JFileChooser();
    }
}
